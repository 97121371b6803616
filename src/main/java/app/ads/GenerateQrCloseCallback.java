/*
 * Full-screen callbacks for the generator's interstitial: interstitialAd is set to null once the
 * ad appears, and when the user closes it saveQrImage runs only if the activity's pendingAction is
 * 1.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.GenerateQrActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class GenerateQrCloseCallback extends FullScreenContentCallback {

    public final GenerateQrActivity activity;

    public GenerateQrCloseCallback(GenerateQrActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        if (activity.pendingAction == 1) GenerateQrActivity.saveQrImage(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }
}
