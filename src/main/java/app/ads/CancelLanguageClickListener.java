/*
 * Closes the language screen's alertDialog first, then has the activity show its coming-soon
 * dialog; the tap changes no language state.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class CancelLanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;

    public CancelLanguageClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.alertDialog.dismiss();
        activity.showComingSoonDialog();
    }
}
