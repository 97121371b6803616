/*
 * Dismisses the language screen's alertDialog, then calls showComingSoonDialog on the activity; no
 * language code or preference is touched.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class ConfirmLanguageClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public ConfirmLanguageClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.alertDialog.dismiss();
        activity.showComingSoonDialog();
    }
}
