package com.belririo.qrscannergenerator.activities;

import app.ads.AdLoadedListener;
import app.ads.ApplyLanguageClickListener;

import ui.LanguageItemClickListener;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.common.internal.Preconditions;
import com.belririo.qrscannergenerator.R;

import m2.d_2;

import q3.ao;
import q3.bo;
import q3.cm;
import q3.il;
import q3.iz;
import q3.kl;
import q3.ml;
import q3.tn;
import q3.un;
import q3.wk;
import q3.zw;

import utils.AppPreferences;

import v1.l_2;

import billing.PaymentSubscription;

/**
 * Language picker. A native ad card is shown only to non-subscribers who have a mobile or Wi-Fi
 * connection.
 */
public class LanguageActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    public ImageView ivFlag;
    public Button btnNext;
    public AppPreferences prefs;
    /**
     * Stays "en" until a selection changes it.
     */
    public String selectedLanguageCode = "en";
    public LinearLayout languagesLayout;
    public TextView tvSelectedLang;
    public AlertDialog alertDialog;
    public PaymentSubscription adHelper;
    public CardView cardNative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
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

        // For subscribers the card stays hidden and no ad request is built.
        if (adHelper.isSubscribed()) {
            cardNative.setVisibility(View.GONE);
        } else {
            boolean isConnected = false;
            // Only the mobile and Wi-Fi types are checked. Any exception here leaves isConnected
            // false.
            try {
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
                String adUnitId = getString(R.string.nativeAdLang);
                Preconditions.checkNotNull(this, "context cannot be null");
                kl loaderFactory = ml.f.b;
                zw adapterCreator = new zw();
                cm loaderBuilder = (cm) new il(loaderFactory, this, adUnitId, adapterCreator).d(this, false);
                AdLoadedListener adLoadedListener = new AdLoadedListener(LanguageActivity.this);
                // the guards only let the RemoteException catches compile
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.a3(new iz(adLoadedListener));
                } catch (RemoteException e) {
                    l_2.o("Failed to add google native ad listener", e);
                }
                d_2 adLoader;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // If building fails, a fallback loader made from ao and bo is used, so
                    // adLoader is never null at the load call.
                    adLoader = new d_2(this, loaderBuilder.b(), wk.a);
                } catch (RemoteException e) {
                    l_2.k("Failed to build AdLoader.", e);
                    adLoader = new d_2(this, new ao(new bo()), wk.a);
                }
                tn requestBuilder = new tn();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                un adRequest = new un(requestBuilder);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.c.a0(adLoader.a.a(adLoader.b, adRequest));
                } catch (RemoteException e) {
                    l_2.k("Failed to load ad.", e);
                }
                // The card is made visible as soon as the load is requested, before any ad has
                // arrived.
                cardNative.setVisibility(View.VISIBLE);
            } else
                cardNative.setVisibility(View.GONE);
        }
    }

    /**
     * A dialog whose single "Ok" button only dismisses it.
     */
    public void showComingSoonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.a;
        params.f = "This language is coming soon";
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.g = "Ok";
        params.h = okListener;
        AlertDialog alert11 = builder.a();
        alert11.show();
    }

    /**
     * Updates only the label and the flag image. selectedLanguageCode is not changed here.
     */
    public void setSelectedLanguage(int flagRes, String text) {
        tvSelectedLang.setText(text);
        ivFlag.setImageResource(flagRes);
    }
}
