/*
 * Handles the English entry of the language picker: it stores en as the pending code, shows the
 * United States flag and English name as the choice, and closes the picker dialog; nothing is
 * saved to preferences here.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class EnglishFlagClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public EnglishFlagClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLanguageCode = "en";
        activity.setSelectedLanguage(R.drawable.united_states_flag, "English");
        activity.alertDialog.dismiss();
    }
}
