/*
 * Binds stamp grid cells on top of MyNailAdapter's activity, data, type and callback, each cell
 * being a StampView that draws a stamp by name. bind fills the cell through setData and then
 * attaches a tap handler that reports the item at that position.
 */
package com.welbedex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.R;
import com.welbedex.customComponents.CustomGridInfo;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.helpers.StampView;

import java.util.ArrayList;

public class StampGridAdapter extends MyNailAdapter {


    public StampGridAdapter(Activity activity, ArrayList<Object> data,
                        AdapterWithNative.NativeAdSettings nativeAdSettings, boolean canShowNativeAd,
                        AdapterInterface adapterInterface, int currType) {
        super(activity, data, nativeAdSettings, canShowNativeAd, adapterInterface, currType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_stamp_view, parent, false));

    }


    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, final int position) {
        // setData runs here on the main thread, so the holder shows this position's stamp before
        // it can be bound again.
        ((ViewHolder) viewHolder).setData(position);

        ((ViewHolder) viewHolder).imgQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached for every type, even when setData drew nothing because
                // the type is not STAMP.
                mAdapterInterface.onItemClick((CustomGridInfo) mData.get(position));

            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private StampView imgQueue;


        ViewHolder(View itemView) {
            super(itemView);
            imgQueue = itemView.findViewById(R.id.root);
        }

        public void setData(final int position) {
            try {
                if (currentType == WelbeDex.STAMP) {
                    // Rotates the cell by 270 minus 225, that is 45 degrees, on every stamp bind.
                    imgQueue.setRotation(270 - 225);
                    String resource = ((CustomGridInfo) mData.get(position)).resourceName;
                    // The stamp is looked up by the item's resource name rather than by its
                    // resource id.
                    imgQueue.setStampBitmap(resource, false);

                }
            } catch (Exception e) {
                // Failures are logged and the cell keeps its previous stamp.
                e.printStackTrace();
            }
        }


    }

}
