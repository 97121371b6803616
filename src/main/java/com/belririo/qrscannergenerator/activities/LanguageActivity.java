/*
 * A language picker that IntroActivity opens after onboarding. onCreate binds the flag, label,
 * Next button and language list, routing Next to ApplyLanguageClickListener and list taps to
 * LanguageItemClickListener. The native ad card is hidden for subscribed users; otherwise it is
 * shown and an ad is requested only when a mobile or Wi-Fi connection is up. setSelectedLanguage
 * updates the flag and label, and showComingSoonDialog shows a fixed notice.
 */
package com.belririo.qrscannergenerator.activities;

import app.ads.AdLoadedListener;
import app.ads.ApplyLanguageClickListener;

import ui.LanguageItemClickListener;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.belririo.qrscannergenerator.R;

import storage.AppPreferences;

import billing.PaymentSubscription;

public class LanguageActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    public ImageView ivFlag;
    public Button btnNext;
    public AppPreferences prefs;
    /**
     * Defaults to "en" until changed from outside this class.
     */
    public String selectedLanguageCode = "en";
    public LinearLayout languagesLayout;
    public TextView tvSelectedLang;
    public AlertDialog alertDialog;
    /**
     * Used here only for its isSubscribed check.
     */
    public PaymentSubscription adHelper;
    public CardView cardNative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // The action bar is hidden only when the theme provides one, so this does not throw
        // without it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        prefs = new AppPreferences(this);
        adHelper = new PaymentSubscription(this);
        ivFlag = (ImageView) findViewById(R.id.ivFlag);
        btnNext = (Button) findViewById(R.id.btnNext);
        cardNative = (CardView) findViewById(R.id.card_native);
        languagesLayout = (LinearLayout) findViewById(R.id.layLanguages);
        tvSelectedLang = (TextView) findViewById(R.id.tvSelectedLang);
        btnNext.setOnClickListener(new ApplyLanguageClickListener(this));
        languagesLayout.setOnClickListener(new LanguageItemClickListener(this));

        // Subscribed users get no ad card and no ad request.
        if (adHelper.isSubscribed()) {
            cardNative.setVisibility(View.GONE);
        } else {
            boolean isConnected = false;
            try {
                // Only mobile and Wi-Fi network types count, so a connection of any other type
                // leaves isConnected false and hides the card.
                ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
                if (conMgr != null) {
                    NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    //mobile
                    if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                            //wifi
                            || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                        isConnected = true;
                    }
                }
            } catch (Exception e) {
                // treated as offline
            }
            if (isConnected) {
                // The ad unit id comes from a string resource and AdLoadedListener receives the
                // loaded native ad; the request also registers one test device id.
                String adUnitId = getString(R.string.nativeAdLang);
                AdLoadedListener adLoadedListener = new AdLoadedListener(LanguageActivity.this);
                AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forNativeAd(adLoadedListener).build();
                adLoader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                // The card becomes visible as soon as the request is sent, before any ad has
                // arrived.
                cardNative.setVisibility(View.VISIBLE);
            } else
                cardNative.setVisibility(View.GONE);
        }
    }

    /**
     * The message and button texts are fixed English strings; Ok only dismisses the dialog.
     */
    public void showComingSoonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This language is coming soon");
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setPositiveButton("Ok", okListener);
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Updates only the label text and flag drawable; selectedLanguageCode is left unchanged.
     */
    public void setSelectedLanguage(int flagRes, String text) {
        tvSelectedLang.setText(text);
        ivFlag.setImageResource(flagRes);
    }
}
