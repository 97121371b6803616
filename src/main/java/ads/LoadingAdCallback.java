package ads;

import androidx.annotation.NonNull;

import com.belririo.qrscannergenerator.activities.QrTypeActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The ad load started by a QR type card. Either way the loading dialog closes and the data
 * screen of the tapped card (selectedType) opens: after the ad is closed, or at once when no ad
 * came.
 */
public final class LoadingAdCallback extends InterstitialAdLoadCallback {

    public final QrTypeActivity activity;

    public LoadingAdCallback(QrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        activity.setInterstitialAd(ad);
        activity.getLoadingDialog().dismiss();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.openDataScreen(typeName(activity.getSelectedType()));
            }
        });
        ad.show(activity);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        activity.getLoadingDialog().dismiss();
        activity.openDataScreen(typeName(activity.getSelectedType()));
    }

    /**
     * The label QrTypeActivity's cards pass for each selectedType, 1 to 11 (showLoadingAd is
     * reached only from those cards, after selectedType is set).
     */
    public static String typeName(int selectedType) {
        switch (selectedType) {
            case 1: return "Clipboard";
            case 2: return "Wifi";
            case 3: return "Facebook";
            case 4: return "Twitter";
            case 5: return "Viber";
            case 6: return "LinkedIn";
            case 7: return "PayPal";
            case 8: return "Instagram";
            case 9: return "Telephone";
            case 10: return "SMS";
            default: return "Barcode";
        }
    }
}
