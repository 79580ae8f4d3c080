/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt here): a native ad; the stand-in
 * never loads one.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    /** Releases the ad; the stand-in's ads hold nothing. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
