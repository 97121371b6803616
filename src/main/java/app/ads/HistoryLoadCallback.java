package app.ads;

import com.belririo.qrscannergenerator.activities.HistoryActivity;

public final class HistoryLoadCallback extends v2.b_2 {

    public final HistoryActivity activity;

    public HistoryLoadCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(m2.j_2 e) {
    }

    /**
     * Stores the ad and attaches HistoryCloseCallback, so closing the ad finishes the history
     * screen.
     */
    @Override
    public void b(Object a) {
        v2.a_2 ad = (v2.a_2) a;
        activity.interstitialAd = ad;
        ad.b(new HistoryCloseCallback(activity));
    }
}
