package app.ads;

import com.belririo.qrscannergenerator.activities.QrTypeActivity;

public final class QrTypeCallback extends v2.b_2 {

    public final QrTypeActivity activity;

    public QrTypeCallback(QrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(m2.j_2 e) {

    }

    /**
     * The loaded object must be a v2.a_2. It is stored as backPressAd before QrTypeCloseCallback
     * is attached.
     */
    @Override
    public void b(Object a) {
        v2.a_2 ad = (v2.a_2) a;
        activity.backPressAd = ad;
        ad.b(new QrTypeCloseCallback(activity));
    }
}
