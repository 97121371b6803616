// Stand-in for the Google Mobile Ads SDK's AdLoader: no ad server here, so loadAd delivers no
// native ad to the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {

    public static final class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }

    /**
     * There is no ad server to ask, so no listener is ever called.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
