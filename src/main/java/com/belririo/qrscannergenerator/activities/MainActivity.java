package com.belririo.qrscannergenerator.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.MainAdLoader;
import app.ads.MainLoadCallback;

import com.belririo.qrscannergenerator.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import storage.AppPreferences;

/**
 * Home screen and scanner. The camera preview is decoded frame by frame; the first code found
 * opens ScanResultActivity, after the Settings switches (beep, vibration, copy) are applied.
 */
public class MainActivity extends AppCompatActivity implements Camera.PreviewCallback {

    public AlertDialog loadingDialog;
    public InterstitialAd interstitialAd;
    public AppPreferences prefs;
    private SurfaceView surfaceView;
    private Camera camera;
    // Set by the first decoded frame so one scan opens one result; cleared in onResume.
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppScreen.applyLanguageAndTheme(this);
        setContentView(R.layout.activity_main);

        if (AppScreen.loadAds(this, new MainLoadCallback(this), new MainAdLoader(this))) {
            // The loading dialog stays up until MainLoadCallback hears back from the ad load.
            View view = View.inflate(this, R.layout.custom_dialog_loading, null);
            loadingDialog = new AlertDialog.Builder(this).setView(view).create();
            loadingDialog.show();
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        surfaceView = findViewById(R.id.surfaceView);
        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, QrTypeActivity.class));
            }
        });
        findViewById(R.id.btnHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanned = false;
        // Without the camera permission (asked for by IntroActivity) the screen shows no preview.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } catch (IOException e) {
                // the preview callback still receives frames
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released whenever the screen leaves, so other apps and screens can use it.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // The preview is NV21, whose first w*h bytes are the luminance plane zxing reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // no code in this frame
            return;
        }
        scanned = true;
        onScanned(result.getText(), result.getBarcodeFormat().name());
    }

    /**
     * Applies the Settings switches to a decoded code, then opens its result, which records the
     * scan in the history while history saving is on.
     */
    public void onScanned(String data, String format) {
        if (prefs.preferences.getBoolean("beep", false)) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (prefs.preferences.getBoolean("vibration", false)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        if (prefs.preferences.getBoolean("autoCopy", false)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", data));
        }
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("time", System.currentTimeMillis());
        intent.putExtra("format", format);
        startActivity(intent);
    }
}
