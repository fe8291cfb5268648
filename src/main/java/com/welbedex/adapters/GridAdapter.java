/*
 * Binds single-image grid cells for hands, backgrounds, stickers, cutters, polishes, jewels and
 * stamps on top of MyNailAdapter's shared activity, data, type and callback. Each cell decodes its
 * item's resource at a reduced size and reports the item when tapped.
 */
package com.welbedex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.R;
import com.welbedex.customComponents.CustomGridInfo;
import com.welbedex.helpers.BitmapHelper;
import com.welbedex.helpers.WelbeDex;

import java.util.ArrayList;

public class GridAdapter extends MyNailAdapter {


    public GridAdapter(Activity activity, ArrayList<Object> data,
                       AdapterWithNative.NativeAdSettings nativeAdSettings, boolean canShowNativeAd,
                       AdapterInterface adapterInterface, int currType) {
        super(activity, data, nativeAdSettings, canShowNativeAd, adapterInterface, currType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_dialog, parent, false));

    }


    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolder) holder).setData(position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgQueue;


        ViewHolder(View itemView) {
            super(itemView);
            imgQueue = itemView.findViewById(R.id.imgQueue);
        }

        public void setData(final int position) {
            try {
                // For any other current type the cell is left untouched, so a recycled cell keeps
                // its old image and listener.
                if (currentType == WelbeDex.HAND || currentType == WelbeDex.BACKGROUND ||
                        currentType == WelbeDex.STICKER || currentType == WelbeDex.CUTTER || currentType == WelbeDex.POLISH ||
                        currentType == WelbeDex.JEWEL || currentType == WelbeDex.STAMP) {
                    // The resource is decoded through BitmapHelper with a requested size of 100 by
                    // 100 rather than at full resolution, and this runs again on every bind.
                    imgQueue.setImageBitmap(BitmapHelper.decodeSampledBitmapFromResource(mActivity.getResources(),
                            ((CustomGridInfo) mData.get(position)).resource, 100, 100));
                    imgQueue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured at bind time, so the callback gets the
                            // CustomGridInfo stored there when the tap happens.
                            mAdapterInterface.onItemClick((CustomGridInfo) mData.get(position));
                        }
                    });
                }
            } catch (Exception e) {
                // Cast or index failures are only logged, and the cell keeps whatever it showed
                // before.
                e.printStackTrace();
            }

        }


    }

}
