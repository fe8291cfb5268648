package com.welbedex.adapters;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The dialogs' adapter: the subclass makes and binds the rows of the CustomGridInfo items, and
 * onItemClick gets the picked one. As no ad is served, the ad settings are not used.
 */
public abstract class MyNailAdapter extends AdapterWithNative {

    protected Activity mActivity;
    protected AdapterInterface mAdapterInterface;
    protected int currentType;

    public MyNailAdapter(Activity activity, ArrayList<Object> data,
                         AdapterWithNative.NativeAdSettings nativeAdSettings, boolean canShowNativeAd,
                         AdapterInterface adapterInterface, int currType) {
        super(data);
        mActivity = activity;
        mAdapterInterface = adapterInterface;
        currentType = currType;
    }
}
