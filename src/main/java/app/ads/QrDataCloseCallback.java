package app.ads;

import com.belririo.qrscannergenerator.activities.QrDataActivity;

public final class QrDataCloseCallback extends m2.i_2 {

    public final QrDataActivity activity;

    public QrDataCloseCallback(QrDataActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a() {
        // The content is read when this runs, not when the callback was created.
        QrDataActivity.proceed(activity, activity.getQrContent());
    }

    @Override
    public void c() {
        activity.interstitialAd = null;
    }
}
