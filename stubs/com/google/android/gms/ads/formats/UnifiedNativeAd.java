// Stand-in for the ad service's native ad: the ad service is not rebuilt, so none is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
