/*
 * Confirm-button handler for the settings screen's language dialog: it reads the item index
 * LanguageSelectListener wrote into the shared IntHolder, saves the matching language code,
 * applies the locale, closes settings and starts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP. If
 * no item was tapped, the holder's starting value decides.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import storage.AppPreferences;

import com.belririo.qrscannergenerator.activities.SettingsActivity;
import com.belririo.qrscannergenerator.activities.SplashActivity;

public final class LanguageConfirmListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final holders.IntHolder state;

    public LanguageConfirmListener(SettingsActivity activity, holders.IntHolder state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        Log.e("langItem", "" + state.value);
        // Index 0 saves en, 1 saves ar, 2 saves hi; every other value, negatives included, saves
        // pt.
        if (state.value == 0) {
            AppPreferences prefs = activity.getPrefs();
            prefs.editor.putString("language", "en");
            prefs.editor.apply();
        } else if (state.value == 1) {
            AppPreferences prefs2 = activity.getPrefs();
            prefs2.editor.putString("language", "ar");
            prefs2.editor.apply();
        } else if (state.value == 2) {
            AppPreferences prefs3 = activity.getPrefs();
            prefs3.editor.putString("language", "hi");
            prefs3.editor.apply();
        } else {
            AppPreferences prefs4 = activity.getPrefs();
            prefs4.editor.putString("language", "pt");
            prefs4.editor.apply();
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so reads
        // made after this point in the process see the new code.
        activity.applyLocale();
        activity.finish();
        SettingsActivity settingsActivity = activity;
        Intent intent = new Intent(settingsActivity, SplashActivity.class);
        settingsActivity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
