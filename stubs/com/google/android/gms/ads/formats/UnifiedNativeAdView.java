// Stand-in for the ad service's native ad view: the ad service is not rebuilt, so it never holds an ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
	public UnifiedNativeAdView(Context context) {
		super(context);
	}
}
