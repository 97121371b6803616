/*
 * Closes the language screen's alertDialog and opens the activity's coming-soon dialog in its
 * place, leaving selectedLanguageCode unchanged.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class DismissLanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;

    public DismissLanguageClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.alertDialog.dismiss();
        activity.showComingSoonDialog();
    }
}
