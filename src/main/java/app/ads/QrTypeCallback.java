/*
 * Load callback for the QR type screen's interstitial, which writes into the activity's
 * backPressAd field rather than an interstitialAd field; a failed load is ignored, so backPressAd
 * keeps its previous value.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.QrTypeActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class QrTypeCallback extends InterstitialAdLoadCallback {

    public final QrTypeActivity activity;

    public QrTypeCallback(QrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError e) {

    }

    /**
     * The loaded ad is stored as backPressAd before QrTypeCloseCallback
     * is attached.
     */
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.backPressAd = ad;
        ad.setFullScreenContentCallback(new QrTypeCloseCallback(activity));
    }
}
