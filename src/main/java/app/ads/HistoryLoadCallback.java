/*
 * Load callback for the history screen's interstitial: a loaded ad goes into the activity's
 * interstitialAd with HistoryCloseCallback attached, so closing it finishes the activity; a failed
 * load is ignored and interstitialAd keeps its earlier value.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.HistoryActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class HistoryLoadCallback extends InterstitialAdLoadCallback {

    public final HistoryActivity activity;

    public HistoryLoadCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError e) {
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        ad.setFullScreenContentCallback(new HistoryCloseCallback(activity));
    }
}
