/*
 * Full-screen callbacks that MainLoadCallback attaches to the home screen's interstitial; their
 * one action is setting the activity's interstitialAd to null once the ad is showing.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.MainActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class MainPopupCallback extends FullScreenContentCallback {

    public final MainActivity activity;

    public MainPopupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Closing the ad leaves the user on the home screen.
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }
}
