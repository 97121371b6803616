/*
 * Load callback for the QR generator screen's interstitial: a loaded ad is stored in the
 * activity's interstitialAd and given GenerateQrCloseCallback for its show and close events, while
 * a failed load is ignored and leaves interstitialAd unchanged.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.GenerateQrActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class GenerateQrCallback extends InterstitialAdLoadCallback {

    public final GenerateQrActivity activity;

    public GenerateQrCallback(GenerateQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        ad.setFullScreenContentCallback(new GenerateQrCloseCallback(activity));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError e) {

    }
}
