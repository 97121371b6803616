package app.ads;

import com.belririo.qrscannergenerator.activities.MainActivity;

public final class MainLoadCallback extends v2.b_2 {

    public final MainActivity activity;

    public MainLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both overrides need loadingDialog set. If it is null, they throw a NullPointerException
     * instead of dismissing.
     */
    @Override
    public void a(m2.j_2 e) {
        if (activity.loadingDialog == null) {
            t2.k_2.l("progressDialog");
            throw null;
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void b(Object a) {
        v2.a_2 ad = (v2.a_2) a;
        activity.interstitialAd = ad;
        ad.b(new MainPopupCallback(activity));
        if (activity.loadingDialog == null) {
            t2.k_2.l("progressDialog");
            throw null;
        }
        // The loading dialog is closed before ad.d(activity) is called.
        activity.loadingDialog.dismiss();
        ad.d(activity);
    }
}
