/*
 * Covers the scan flow end to end under Robolectric. scan writes the beep, vibration, auto-copy
 * and history switches, grants the camera and starts MainActivity. It then pushes one NV21 preview
 * frame through the shadow camera's callback, with a QR code painted into its luminance or left
 * blank. MainActivity starts ScanResultActivity with the text, format and time. result opens
 * ScanResultActivity directly from such extras, so the tests can check its copy, share, search,
 * save and back actions, its type, date and time labels, and the Scan and Saved entries it writes
 * to preferences.
 */
package com.belririo.qrscannergenerator;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.widget.TextView;

import com.belririo.qrscannergenerator.activities.HistoryActivity;
import com.belririo.qrscannergenerator.activities.InAppActivity;
import com.belririo.qrscannergenerator.activities.MainActivity;
import com.belririo.qrscannergenerator.activities.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import storage.AppPreferences;

/** The scanner feeds camera frames to MainActivity; ScanResultActivity shows and keeps the scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static final String FB = "https://www.facebook.com/x";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences the screens write, so history entries and counts can be checked
     * here.
     */
    private final AppPreferences prefs = new AppPreferences(app);

    /** Starts the scanner with the given switches and feeds it one NV21 frame, the code (or none) in its luminance. */
    private MainActivity scan(String text, boolean on, boolean history) throws Exception {
        // History saving is left at its default (on) unless turned off.
        prefs.editor.putBoolean("beep", on).putBoolean("vibration", on).putBoolean("autoCopy", on)
                .remove("autoSaveHistory");
        // Only the off case writes the key; the earlier remove leaves the default on, and the
        // single commit below applies both edits.
        if (!history) prefs.editor.putBoolean("autoSaveHistory", false);
        prefs.editor.commit();
        // The permission is granted before setup so that MainActivity can open the camera while it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // camera is a private field of MainActivity, read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(main, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 holds w*h luminance bytes followed by w*h/2 interleaved chroma bytes, hence 3/2;
        // for 640x480 that is 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // 255 everywhere gives a white picture; the code's dark modules are then set to 0 in the
        // luminance plane only.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The 400x400 matrix is copied to the frame's top-left corner with index y * w + x, so
            // the preview must be at least 400 pixels in each direction.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < qr.getHeight(); y++)
                for (int x = 0; x < qr.getWidth(); x++)
                    if (qr.get(x, y)) frame[y * w + x] = 0;
        }
        // Delivers the frame as the camera would, which runs MainActivity's decoding on it.
        shadowOf(camera).invokePreviewCallback(frame);
        return main;
    }

    private Activity result(String data, long time) {
        Intent intent = new Intent(app, ScanResultActivity.class)
                .putExtra("data", data).putExtra("time", time).putExtra("format", "QR_CODE");
        return Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied, which the switches-off scan relies on.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void scannedCodeOpensResultAfterTheSwitches() throws Exception {
        // A blank frame decodes nothing, so no result screen is started.
        assertNull(shadowOf(scan(null, true, true)).getNextStartedActivity());

        // Switches off: the result still opens, but no tone, vibration or copy.
        MainActivity main = scan(FB, false, true);
        // peek leaves the intent queued so that LaunchTest.next can open the result screen, which
        // records the scan.
        assertEquals(FB, shadowOf(main).peekNextStartedActivity().getStringExtra("data"));
        LaunchTest.next(main);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        // With the switches off, no tone is played, the vibrator records 0 ms and the clipboard
        // stays empty.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertNull(clip());

        // before and the current time bracket the time extra that the scanner stamped.
        long before = System.currentTimeMillis();
        main = scan(FB, true, true);
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FB, started.getStringExtra("data"));
        assertEquals("QR_CODE", started.getStringExtra("format"));
        long time = started.getLongExtra("time", 0);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
        assertEquals(FB, clip());

        // This second result screen records Scan2, after the first one's Scan1.
        Activity shown = LaunchTest.next(main);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        assertEquals(app.getString(R.string.facebook), text(shown, R.id.tvType));
        // Dates are day-month-year without padding, with Calendar's 0-based month shifted by 1;
        // the time pads minutes to two digits but not hours.
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR),
                text(shown, R.id.tvDate));
        assertEquals(String.format("%d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)), text(shown, R.id.tvTime));
        // Save history on (the default): each scan is a new Scan entry.
        for (int i = 1; i <= 2; i++) {
            assertEquals(FB, prefs.preferences.getString("Scan" + i, null));
            assertEquals("Scan", prefs.preferences.getString("ScanType" + i, null));
        }
        assertEquals(2, prefs.getScanCount());

        // Save history off: a scan leaves the history as it was; Save still adds a Saved entry.
        HistorySettingsTest.create("my created code");
        main = scan("scanned while history off", false, false);
        // A snapshot of every preference before the result screen opens, so any write it makes
        // would show in the comparison.
        Map<String, ?> history = prefs.preferences.getAll();
        Activity off = LaunchTest.next(main);
        assertEquals(history, prefs.preferences.getAll());
        // The history screen lists only the created code, and its row text is the content followed
        // by its type.
        assertEquals(asList("my created code Text"),
                HistorySettingsTest.rows(Robolectric.buildActivity(HistoryActivity.class).setup().get(), R.id.layCreate));
        // Save still works with history off, adding entry 4 of type Saved.
        off.findViewById(R.id.laySave).performClick();
        assertEquals(4, prefs.getScanCount());
        assertEquals("scanned while history off", prefs.preferences.getString("Scan4", null));
        assertEquals("Saved", prefs.preferences.getString("ScanType4", null));
    }

    @Test
    public void resultScreenActionsAndTypes() {
        String url = "http://example.com/a";
        // Opening the result screen stores the URL as entry 1 of type Scan, with history at its
        // default.
        Activity site = result(url, 1000L);
        site.findViewById(R.id.layCopy).performClick();
        assertEquals(url, clip());
        assertEquals(app.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());

        // Share wraps an ACTION_SEND carrying the text in a chooser intent.
        site.findViewById(R.id.layShare).performClick();
        Intent chooser = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        // For a URL, search opens it directly with ACTION_VIEW.
        site.findViewById(R.id.laySearch).performClick();
        Intent view = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // Save appends entry 2 as Saved and leaves entry 1's Scan type in place.
        site.findViewById(R.id.laySave).performClick();
        assertEquals(2, prefs.getScanCount());
        assertEquals(url, prefs.preferences.getString("Scan2", null));
        assertEquals("Saved", prefs.preferences.getString("ScanType2", null));
        assertEquals("Scan", prefs.preferences.getString("ScanType1", null));
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        // The first back press starts InAppActivity and keeps the screen open; only the second
        // press finishes it.
        site.onBackPressed();
        assertEquals(InAppActivity.class.getName(),
                shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        assertFalse(site.isFinishing());
        site.onBackPressed();
        assertTrue(site.isFinishing());

        Calendar c = Calendar.getInstance();
        // A single-digit day, month and minute exercise the padding rules: day and month stay
        // bare, and minutes are padded to two digits.
        c.set(2026, Calendar.MARCH, 5, 9, 5);
        Activity plain = result("hello world", c.getTimeInMillis());
        assertEquals(app.getString(R.string.text), text(plain, R.id.tvType));
        assertEquals("5-3-2026", text(plain, R.id.tvDate));
        assertEquals("9:05", text(plain, R.id.tvTime));
        plain.findViewById(R.id.laySearch).performClick();
        // Plain text is searched on Google, with the space encoded as %20.
        assertEquals("https://www.google.com/search?q=hello%20world",
                shadowOf(plain).getNextStartedActivity().getDataString());
    }
}
