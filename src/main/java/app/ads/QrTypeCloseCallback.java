package app.ads;

import com.belririo.qrscannergenerator.activities.QrTypeActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The back-press ad: closing it leaves the QR type screen; once shown it is dropped, so it is
 * shown only once.
 */
public final class QrTypeCloseCallback extends FullScreenContentCallback {

    public final QrTypeActivity activity;

    public QrTypeCloseCallback(QrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.finish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.backPressAd = null;
    }
}
