package app.ads;

import com.belririo.qrscannergenerator.activities.GenerateQrActivity;

public final class GenerateQrCallback extends v2.b_2 {

    public final GenerateQrActivity activity;

    public GenerateQrCallback(GenerateQrActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the ad, then attaches GenerateQrCloseCallback, which saves the image when
     * pendingAction is 1.
     */
    @Override
    public void b(Object a) {
        v2.a_2 ad = (v2.a_2) a;
        activity.interstitialAd = ad;
        ad.b(new GenerateQrCloseCallback(activity));
    }

    @Override
    public void a(m2.j_2 e) {

    }
}
