/*
 * Runs the settings screen, writing each toggle straight to the app's preference store. onCreate
 * builds prefs first, then applies the stored language and theme before inflating the layout, so
 * every string read afterwards is already localized. It then shows or hides the native ad slot by
 * subscription state, fills labels and switch states from stored values, and wires one click
 * handler per row. Each handler logs an analytics event before it acts. Language choice and
 * history deletion go through dialogs whose button behavior lives in separate listener classes.
 */
package com.belririo.qrscannergenerator.activities;

import app.ads.ClearHistoryClickListener;
import app.ads.DialogDismissListener;
import app.ads.DismissAlertListener;
import app.ads.LanguageConfirmListener;
import app.ads.LanguageSelectListener;
import app.ads.SettingsAdLoader;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AnalyticsLogger;

import com.google.android.gms.ads.AdView;
import com.belririo.qrscannergenerator.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import holders.IntHolder;

import storage.AppPreferences;

import kotlin.text.StringsKt;

import billing.PaymentSubscription;

public class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Created at the very start of onCreate, because applyLocale and the theme choice both read it
     * before anything else runs.
     */
    public AppPreferences prefs;
    
    /**
     * Title and subtitle of the theme row; they name the mode the switch would change to, not the
     * current one.
     */
    public TextView themeTitle, themeDesc;
    
    public Button removeAdsButton;
    
    public AdView adView;
    
    public LinearLayout languagesLayout, rateUsLayout, shareAppLayout, moreAppsLayout, privacyPolicyLayout, deleteHistoryLayout;
    
    public Switch themeSwitch, vibrateSwitch, beepSwitch, copySwitch, historySwitch;
    
    public AnalyticsLogger analytics;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before applyLocale, which reads this.prefs directly.
        prefs = new AppPreferences(this);

        // Runs before setContentView so the inflated layout and later getString calls use the
        // stored language.
        applyLocale();

        // setTheme only takes effect if called before the layout is inflated, which is why the
        // theme switch below restarts the app instead of restyling this screen.
        if (prefs.isDarkTheme()) {
            setTheme(R.style.Theme_QrScanGenCopyDark);
        } else {
            setTheme(R.style.Theme_QrScanGenCopyNewCode);
        }

        setContentView(R.layout.activity_settings);

        // The action bar may be absent under some themes, so the up arrow is only enabled when one
        // exists; onOptionsItemSelected handles its click.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        adView = findViewById(R.id.footerAdView);

        // Subscribers get no native ad request and the placeholder is collapsed with GONE so it
        // takes no space; everyone else gets a load request and a visible placeholder.
        if(!new PaymentSubscription(this).isSubscribed()){
            String adUnitId = getString(R.string.nativeAd);
            SettingsAdLoader nativeAdListener = new SettingsAdLoader(this);
            AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forNativeAd(nativeAdListener).build();
            // addTestDevice makes requests from that device count as test requests.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()); // registered test device
            FrameLayout fl_adplaceholder = (FrameLayout) findViewCached(R.id.fl_adplaceholder);
            fl_adplaceholder.setVisibility(View.VISIBLE);
        }else {
            FrameLayout fl_adplaceholder = (FrameLayout) findViewCached(R.id.fl_adplaceholder);
            fl_adplaceholder.setVisibility(View.GONE);
        }

        // A switch on a null String throws, so the null check is required; an unlisted code leaves
        // tvLang with the layout's own text.
        if (prefs.getLanguage() != null)  {
            switch (prefs.getLanguage()) {
                case "en": // English
                    ((TextView)findViewCached(R.id.tvLang)).setText("English");
                    break;
                case "ar": //عربى
                    ((TextView)findViewCached(R.id.tvLang)).setText("عربى");
                    break;
                case "hi": //हिंदी
                    ((TextView)findViewCached(R.id.tvLang)).setText("हिंदी");
                    break;
                case "pt": //portugues
                    ((TextView)findViewCached(R.id.tvLang)).setText("português");
                    break;
            }
        }

        // Later handlers all log through this field.
        analytics = new AnalyticsLogger(this, 14);
        analytics.log("Settings Activity : screen shown");


        themeTitle = findViewById(R.id.tvTheme);
        themeDesc = findViewById(R.id.tvThemeDesc);
        removeAdsButton = findViewById(R.id.btnRemoveAds);
        languagesLayout = findViewById(R.id.layLanguages);
        themeSwitch = findViewById(R.id.switchTheme);
        vibrateSwitch = findViewById(R.id.switchVibrate);
        beepSwitch = findViewById(R.id.switchBeep);
        copySwitch = findViewById(R.id.switchCopy);
        historySwitch = findViewById(R.id.switchHistory);
        rateUsLayout = findViewById(R.id.layRateUs);
        shareAppLayout = findViewById(R.id.layShareApp);
        moreAppsLayout = findViewById(R.id.layMoreApps);
        privacyPolicyLayout = findViewById(R.id.layPrivacyPolicy);
        deleteHistoryLayout = findViewById(R.id.layDeleteHistory);

        // The keys and defaults here must match those written by the click handlers below; history
        // saving defaults to on, the rest to off.
        beepSwitch.setChecked(prefs.preferences.getBoolean("beep", false));
        copySwitch.setChecked(prefs.preferences.getBoolean("autoCopy", false));
        historySwitch.setChecked(prefs.preferences.getBoolean("autoSaveHistory", true));
        vibrateSwitch.setChecked(prefs.preferences.getBoolean("vibration", false));
        themeSwitch.setChecked(prefs.isDarkTheme());
        String themeName;
        String themeDescription;
        // In dark mode the row offers light mode, and the reverse, so the text always describes
        // what toggling would do.
        if (prefs.isDarkTheme()) {
            themeName = getString(R.string.light_mode);
            themeDescription = getString(R.string.turn_on_light_mode);
        } else {
            themeName = getString(R.string.dark_mode);
            themeDescription = getString(R.string.turn_on_dark_mode);
        }
        themeTitle.setText(themeName);
        themeDesc.setText(themeDescription);

        removeAdsButton.setOnClickListener(view -> {
            analytics.log("Settings Activity : remove ad clicked");
            startActivity(new Intent(this, InAppActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        });

        // The dialog's item order fixes the index mapping: English 0, Arabic 1, Hindi 2,
        // Portuguese 3. For example, a stored "hi" preselects item 2. Any other code falls back to
        // index 0.
        languagesLayout.setOnClickListener(view -> {
            analytics.log("Settings Activity : languages clicked");

            int DEFAULT_FLAG = 0;

            // A mutable holder is used because the lambda cannot reassign a local int, and the
            // same holder object is given to both the item and confirm listeners so they see one
            // shared index.
            IntHolder selectedLanguage = new IntHolder();
            selectedLanguage.value = DEFAULT_FLAG;

            if (prefs.getLanguage().equals("en")) {
                selectedLanguage.value = 0;
            } else if (prefs.getLanguage().equals("ar")) {
                selectedLanguage.value = 1;
            } else if (prefs.getLanguage().equals("hi")) {
                selectedLanguage.value = 2;
            } else if (prefs.getLanguage().equals("pt")) {
                selectedLanguage.value = 3;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyThemeAlertDialog);
            CharSequence[] items = new CharSequence[]{"English", "عربى", "हिंदी", "português"};
            DialogInterface.OnClickListener itemClickListener = new LanguageSelectListener(selectedLanguage);
            DialogInterface.OnClickListener confirmListener = new LanguageConfirmListener(this, selectedLanguage);
            DialogInterface.OnClickListener dismissListener = DismissAlertListener.INSTANCE;

            // Opens with the current language already checked.
            builder.setSingleChoiceItems(items, selectedLanguage.value, itemClickListener);
            builder.setPositiveButton("Ok", confirmListener);
            builder.setNegativeButton("Cancel", dismissListener);

            builder.create().show();
        });

        // Saves the new theme, then finishes this screen and starts the splash screen with
        // CLEAR_TOP. Because the theme is read only in onCreate, the restart is what makes the
        // change visible.
        themeSwitch.setOnClickListener(view -> {
            analytics.log("Settings Activity : theme clicked");
            String themeName1;
            String themeDescription1;
            if (themeSwitch.isChecked()) {
                // apply writes asynchronously, so the value is committed in memory before the
                // restart reads it.
                prefs.editor.putBoolean("darkTheme", true);
                prefs.editor.apply();
                themeName1 = getString(R.string.light_mode);
                themeDescription1 = getString(R.string.turn_on_light_mode);
            } else {
                prefs.editor.putBoolean("darkTheme", false);
                prefs.editor.apply();
                themeName1 = getString(R.string.dark_mode);
                themeDescription1 = getString(R.string.turn_on_dark_mode);
            }
            themeTitle.setText(themeName1);
            themeDesc.setText(themeDescription1);
            finish();
            startActivity(new Intent(SettingsActivity.this, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        });

        // The vibrate, beep, copy and history handlers work alike: they store the switch's checked
        // state under its key, and the change takes effect for later scans.
        vibrateSwitch.setOnClickListener(view -> {
            analytics.log("Settings Activity : vibrate clicked");
            if (vibrateSwitch.isChecked()) prefs.editor.putBoolean("vibration", true);
            else prefs.editor.putBoolean("vibration", false);
            prefs.editor.apply();
        });

        beepSwitch.setOnClickListener(view -> {
            analytics.log("Settings Activity : beep clicked");
            if (beepSwitch.isChecked()) prefs.editor.putBoolean("beep", true);
            else prefs.editor.putBoolean("beep", false);
            prefs.editor.apply();
        });

        copySwitch.setOnClickListener(view -> {
            analytics.log("Settings Activity : copy clicked");
            if (copySwitch.isChecked()) prefs.editor.putBoolean("autoCopy", true);
            else prefs.editor.putBoolean("autoCopy", false);
            prefs.editor.apply();
        });

        historySwitch.setOnClickListener(view -> {
            analytics.log("Settings Activity : history clicked");
            if (historySwitch.isChecked()) prefs.editor.putBoolean("autoSaveHistory", true);
            else prefs.editor.putBoolean("autoSaveHistory", false);
            prefs.editor.apply();
        });

        rateUsLayout.setOnClickListener(view -> {
            analytics.log("Settings Activity : rate us clicked");
            // Tries the store app through the market scheme first. NO_HISTORY keeps the store page
            // off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
            Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())
                ));
            }
           });

        shareAppLayout.setOnClickListener(view -> {
            analytics.log("Settings Activity : share app clicked");
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // trimIndent drops the blank first and last lines that surround the message text.
                String shareMessage = "\n            " +
                        "\nLet me recommend you this application\n\n" +
                        "https://play.google.com/store/apps/details?id=" + this.getPackageName() +
                        "\n            ";
                shareIntent.putExtra(Intent.EXTRA_TEXT, StringsKt.trimIndent(shareMessage));
                // A chooser lets the user pick the target app every time; any exception from this
                // is swallowed, so the click then does nothing.
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
            catch(Exception e) {
                // Do nothing
            }
        });

        moreAppsLayout.setOnClickListener(view -> {
            analytics.log("Settings Activity : more apps clicked");
            // Without an app that handles the market scheme, the click is silently ignored.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example+Publisher")
                ));
            }
            catch(ActivityNotFoundException e) {
                // Do nothing
            }
        });

        privacyPolicyLayout.setOnClickListener(view -> {
            analytics.log("Settings Activity : privacy policy clicked");
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy")
            ));
        });

        deleteHistoryLayout.setOnClickListener(view -> {
            analytics.log("Settings Activity : delete history clicked");
            // Inflated with a null parent because the dialog supplies its own container.
            View dialogView = getLayoutInflater().inflate(R.layout.delete_history_layout, null, false);
            AlertDialog.Builder customDialog = new AlertDialog.Builder(SettingsActivity.this);
            customDialog.setView(dialogView);
            AlertDialog dialog = customDialog.create();

            Window window = dialog.getWindow();
            // A transparent window background lets the custom layout's own background and shape
            // show instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView btnYes = dialogView.findViewById(R.id.btnYes);
            TextView btnNo = dialogView.findViewById(R.id.tvNo);

            dialog.show();

            // Both listeners receive the dialog so they can close it; clearing history is left to
            // ClearHistoryClickListener.
            btnYes.setOnClickListener(new ClearHistoryClickListener(SettingsActivity.this, dialog));

            btnNo.setOnClickListener(new DialogDismissListener(dialog));
        });

    }

    /**
     * The ad view is paused before the activity pauses, resumed after it resumes and destroyed
     * before it is torn down, following the AdView lifecycle contract. The null checks cover a
     * layout without footerAdView.
     */
    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
    
    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in onCreate by closing this screen and returning to the
        // previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Created lazily and keyed by boxed view id.
     */
    public HashMap viewCache;
    /**
     * Looks the id up in the map first and calls findViewById only on a miss, storing the result.
     * A null result is cached too, but a null from get still counts as a miss, so missing ids are
     * looked up again on every call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Builds a Locale from the stored code and pushes it into the activity's Resources, so later
     * resource lookups resolve in that language. Requires prefs to be set.
     */
    public final void applyLocale() {
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        String language = this.prefs.getLanguage();
        conf.setLocale(new Locale(language));
        res.updateConfiguration(conf, dm);
    }

    /**
     * Gives code outside the activity access to the analytics logger created in onCreate; it
     * returns null before that point.
     */
    public final AnalyticsLogger getAnalytics() {
        return analytics;
    }

    /**
     * Gives code outside the activity access to the preference store used here.
     */
    public final AppPreferences getPrefs() {
        return prefs;
    }
}
