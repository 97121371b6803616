/*
 * Handles a tap on LanguageActivity's language row by inflating dialog_language, giving each of
 * its seven rows a listener and showing the view as an AlertDialog. Every listener is built with
 * the activity, so the listeners share the activity's state rather than this object's.
 */
package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ads.ArabicFlagClickListener;
import app.ads.CancelLanguageClickListener;
import app.ads.ConfirmLanguageClickListener;
import app.ads.DismissLanguageClickListener;
import app.ads.EnglishFlagClickListener;
import app.ads.HindiFlagClickListener;
import app.ads.PortugueseFlagClickListener;

import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.LanguageActivity;

/**
 * Opens the language dialog. The four offered languages select themselves; the other three rows
 * lead to the coming-soon dialog. The dialog is kept in activity.alertDialog so the row
 * listeners can close it.
 */
public class LanguageItemClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public LanguageItemClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The parent is null because the dialog attaches the view itself, and a new view is
        // inflated on every tap.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_language, null);
        view.findViewById(R.id.layEnglish).setOnClickListener(new EnglishFlagClickListener(activity));
        view.findViewById(R.id.layArabic).setOnClickListener(new ArabicFlagClickListener(activity));
        view.findViewById(R.id.layHindi).setOnClickListener(new HindiFlagClickListener(activity));
        view.findViewById(R.id.layPortuguese).setOnClickListener(new PortugueseFlagClickListener(activity));
        view.findViewById(R.id.layFrench).setOnClickListener(new ConfirmLanguageClickListener(activity));
        view.findViewById(R.id.layGerman).setOnClickListener(new CancelLanguageClickListener(activity));
        view.findViewById(R.id.laySpanish).setOnClickListener(new DismissLanguageClickListener(activity));

        // Each tap overwrites the stored reference, so the row listeners always reach the dialog
        // that was opened last.
        activity.alertDialog = new AlertDialog.Builder(activity).setView(view).create();
        activity.alertDialog.show();
    }
}
