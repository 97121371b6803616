package app.ads;

import com.belririo.qrscannergenerator.activities.ScanResultActivity;

public final class ScanResultCloseCallback extends m2.i_2 {

    public final ScanResultActivity activity;

    public ScanResultCloseCallback(ScanResultActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a() {
        // State 1 finishes and state 2 saves. A new ad is loaded in every case, even after
        // finish().
        if (activity.navigationState == 1) activity.finish();
        if (activity.navigationState == 2) ScanResultActivity.saveScan(activity);

        activity.loadInterstitialAd();
    }

    @Override
    public void c() {
        activity.interstitialAd = null;
    }
}
