package com.belririo.qrscannergenerator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import billing.PaymentSubscription;

import com.belririo.qrscannergenerator.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

import storage.AppPreferences;

/**
 * What the home, data and generated-code screens do at start: the stored language and theme,
 * and the ads that non-subscribers who are online get.
 */
final class AppScreen {

    /**
     * Applies the stored language and theme. It runs before setContentView, so the layout
     * inflates with both.
     */
    static AppPreferences applyLanguageAndTheme(Activity activity) {
        AppPreferences prefs = new AppPreferences(activity);
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(prefs.getLanguage()));
        res.updateConfiguration(conf, res.getDisplayMetrics());
        activity.setTheme(prefs.isDarkTheme() ? R.style.Theme_QrScanGenCopyDark : R.style.Theme_QrScanGenCopyNewCode);
        return prefs;
    }

    /**
     * For a non-subscriber who is online, loads an interstitial for the callback and a native ad
     * for fl_adplaceholder, shows the placeholder and returns true; else hides it.
     */
    static boolean loadAds(Activity activity, InterstitialAdLoadCallback callback,
                           NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        FrameLayout adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
        if (new PaymentSubscription(activity).isSubscribed() || !isNetworkConnected(activity)) {
            adPlaceholder.setVisibility(View.GONE);
            return false;
        }
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_full_screen),
                new AdRequest.Builder().build(), callback);
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.nativeAd))
                .forNativeAd(nativeAdListener)
                .build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        adPlaceholder.setVisibility(View.VISIBLE);
        return true;
    }

    private static boolean isNetworkConnected(Activity activity) {
        // Any failure while reading the network state counts as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
