/*
 * Full-screen callbacks for the scan result screen's interstitial: showing it clears
 * mInterstitialAd, and closing it finishes the activity when navigationState is 1, saves the scan
 * when it is 2, and in every case requests a new interstitial.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.ScanResultActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class ScanResultCloseCallback extends FullScreenContentCallback {

    public final ScanResultActivity activity;

    public ScanResultCloseCallback(ScanResultActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        if (activity.navigationState == 1) activity.finish();
        if (activity.navigationState == 2) activity.saveScan(activity);

        activity.loadInterstitialAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.mInterstitialAd = null;
    }
}
