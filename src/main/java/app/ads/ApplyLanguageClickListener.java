/*
 * Applies the language picked on the language screen: the lower-cased selectedLanguageCode is
 * saved to preferences and set as the locale of the activity's resources, then the screen closes
 * and MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package app.ads;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.belririo.qrscannergenerator.activities.LanguageActivity;
import com.belririo.qrscannergenerator.activities.MainActivity;

import java.util.Locale;

public final class ApplyLanguageClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public ApplyLanguageClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Must be non-null because toLowerCase is called on it; the flag listeners store codes
        // such as en, ar, hi or pt here.
        String str = activity.selectedLanguageCode;
        activity.prefs.setLanguage(str.toLowerCase());
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(str.toLowerCase()));
        resources.updateConfiguration(config, metrics);
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
