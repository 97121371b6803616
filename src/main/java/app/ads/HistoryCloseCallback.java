/*
 * Attached by HistoryLoadCallback to the history screen's interstitial, so the activity's finish
 * is tied to the user closing the ad, and its interstitialAd field is cleared as soon as the ad is
 * shown.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.HistoryActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class HistoryCloseCallback extends FullScreenContentCallback {

    public final HistoryActivity activity;

    public HistoryCloseCallback(HistoryActivity activity) {
        this.activity = activity;
    }


    /**
     * Leaves the history screen; onAdShowedFullScreenContent only drops the ad reference.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        activity.finish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }
}
