package app.ads;

import com.belririo.qrscannergenerator.activities.HistoryActivity;

public final class HistoryCloseCallback extends m2.i_2 {

    public final HistoryActivity activity;

    public HistoryCloseCallback(HistoryActivity activity) {
        this.activity = activity;
    }


    /**
     * Leaves the history screen; c() only drops the ad reference.
     */
    @Override
    public void a() {
        activity.finish();
    }

    @Override
    public void c() {
        activity.interstitialAd = null;
    }
}
