package com.welbedex.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over a list that may hold ad rows (NativeAdItem, EmptyItem) among its items. Ads are
 * not served, so an ad row is an empty frame. The other rows are made and bound by the subclass.
 */
public abstract class AdapterWithNative extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int AD_ROW = 1;

    protected List<Object> mData;

    AdapterWithNative(List<Object> data) {
        mData = data;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bind(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        return item instanceof NativeAdItem || item instanceof EmptyItem ? AD_ROW : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD_ROW) {
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != AD_ROW) {
            bind(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** Colours of a native ad row; as no ad is served, nothing uses them. */
    public static class NativeAdSettings {

        public void setBgdColor(int color) {
        }

        public void setTitleColor(int color) {
        }

        public void setCtaTextColor(int color) {
        }

        public void setCtaBgdColor(int color) {
        }

        public void setCtaStrokeColor(int color) {
        }
    }

    /** A place for a native ad in the list. */
    public static class NativeAdItem {
    }

    /** A full-width empty row. */
    public static class EmptyItem {
    }
}
