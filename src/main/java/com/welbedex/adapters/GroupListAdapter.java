/*
 * Binds the dialog's group rows, one layout shared by several item types, on top of
 * MyNailAdapter's activity, data list, current type and click callback. One typeface and one Paint
 * are built up front and shared by every holder. setData picks a branch by the current type and
 * either shows the item's image and color directly or composites the color under the image into a
 * new bitmap. It then attaches a tap handler that reports the item.
 */
package com.welbedex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

public class GroupListAdapter extends MyNailAdapter {
    private Typeface typeface;
    /**
     * Used for every polish and stamp-color preview drawn in setData. It is kept on the adapter so
     * each bind reuses it instead of allocating a new one.
     */
    private Paint paint;

    public GroupListAdapter(Activity activity, ArrayList<Object> data,
                        AdapterWithNative.NativeAdSettings nativeAdSettings, boolean canShowNativeAd,
                        AdapterInterface adapterInterface, int currType) {
        super(activity, data, nativeAdSettings, canShowNativeAd, adapterInterface, currType);
        typeface = Typeface.createFromAsset(mActivity.getAssets(), "font.ttf");
        paint = new Paint();
        paint.setAntiAlias(false);
        // Bitmap filtering smooths the drawn resource. SRC_OVER lays it on top of the color
        // already in the target, so transparent pixels of the resource let the item color show
        // through.
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_for_dialog, parent, false));

    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolder) holder).setData(position);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView previewImageView, arrowImageView,previewImageView1;
        private TextView text;
        private RelativeLayout layout;
        private ImageView line;

        ViewHolder(View itemView) {
            super(itemView);
            previewImageView = itemView.findViewById(R.id.previewImageView);
            previewImageView1 = itemView.findViewById(R.id.previewImageView1);
            text = itemView.findViewById(R.id.text);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            line = itemView.findViewById(R.id.line);
            layout = itemView.findViewById(R.id.layout);
            text.setTypeface(typeface);
            // The arrow starts hidden. The polish, stamp-color, jewel, sticker and stamp branches
            // turn it on, and a recycled holder keeps the last visibility set.
            arrowImageView.setVisibility(View.GONE);
        }

        public void setData(final int position) {
            try {
                // Only these seven types are handled; for any other type the row is left as it
                // was.
                if (currentType == WelbeDex.BRUSH || currentType == WelbeDex.NAIL_POLISH ||
                        currentType == WelbeDex.NAIL_COLORS || currentType == WelbeDex.STICKER || currentType == WelbeDex.STAMP ||
                        currentType == WelbeDex.JEWEL || currentType == WelbeDex.STAMP_COLOR) {

                    if (currentType == WelbeDex.NAIL_POLISH) {
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);

                        line.setVisibility(View.INVISIBLE);
                        // The resource is decoded at full size on every bind, and the new bitmap
                        // matches its pixel size. RGB_565 has no alpha channel, so the finished
                        // preview is opaque.
                        Bitmap in = BitmapFactory.decodeResource(mActivity.getResources(),
                                ((CustomGridInfo) mData.get(position)).resource);
                        // fill with the item color, then draw the resource over it
                        Bitmap newbmp = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.RGB_565);
                        newbmp.eraseColor(((CustomGridInfo) mData.get(position)).color);
                        Canvas canvas = new Canvas(newbmp);
                        canvas.drawBitmap(in, 0, 0, paint);
                        // The preview view is sized to the bitmap's pixel width and height, not to
                        // density-independent units, and is offset 20 pixels from the left and
                        // top.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(in.getWidth(), in.getHeight());
                        lp.setMargins(20, 20, 0, 0);
                        previewImageView.setLayoutParams(lp);
                        previewImageView.setImageBitmap(newbmp);
                        arrowImageView.setVisibility(View.VISIBLE);
                    }
                    // Stamp color repeats the polish compositing step for step, using this item's
                    // name, resource and color.
                    if (currentType == WelbeDex.STAMP_COLOR) {
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);
                        line.setVisibility(View.INVISIBLE);
                        Bitmap in = BitmapFactory.decodeResource(mActivity.getResources(),
                                ((CustomGridInfo) mData.get(position)).resource);
                        Bitmap newbmp = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.RGB_565);
                        newbmp.eraseColor(((CustomGridInfo) mData.get(position)).color);
                        Canvas canvas = new Canvas(newbmp);
                        canvas.drawBitmap(in, 0, 0, paint);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(in.getWidth(), in.getHeight());
                        lp.setMargins(20, 20, 0, 0);
                        previewImageView.setLayoutParams(lp);
                        previewImageView.setImageBitmap(newbmp);
                        arrowImageView.setVisibility(View.VISIBLE);
                    }
                    // Nail colors show the resource with the color as background and hide the
                    // arrow; the line keeps whatever visibility it already had.
                    if (currentType == WelbeDex.NAIL_COLORS) {
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);
                        previewImageView.setImageResource(((CustomGridInfo) mData.get(position)).resource);
                        arrowImageView.setVisibility(View.GONE);
                        previewImageView.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);

                    }
                    // Jewel sets only the name, the arrow, the line and the background color; the
                    // preview image is not replaced here.
                    if (currentType == WelbeDex.JEWEL) {
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);
                        arrowImageView.setVisibility(View.VISIBLE);
                        previewImageView.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);
                        line.setVisibility(View.INVISIBLE);
                    }
                    if (currentType == WelbeDex.STICKER) {
                        // Sticker and stamp draw into the second preview view and set no text, so
                        // the label keeps its previous content.
                        previewImageView1.setImageResource(((CustomGridInfo) mData.get(position)).resource);
                        arrowImageView.setVisibility(View.VISIBLE);
                        previewImageView1.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);
                        line.setVisibility(View.INVISIBLE);
                    }
                    if (currentType == WelbeDex.STAMP) {
                        previewImageView1.setImageResource(((CustomGridInfo) mData.get(position)).resource);
                        arrowImageView.setVisibility(View.VISIBLE);
                        previewImageView1.setBackgroundColor(((CustomGridInfo) mData.get(position)).color);
                        line.setVisibility(View.INVISIBLE);
                    }
                    if (currentType == WelbeDex.BRUSH) {
                        // Brush shows the image and name but never touches the arrow. The arrow
                        // stays hidden unless an earlier bind on this holder showed it.
                        previewImageView.setImageResource(((CustomGridInfo) mData.get(position)).resource);
                        text.setText(((CustomGridInfo) mData.get(position)).resourceName);
                        line.setVisibility(View.INVISIBLE);
                    }

                    ((ViewGroup) previewImageView.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler is on the first preview's parent and reports the item at
                            // the position captured during this bind.
                            mAdapterInterface.onItemClick((CustomGridInfo) mData.get(position));
                        }
                    });
                }

            } catch (Exception e) {
                // A decode or cast failure is only logged, and the row may be left half filled.
                e.printStackTrace();
            }
        }

    }

}
