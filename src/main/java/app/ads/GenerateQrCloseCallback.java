package app.ads;

import com.belririo.qrscannergenerator.activities.GenerateQrActivity;

public final class GenerateQrCloseCallback extends m2.i_2 {

    public final GenerateQrActivity activity;

    public GenerateQrCloseCallback(GenerateQrActivity activity) {
        this.activity = activity;
    }


    /**
     * Only pendingAction 1 saves the image; any other value does nothing here.
     */
    @Override
    public void a() {
        if (activity.pendingAction == 1) GenerateQrActivity.saveQrImage(activity);
    }

    /**
     * Drops the activity's ad reference.
     */
    @Override
    public void c() {
        activity.interstitialAd = null;
    }
}
