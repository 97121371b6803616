/*
 * Shows a native ad on the language screen once it loads: the ad_unified layout is inflated as a
 * NativeAdView, NativeAdBinder fills it from the ad, and the result replaces whatever the
 * fl_adplaceholder frame held.
 */
package app.ads;

import android.widget.FrameLayout;

import nativeads.NativeAdBinder;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.LanguageActivity;

public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final LanguageActivity activity;

    public AdLoadedListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd it) {
        LanguageActivity activity = this.activity;
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        NativeAdView inflate = (NativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        NativeAdBinder.bind(it, inflate);
        // Clearing first keeps a single ad in the frame when a later load calls back again.
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);
    }
}
