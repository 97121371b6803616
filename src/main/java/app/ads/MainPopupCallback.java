package app.ads;

import com.belririo.qrscannergenerator.activities.MainActivity;

public final class MainPopupCallback extends m2.i_2 {

    public final MainActivity activity;

    public MainPopupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // the popup dialog is never initialized
        t2.k_2.l("popDialog");
        throw null;
    }

    /**
     * Drops the activity's ad reference. a() never returns normally and ends in a thrown
     * NullPointerException.
     */
    @Override
    public void c() {
        activity.interstitialAd = null;
    }
}
