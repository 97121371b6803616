/*
 * Handles the Hindi entry of the language picker: it stores hi as the pending code, shows the
 * India flag and Hindi name as the choice, and closes the picker dialog; nothing is saved to
 * preferences here.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class HindiFlagClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public HindiFlagClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLanguageCode = "hi";
        activity.setSelectedLanguage(R.drawable.india_flag, "हिंदी");
        activity.alertDialog.dismiss();
    }
}
