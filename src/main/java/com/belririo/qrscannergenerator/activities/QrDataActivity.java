package com.belririo.qrscannergenerator.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.QrDataAdLoader;
import app.ads.QrDataCloseCallback;
import app.ads.TextFieldUtils;

import billing.PaymentSubscription;

import com.belririo.qrscannergenerator.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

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
        prefs = new AppPreferences(this);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Locale and theme go before setContentView so the layout inflates with both.
        conf.setLocale(new Locale(prefs.getLanguage()));
        res.updateConfiguration(conf, res.getDisplayMetrics());
        setTheme(prefs.isDarkTheme() ? R.style.Theme_QrScanGenCopyDark : R.style.Theme_QrScanGenCopyNewCode);
        setContentView(R.layout.activity_qr_data);

        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        if (!new PaymentSubscription(this).isSubscribed() && isNetworkConnected()) {
            InterstitialAd.load(this, getString(R.string.interstitial_full_screen), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            ad.setFullScreenContentCallback(new QrDataCloseCallback(QrDataActivity.this));
                        }
                    });

            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeAd))
                    .forNativeAd(new QrDataAdLoader(this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
            adPlaceholder.setVisibility(View.VISIBLE);
        } else {
            adPlaceholder.setVisibility(View.GONE);
        }

        type = getIntent().getStringExtra("type");
        TextView tvType = findViewById(R.id.tvType);
        tvType.setText(type);
        etData = findViewById(R.id.etData);
        // The Clipboard type starts from whatever text is on the clipboard.
        if ("Clipboard".equals(type)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                etData.setText(clip.getItemAt(0).getText());
            }
        }

        findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextFieldUtils.isBlank(etData)) {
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
        intent.putExtra("type", activity.type);
        activity.startActivity(intent);
    }

    private boolean isNetworkConnected() {
        // Any failure while reading the network state counts as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
