/*
 * Fills the history through the app's own paths, scans through MainActivity.onScanned and
 * creations through GenerateQrActivity, then checks the History tabs and the Settings controls.
 * Scans take their time from an extra the test overrides, which fixes the newest-first order
 * without relying on the real clock. The rows helper forces a measure and layout so the
 * RecyclerView's children exist and can be read as "data format" strings. The Settings test is one
 * ordered sequence sharing one AppPreferences view: switches, delete history, outside links, dark
 * theme restart and the language dialog.
 */
package com.belririo.qrscannergenerator;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.qrscannergenerator.activities.*;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import storage.AppPreferences;

/** History tabs over entries the app writes itself, and every control of Settings. */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Scans as MainActivity does, with the scan time set to the given one. */
    static ScanResultActivity scan(MainActivity main, String data, long time) {
        // onScanned starts ScanResultActivity; its intent is taken off the queue and its time
        // extra replaced before the screen is built.
        main.onScanned(data, "QR_CODE");
        return start(ScanResultActivity.class, shadowOf(main).getNextStartedActivity().putExtra("time", time));
    }

    static void create(String content) {
        start(GenerateQrActivity.class, new Intent().putExtra("content", content).putExtra("type", "Text"));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the tab (0: none) and returns the listed rows as "data format". */
    static List<String> rows(Activity history, int tab) {
        // A tab of 0 skips the click and reads whatever tab the activity opened on.
        if (tab != 0) history.findViewById(tab).performClick();
        RecyclerView list = history.findViewById(R.id.recyclerData);
        // Without a measure and layout pass the RecyclerView creates no child views and
        // getChildCount would be 0; 1000 by 3000 pixels is the room given to the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvData) + " " + text(row, R.id.tvFormat));
        }
        return rows;
    }

    @Test
    public void historyTabsListTheirEntriesNewestFirst() {
        MainActivity main = start(MainActivity.class, null);
        // hour is 3,600,000 ms; a is at t, b at t + 2h and c at t + 1h, so newest first gives b,
        // c, a.
        long t = 1700000000000L, hour = 3600000L;
        scan(main, "a", t);
        // Only b is saved, so the Saved tab lists b alone.
        scan(main, "b", t + 2 * hour).findViewById(R.id.laySave).performClick();
        scan(main, "c", t + hour);
        // The created entry d is listed only under Create, with its type Text as format.
        create("d");

        Activity history = start(HistoryActivity.class, null);
        // The opening tab shows the three scans and not the created entry.
        assertEquals(asList("b QR_CODE", "c QR_CODE", "a QR_CODE"), rows(history, 0));
        View newest = ((RecyclerView) history.findViewById(R.id.recyclerData)).getChildAt(0);
        // The expected date uses the default time zone and the row's pattern, so the check holds
        // wherever the test runs.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(t + 2 * hour)), text(newest, R.id.tvDate));
        assertEquals(asList("d Text"), rows(history, R.id.layCreate));
        assertEquals(asList("b QR_CODE"), rows(history, R.id.laySaved));
        assertEquals(3, rows(history, R.id.layScan).size());

        // The index extra 1 opens on the Create tab without any click.
        assertEquals(asList("d Text"), rows(start(HistoryActivity.class, new Intent().putExtra("index", 1)), 0));
    }

    @Test
    public void settingsSwitchesAndDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        // One created entry gives the delete dialog something to clear.
        create("d");
        SettingsActivity settings = start(SettingsActivity.class, null);
        ShadowActivity shadow = shadowOf(settings);

        // The scanner switches, and the scanner following them
        for (int id : new int[]{R.id.switchBeep, R.id.switchVibrate, R.id.switchCopy, R.id.switchHistory}) {
            // Each click toggles one switch: beep, vibration and auto-copy turn on, history saving
            // turns off.
            settings.findViewById(id).performClick();
        }
        assertTrue(prefs.preferences.getBoolean("beep", false) && prefs.preferences.getBoolean("vibration", false)
                && prefs.preferences.getBoolean("autoCopy", false));
        assertFalse(prefs.preferences.getBoolean("autoSaveHistory", true));
        // A scan on a new MainActivity then plays one tone, vibrates and copies the scanned text.
        start(MainActivity.class, null).onScanned("hello", "QR_CODE");
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The count stays at 1, the created entry, because the scan with history saving off was
        // not stored.
        assertEquals(1, prefs.getScanCount());

        // Delete history: No only closes, Yes clears
        settings.findViewById(R.id.layDeleteHistory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tvNo closes the dialog and leaves the count alone.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, prefs.getScanCount());
        settings.findViewById(R.id.layDeleteHistory).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // btnYes clears the history, closes the dialog and shows the history_deleted toast.
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(settings.getString(R.string.history_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), rows(start(HistoryActivity.class, null), R.id.layCreate));
        // Only the history goes: its slot and count, not the switches
        assertTrue(prefs.getScanCount() == 0 && !prefs.preferences.contains("Scan1") && prefs.preferences.getBoolean("beep", false));
        assertFalse(prefs.preferences.getBoolean("autoSaveHistory", true));

        // Pro screen and outside links
        shadow.clearNextStartedActivities();
        settings.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals(InAppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.layShareApp).performClick();
        // Sharing goes through a chooser, which carries the share intent in EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("this application\n\nhttps://play.google.com/store"));
        settings.findViewById(R.id.layMoreApps).performClick();
        assertEquals("market://search?q=pub:Example+Publisher", shadow.getNextStartedActivity().getDataString());
        settings.findViewById(R.id.layPrivacyPolicy).performClick();
        assertEquals("https://policy.example/privacy", shadow.getNextStartedActivity().getDataString());
        // No store app: only the web address can be opened
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Only the web address resolves, and checkActivities(true) makes Robolectric refuse
        // intents with no matching activity, so Rate us falls back to the web address and More
        // apps starts nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.layRateUs).performClick();
        assertEquals(web, shadow.getNextStartedActivity().getDataString());
        settings.findViewById(R.id.layMoreApps).performClick();
        assertNull(shadow.getNextStartedActivity());
        // Turned off again so later steps can start activities without matching ones.
        shadowOf(app).checkActivities(false);

        // Dark theme: stored, restart through the splash, screens then dark
        settings.findViewById(R.id.switchTheme).performClick();
        assertTrue(prefs.isDarkTheme() && settings.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings = start(SettingsActivity.class, null);
        shadow = shadowOf(settings);
        // callGetThemeResId reads the theme the new Settings applied, which must be the dark one.
        assertEquals(R.style.Theme_QrScanGenCopyDark, (int) shadow.callGetThemeResId());

        // Language: Cancel changes nothing, Ok on Português stores "pt" and restarts
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            settings.findViewById(R.id.layLanguages).performClick();
            AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
            // Position 3 selects the Português entry without closing the dialog.
            languages.getListView().performItemClick(null, 3, 3);
            languages.getButton(button).performClick();
            // Runs the dialog's pending dismissal before its state is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(languages.isShowing());
            // The negative pass keeps the default "en"; only the positive pass stores "pt" and
            // finishes Settings.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "pt" : "en", prefs.getLanguage());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, settings.isFinishing());
        }
        // Exactly one splash start is queued, so the Cancel pass started nothing.
        assertEquals(SplashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        // A Settings screen started after the change shows its texts in Portuguese.
        assertEquals("Modo claro", ((TextView) start(SettingsActivity.class, null).findViewById(R.id.tvTheme)).getText().toString());
    }
}
