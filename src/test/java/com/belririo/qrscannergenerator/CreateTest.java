/*
 * Walks the code-creation path from the home screen through the type list, data entry and
 * generated code screens under Robolectric. Each screen is reached by clicking a control and then
 * building the started intent with LaunchTest.next, so extras pass exactly as the app sent them.
 * Generated images are checked by decoding their pixels with ZXing, from the saved PNG file and
 * from the ImageView's bitmap. Other tests cover the empty-field message, the Code 128 barcode
 * type, the clipboard type and the ad-gated LinkedIn card.
 */
package com.belririo.qrscannergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.qrscannergenerator.activities.GenerateQrActivity;
import com.belririo.qrscannergenerator.activities.HistoryActivity;
import com.belririo.qrscannergenerator.activities.MainActivity;
import com.belririo.qrscannergenerator.activities.QrDataActivity;
import com.belririo.qrscannergenerator.activities.QrStyleActivity;
import com.belririo.qrscannergenerator.activities.QrTypeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Creating a code: type list, data entry, the generated code, its saved image, the Create history
 * and the style screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    /**
     * Copies the pixels in row order with stride w, wraps them as a luminance source and lets
     * MultiFormatReader try its formats; decode throws when no code is found, which fails the
     * test.
     */
    static Result decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel: a 300 by 300 image needs 90000 entries.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
    }

    /**
     * Fills etData and taps Generate; the data screen is returned so the caller can follow or
     * check whatever it started.
     */
    static Activity dataScreen(String type, String text) {
        Intent intent = new Intent().putExtra("type", type);
        QrDataActivity data = Robolectric.buildActivity(QrDataActivity.class, intent).setup().get();
        ((EditText) data.findViewById(R.id.etData)).setText(text);
        data.findViewById(R.id.btnGenerate).performClick();
        return data;
    }

    @Test
    public void websiteCodeIsSavedAsDecodablePngListedInCreateHistoryAndOpensStyle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCreate).performClick();
        Activity types = LaunchTest.next(main);
        assertEquals(QrTypeActivity.class, types.getClass());

        types.findViewById(R.id.btnWebsite).performClick();
        Activity data = LaunchTest.next(types);
        assertEquals(QrDataActivity.class, data.getClass());
        assertEquals("Website", ((TextView) data.findViewById(R.id.tvType)).getText().toString());

        ((EditText) data.findViewById(R.id.etData)).setText("https://example.org/a");
        data.findViewById(R.id.btnGenerate).performClick();
        Activity generate = LaunchTest.next(data);
        assertEquals(GenerateQrActivity.class, generate.getClass());

        generate.findViewById(R.id.btnSave).performClick();
        // One save is expected to produce exactly one file, and it must be a PNG.
        File[] files = generate.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        // The toast carries the saved file's absolute path inside the image_saved string.
        assertEquals(generate.getString(R.string.image_saved, files[0].getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        // Reading the file back proves it holds a QR code of exactly the address entered.
        Result result = decode(BitmapFactory.decodeFile(files[0].getAbsolutePath()));
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
        assertEquals("https://example.org/a", result.getText());

        generate.findViewById(R.id.btnStyle).performClick();
        assertEquals(QrStyleActivity.class, LaunchTest.next(generate).getClass());

        // index 1 opens History on the Create tab, where the generated entry is listed.
        Intent tab = new Intent(main, HistoryActivity.class).putExtra("index", 1);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, tab).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerData);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The list has not been laid out, so a row for view type 0 is created and bound by hand at
        // position 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("https://example.org/a", ((TextView) row.itemView.findViewById(R.id.tvData)).getText().toString());
        assertEquals("Website", ((TextView) row.itemView.findViewById(R.id.tvFormat)).getText().toString());
    }

    @Test
    public void adGatedLinkedInCardShowsLoadingThenOpensItsDataScreen() {
        QrTypeActivity types = Robolectric.buildActivity(QrTypeActivity.class).setup().get();
        types.findViewById(R.id.cardLinkedIn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Nothing is started while the loading dialog waits for the ad request.
        assertNull(shadowOf(types).peekNextStartedActivity());

        // Idling lets the request fail with no fill, which closes the dialog and releases
        // navigation.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        Activity data = LaunchTest.next(types);
        assertEquals("LinkedIn", ((TextView) data.findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void emptyFieldShowsTheMessageAndOpensNothing() {
        // An empty string takes the empty-field branch: the enter_data toast and no navigation.
        Activity data = dataScreen("Text", "");
        assertEquals(data.getString(R.string.enter_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(data).getNextStartedActivity());
    }

    @Test
    public void barcodeTypeGivesCode128() throws Exception {
        Activity generate = LaunchTest.next(dataScreen("Barcode", "12345678"));
        ImageView shown = generate.findViewById(R.id.ivQr);
        // The shown image is read through its BitmapDrawable; the cast fails if the screen sets
        // another drawable type.
        Result result = decode(((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(BarcodeFormat.CODE_128, result.getBarcodeFormat());
        assertEquals("12345678", result.getText());
    }

    @Test
    public void clipboardTypeStartsWithTheClipboardText() {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "copied text"));
        Intent intent = new Intent().putExtra("type", "Clipboard");
        QrDataActivity data = Robolectric.buildActivity(QrDataActivity.class, intent).setup().get();
        assertEquals("copied text", ((EditText) data.findViewById(R.id.etData)).getText().toString());
    }
}
