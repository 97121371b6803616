/*
 * Load callback for the home screen's interstitial, which is shown the moment it loads: on success
 * it stores the ad, attaches MainPopupCallback, closes the activity's loading dialog and shows the
 * ad; on failure it only closes the loading dialog.
 */
package app.ads;

import com.belririo.qrscannergenerator.activities.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MainLoadCallback extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public MainLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both overrides need loadingDialog set. If it is null, they throw
     * UninitializedPropertyAccessException instead of dismissing.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError e) {
        if (activity.loadingDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
            // Not reached once the intrinsic throws; it makes the branch end for Java's flow
            // analysis.
            throw null;
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        // Attached before show so that the shown event reaches MainPopupCallback and clears
        // interstitialAd.
        ad.setFullScreenContentCallback(new MainPopupCallback(activity));
        if (activity.loadingDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
            throw null;
        }
        // The loading dialog is closed before ad.show(activity) is called.
        activity.loadingDialog.dismiss();
        ad.show(activity);
    }
}
