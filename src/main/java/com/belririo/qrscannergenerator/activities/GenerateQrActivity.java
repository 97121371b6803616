package com.belririo.qrscannergenerator.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.GenerateQrAdLoader;
import app.ads.GenerateQrCallback;

import com.belririo.qrscannergenerator.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.AppPreferences;

/**
 * Draws the content from QrDataActivity as a QR code (a CODE_128 barcode for the Barcode type),
 * records it in the Create history and can save it as a PNG.
 */
public class GenerateQrActivity extends AppCompatActivity {

    // 1 = save the image once the interstitial shown for it is closed.
    public int pendingAction;
    public InterstitialAd interstitialAd;
    public Bitmap qrBitmap;
    public AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppScreen.applyLanguageAndTheme(this);
        setContentView(R.layout.activity_generate_qr);

        String content = getIntent().getStringExtra("content");
        String type = getIntent().getStringExtra("type");
        try {
            qrBitmap = encode(content, type);
        } catch (WriterException | IllegalArgumentException e) {
            // e.g. CODE_128 takes ASCII only
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView ivQr = findViewById(R.id.ivQr);
        ivQr.setImageBitmap(qrBitmap);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(content);

        // A new history slot, listed under the Create tab with the type as its format.
        int count = prefs.getScanCount() + 1;
        prefs.setScanCount(count);
        prefs.saveScanTime(count, System.currentTimeMillis());
        prefs.saveScannedData(count, content);
        prefs.saveScanId(count, count);
        prefs.saveScanType(count, "Create");
        prefs.saveScanFormat(count, type);

        AppScreen.loadAds(this, new GenerateQrCallback(this), new GenerateQrAdLoader(this));

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad held, GenerateQrCloseCallback saves once the ad is closed.
                pendingAction = 1;
                if (interstitialAd != null) {
                    interstitialAd.show(GenerateQrActivity.this);
                } else {
                    saveQrImage(GenerateQrActivity.this);
                }
            }
        });
        findViewById(R.id.btnStyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GenerateQrActivity.this, QrStyleActivity.class));
            }
        });
    }

    /**
     * Black modules on white, one bitmap pixel per matrix cell.
     */
    private static Bitmap encode(String content, String type) throws WriterException {
        BitMatrix matrix;
        if ("Barcode".equals(type)) {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 600, 200);
        } else {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Writes the code as a PNG into the app's external Pictures folder and tells where.
     */
    public static void saveQrImage(GenerateQrActivity activity) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "QR_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            activity.qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.image_saved, file.getAbsolutePath()),
                Toast.LENGTH_SHORT).show();
    }
}
