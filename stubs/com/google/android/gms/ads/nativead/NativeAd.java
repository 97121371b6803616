// Stand-in for the Google Mobile Ads SDK's NativeAd: no ad server here; the texts a native ad
// offers, and the listener AdLoader would hand one to.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
