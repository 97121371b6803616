/*
 * Drives the app's screens under Robolectric to check how ads behave when the device is online and
 * no subscription is held. A small InterstitialAd subclass counts its show() calls and passes the
 * showed and dismissed events to whatever FullScreenContentCallback the screen attached, so a test
 * can play the user closing an ad at a chosen moment. Tests hand these objects straight to the
 * app's loader and callback classes rather than waiting for a network answer. They then check what
 * each screen does before and after the close.
 */
package com.belririo.qrscannergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belririo.qrscannergenerator.activities.*;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.LoadingAdCallback;
import app.ads.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import storage.AppPreferences;

/** Ads, online and not subscribed (Robolectric's defaults), through the screens that show them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A loaded interstitial: show() reports it shown, close() is the user closing it. */
    static class Ad extends InterstitialAd {
        /**
         * Set by the screen under test; show() and close() both call into it, so either throws
         * NullPointerException if no callback was attached first.
         */
        FullScreenContentCallback callback;
        /**
         * Compared with 1 or 2 in the tests to prove an ad was shown once per trigger and not
         * again.
         */
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
            // Reports the ad on screen at once, so the screen's reaction to being shown runs
            // inside the same call.
            callback.onAdShowedFullScreenContent();
        }

        void close() {
            // Only the dismissed event is sent; screens that wait for the user to close the ad act
            // here, by finishing, saving or opening the next screen.
            callback.onAdDismissedFullScreenContent();
        }
    }

    /**
     * Only the three text getters are overridden; the placeholder helper looks for the headline
     * text in the ad_headline view.
     */
    static final NativeAd NATIVE = new NativeAd() {
        public String getHeadline() { return "Headline"; }
        public String getBody() { return "Body"; }
        public String getCallToAction() { return "Install"; }
    };

    /**
     * setup() runs create, start, resume and visible, so the layout exists and any ad request made
     * in those steps has gone out when the activity is returned.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The placeholder is shown as the request goes out; a delivered native ad lands in it. */
    static void placeholder(Activity activity, int id, NativeAd.OnNativeAdLoadedListener loader) {
        // The holder must already be visible before any ad arrives; BillingTest expects GONE here
        // once a subscription is stored.
        View holder = activity.findViewById(id);
        assertEquals(View.VISIBLE, holder.getVisibility());
        // Calls the listener directly, as the ads library would on success, so the check does not
        // depend on a network answer.
        loader.onNativeAdLoaded(NATIVE);
        assertEquals("Headline", ((TextView) holder.findViewById(R.id.ad_headline)).getText().toString());
    }

    static Intent scan() {
        // The extras a scan result screen reads: the decoded text, a scan time in milliseconds and
        // the format name.
        return new Intent().putExtra("data", "hello").putExtra("time", 1000L).putExtra("format", "QR_CODE");
    }

    @Test
    public void adScreensRequestShowPlaceholderAndFillItWithNativeAd() {
        // One holder check per ad screen; QrTypeActivity has two holders, each filled through its
        // own QrTypeAdLoader.
        MainActivity main = start(MainActivity.class);
        placeholder(main, R.id.fl_adplaceholder, new MainAdLoader(main));
        // The loading dialog waits for the interstitial request, which answers "no fill".
        assertTrue(shadowOf(main.loadingDialog).hasBeenDismissed());

        QrTypeActivity type = start(QrTypeActivity.class);
        placeholder(type, R.id.fl_adplaceholder, new QrTypeAdLoader(type));
        placeholder(type, R.id.fl_adplaceholder1, new QrTypeAdLoader(type));
        QrDataActivity data = start(QrDataActivity.class, new Intent().putExtra("type", "Text"));
        placeholder(data, R.id.fl_adplaceholder, new QrDataAdLoader(data));
        GenerateQrActivity generate = start(GenerateQrActivity.class, new Intent().putExtra("content", "x").putExtra("type", "Text"));
        placeholder(generate, R.id.fl_adplaceholder, new GenerateQrAdLoader(generate));
        HistoryActivity history = start(HistoryActivity.class);
        placeholder(history, R.id.fl_adplaceholder, new HistoryAdLoader(history));
        SettingsActivity settings = start(SettingsActivity.class);
        placeholder(settings, R.id.fl_adplaceholder, new SettingsAdLoader(settings));
        // The scan result and language screens put their native ads in cards instead of
        // fl_adplaceholder, and the language screen takes an AdLoadedListener.
        ScanResultActivity result = start(ScanResultActivity.class, scan());
        placeholder(result, R.id.card_native_scan, new ScanResultAdLoader(result));
        LanguageActivity language = start(LanguageActivity.class);
        placeholder(language, R.id.card_native, new AdLoadedListener(language));
    }

    @Test
    public void adGatedCardShowsLoadingThenOpensDataScreenWithOrWithoutAd() {
        QrTypeActivity type = start(QrTypeActivity.class);
        type.findViewById(R.id.cardLinkedIn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Navigation waits for the interstitial outcome, so nothing has been started while the
        // dialog is up.
        assertNull(shadowOf(type).getNextStartedActivity());
        ShadowLooper.idleMainLooper(); // no fill
        assertFalse(loading.isShowing());
        // LaunchTest.next consumes the started intent and builds the data screen from it, so the
        // type shown is the one the card sent.
        Activity data = LaunchTest.next(type);
        assertEquals("LinkedIn", ((TextView) data.findViewById(R.id.tvType)).getText().toString());

        // An ad that loaded is shown first; closing it opens the tapped card's screen.
        type.findViewById(R.id.btnSms).performClick();
        // The btnSms tap has just opened a new loading dialog and request; handing an ad to
        // LoadingAdCallback plays a successful answer.
        Ad ad = new Ad();
        new LoadingAdCallback(type).onAdLoaded(ad);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ad.shown);
        // While the ad is on screen no activity is started; only the close releases the SMS data
        // screen.
        assertNull(shadowOf(type).getNextStartedActivity());
        ad.close();
        assertEquals("SMS", shadowOf(type).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void backShowsTheHeldAdOnceAndClosingItLeaves() {
        // With a loaded ad held, Back shows it instead of leaving, and the activity finishes only
        // once the ad is dismissed.
        QrTypeActivity type = start(QrTypeActivity.class);
        Ad ad = new Ad();
        new QrTypeCallback(type).onAdLoaded(ad);
        type.onBackPressed();
        assertEquals(1, ad.shown);
        // The held reference is cleared as the ad is shown, so a second Back has no ad left to
        // show.
        assertNull(type.backPressAd);
        assertFalse(type.isFinishing());
        ad.close();
        assertTrue(type.isFinishing());

        // HistoryActivity keeps its ad in interstitialAd and loads it through HistoryLoadCallback,
        // with the same Back behaviour.
        HistoryActivity history = start(HistoryActivity.class);
        Ad ad2 = new Ad();
        new HistoryLoadCallback(history).onAdLoaded(ad2);
        history.onBackPressed();
        assertEquals(1, ad2.shown);
        assertNull(history.interstitialAd);
        assertFalse(history.isFinishing());
        ad2.close();
        assertTrue(history.isFinishing());
    }

    @Test
    public void scanResultAdSavesOrLeavesByNavigationStateAndReloads() {
        ScanResultActivity result = start(ScanResultActivity.class, scan());
        AppPreferences prefs = new AppPreferences(result);
        // The count is read first so the save is checked relative to whatever was stored before.
        int count = prefs.getScanCount();
        Ad ad = new Ad();
        // The ad is placed and its close callback attached by hand, skipping the network load.
        result.mInterstitialAd = ad;
        ad.setFullScreenContentCallback(new ScanResultCloseCallback(result));
        // With navigationState 2 the close saves the scan and stays; the home button further down
        // takes the leaving path with the same ad.
        result.navigationState = 2;
        ad.show(result);
        assertNull(result.mInterstitialAd);
        // Drains pending main-looper work before the close, so the only work pending afterwards
        // comes from the close itself.
        ShadowLooper.idleMainLooper();
        ad.close();
        assertEquals(count + 1, prefs.getScanCount());
        // Entries are keyed by the new count, so a first save from count 0 lands in ScanType1 with
        // the value Saved.
        assertEquals("Saved", prefs.preferences.getString("ScanType" + (count + 1), null));
        assertFalse(result.isFinishing());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle()); // a new ad request

        // Refilled because the earlier show cleared the slot; the home menu item then shows the
        // same object a second time.
        result.mInterstitialAd = ad;
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertEquals(2, ad.shown);
        assertFalse(result.isFinishing());
        ad.close();
        assertTrue(result.isFinishing());
        // Leaving does not save again, so the count stays at its value after the first save.
        assertEquals(count + 1, prefs.getScanCount());
    }

    @Test
    public void loadedInterstitialsShowThenDoTheirScreensJob() {
        MainActivity main = start(MainActivity.class);
        main.loadingDialog.show(); // as while loading
        Ad popup = new Ad();
        // MainLoadCallback dismisses the loading dialog and shows the ad at once.
        new MainLoadCallback(main).onAdLoaded(popup);
        assertFalse(main.loadingDialog.isShowing());
        assertEquals(1, popup.shown);
        popup.close(); // the user stays on the home screen
        assertNull(main.interstitialAd);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        QrDataActivity data = start(QrDataActivity.class, new Intent().putExtra("type", "Text"));
        Ad ad = new Ad();
        // The ad and QrDataCloseCallback are set on the data screen by hand, so Generate shows the
        // ad before anything opens.
        data.interstitialAd = ad;
        ad.setFullScreenContentCallback(new QrDataCloseCallback(data));
        ((EditText) data.findViewById(R.id.etData)).setText("hello world");
        data.findViewById(R.id.btnGenerate).performClick();
        assertEquals(1, ad.shown);
        // peek leaves any queued intent in place for LaunchTest.next after the close.
        assertNull(shadowOf(data).peekNextStartedActivity());
        ad.close();
        GenerateQrActivity generate = (GenerateQrActivity) LaunchTest.next(data);
        assertEquals("hello world", ((TextView) generate.findViewById(R.id.tvContent)).getText().toString());

        Ad ad2 = new Ad();
        new GenerateQrCallback(generate).onAdLoaded(ad2);
        generate.findViewById(R.id.btnSave).performClick();
        assertEquals(1, ad2.shown);
        assertNull(generate.interstitialAd);
        // The save goes to the app's external pictures folder: empty while the ad is up, one file
        // after the close, so saving waits for the dismissal.
        java.io.File dir = generate.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertEquals(0, dir.list().length);
        ad2.close();
        assertEquals(1, dir.list().length);
    }
}
