/*
 * Full-screen callbacks for the QR data screen's interstitial: interstitialAd is cleared when the
 * ad shows, and after it closes the activity's static proceed runs with the content from
 * getQrContent.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.QrDataActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class QrDataCloseCallback extends FullScreenContentCallback {

    public final QrDataActivity activity;

    public QrDataCloseCallback(QrDataActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        QrDataActivity.proceed(activity, activity.getQrContent());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }
}
