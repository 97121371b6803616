/*
 * Collects the text for one QR type and hands it, with that type, to GenerateQrActivity. onCreate
 * applies language and theme, starts the ad loads, fills the type label and, for Clipboard,
 * pre-fills the field. The generate button then either shows a held interstitial or calls proceed
 * at once. getQrContent and proceed are public and read the field and type from the activity they
 * are given.
 */
package com.belririo.qrscannergenerator.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.QrDataAdLoader;
import app.ads.QrDataCloseCallback;
import app.ads.TextFieldUtils;

import com.belririo.qrscannergenerator.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import storage.AppPreferences;

/**
 * Takes the data for the QR type chosen on QrTypeActivity ("type" extra) and passes it on to
 * GenerateQrActivity. When an ad is held it is shown first, and QrDataCloseCallback goes on.
 */
public class QrDataActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public AppPreferences prefs;
    public String type;
    private EditText etData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppScreen.applyLanguageAndTheme(this);
        setContentView(R.layout.activity_qr_data);

        // The ad is only stored here, not shown. interstitialAd stays null for subscribers, when
        // offline or when the load fails, and the button then goes straight to proceed.
        AppScreen.loadAds(this, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                // The close callback is attached at load time, so it is already in place whenever
                // the button shows this ad.
                ad.setFullScreenContentCallback(new QrDataCloseCallback(QrDataActivity.this));
            }
        }, new QrDataAdLoader(this));

        type = getIntent().getStringExtra("type");
        TextView tvType = findViewById(R.id.tvType);
        tvType.setText(type);
        etData = findViewById(R.id.etData);
        // The Clipboard type starts from whatever text is on the clipboard.
        if ("Clipboard".equals(type)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // A missing or empty clip leaves the field as inflated.
            if (clip != null && clip.getItemCount() > 0) {
                etData.setText(clip.getItemAt(0).getText());
            }
        }

        findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only raises a toast; neither the ad nor the next screen opens.
                if (TextFieldUtils.isEmpty(etData)) {
                    Toast.makeText(QrDataActivity.this, R.string.enter_data, Toast.LENGTH_SHORT).show();
                } else if (interstitialAd != null) {
                    interstitialAd.show(QrDataActivity.this);
                } else {
                    proceed(QrDataActivity.this, getQrContent());
                }
            }
        });
    }

    public String getQrContent() {
        return etData.getText().toString();
    }

    /**
     * Opens GenerateQrActivity for the given content and this screen's type.
     */
    public static void proceed(QrDataActivity activity, String content) {
        Intent intent = new Intent(activity, GenerateQrActivity.class);
        intent.putExtra("content", content);
        // type is this screen's own "type" extra; GenerateQrActivity draws a CODE_128 barcode only
        // for "Barcode" and a QR code for any other value.
        intent.putExtra("type", activity.type);
        activity.startActivity(intent);
    }
}
