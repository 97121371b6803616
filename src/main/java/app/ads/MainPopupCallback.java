package app.ads;

import com.belririo.qrscannergenerator.activities.MainActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MainPopupCallback extends FullScreenContentCallback {

    public final MainActivity activity;

    public MainPopupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // the popup dialog is never initialized
        Intrinsics.throwUninitializedPropertyAccessException("popDialog");
        throw null;
    }

    /**
     * Drops the activity's ad reference. onAdDismissedFullScreenContent never returns normally: it
     * throws UninitializedPropertyAccessException.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }
}
