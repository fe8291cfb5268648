package com.welbedex.helpers;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Stand-in for the ad helper: the ad service is not rebuilt, so every request reports to the one
 * listener that no ad came (native ads fail to load, interstitials fail, a banner never loads).
 */
public class AdsHelper {

	private static AdsHelper instance = null;

	private AdsHelperListener listener;

	public interface AdsHelperListener {
		void onInterstitialLoaded();

		void onInterstitialFailed(String errorMsg);

		void onInterstitialClosed(String errorMsg);

		void onBannerLoaded(AdView banner);

		void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView view);

		void onNativeClicked();

		void onBannerClicked();

		void onNativeFailedToLoad();
	}

	public AdsHelper(Activity activity, String adsConfig) {
		instance = this;
	}

	public static AdsHelper getInstance() {
		return instance;
	}

	public void setAdsHelperListener(AdsHelperListener listener) {
		this.listener = listener;
	}

	public void setAdsOrder(boolean interstitial, boolean banner, boolean nativeAd, boolean exit, Activity activity) {
	}

	public void initNative(Activity activity, boolean first) {
		if (listener != null) {
			listener.onNativeFailedToLoad();
		}
	}

	public void initBanner(Activity activity) {
	}

	public void showExitInterstitial(Activity activity) {
		showInterstitialForAction(activity, "Exit");
	}

	public void showInterstitialForAction(Activity activity, String action) {
		if (listener != null) {
			listener.onInterstitialFailed(action);
		}
	}

	public void clear() {
		listener = null;
		instance = null;
	}
}
