/*
 * Binds color and polish swatch rows in a dialog list on top of MyNailAdapter, which supplies the
 * activity, the item list, the current type and the click callback. createViewHolder inflates a
 * row, and bind hands the position to the holder. The holder reads the CustomGridInfo at that
 * position and fills the preview, label and tap handler according to the current type.
 */
package com.welbedex.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.R;
import com.welbedex.customComponents.CustomGridInfo;
import com.welbedex.helpers.WelbeDex;

import java.util.ArrayList;

public class ColorListAdapter extends MyNailAdapter {

    public ColorListAdapter(Activity activity, ArrayList<Object> data,
                        AdapterWithNative.NativeAdSettings nativeAdSettings, boolean canShowNativeAd,
                        AdapterInterface adapterInterface, int currType) {
        super(activity, data, nativeAdSettings, canShowNativeAd, adapterInterface, currType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_for_dialog2, parent, false));

    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolder) holder).setData(position);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView previewImageView, arrowImageView;
        private TextView text;
        private RelativeLayout layout;
        private ImageView line;

        ViewHolder(View itemView) {
            super(itemView);
            previewImageView = itemView.findViewById(R.id.previewImageView);
            text = itemView.findViewById(R.id.text);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            // The font is read from assets each time a holder is created, and the arrow is hidden
            // once here so rows start without it.
            Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "font.ttf");
            text.setTypeface(typeface);
            arrowImageView.setVisibility(View.GONE);
            line = itemView.findViewById(R.id.line);
            layout = itemView.findViewById(R.id.layout);
        }

        /**
         * Only the nail polish, nail colors and stamp color types fill the row. For any other type
         * nothing is set, and a recycled row keeps what it showed before.
         */
        public void setData(final int position) {
            try {
                if (currentType == WelbeDex.NAIL_POLISH || currentType == WelbeDex.NAIL_COLORS || currentType == WelbeDex.STAMP_COLOR) {
                    // All three types show the item's resource as the image, and each branch below
                    // sets the item's color as the background behind it. Only polish and stamp
                    // color also show the name as text.
                    previewImageView.setImageResource(((CustomGridInfo) mData.get(position)).resource);
                    line.setVisibility(View.GONE);
                    if (currentType == WelbeDex.NAIL_POLISH) {
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);

                        arrowImageView.setVisibility(View.GONE);
                        previewImageView.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);
                    }
                    if (currentType == WelbeDex.STAMP_COLOR) {
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);
                        arrowImageView.setVisibility(View.GONE);
                        previewImageView.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);
                    }
                    if (currentType == WelbeDex.NAIL_COLORS) {
                        arrowImageView.setVisibility(View.GONE);
                        previewImageView.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);

                    }


                    ((ViewGroup) previewImageView.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener sits on the preview's parent, so a tap anywhere in that
                            // container reports the item at the position captured when the row was
                            // bound.
                            mAdapterInterface.onItemClick((CustomGridInfo) mData.get(position));
                        }
                    });
                }

            } catch (Exception e) {
                // An entry that is not a CustomGridInfo, or a position outside the list, throws
                // and is only logged, which leaves the row partly filled.
                e.printStackTrace();
            }
        }

    }

}
