/*
 * Handles the Arabic entry of the language picker: it stores ar as the pending code, shows the
 * Saudi flag and Arabic name as the choice, and closes the picker dialog; nothing is saved to
 * preferences here.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class ArabicFlagClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public ArabicFlagClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLanguageCode = "ar";
        activity.setSelectedLanguage(R.drawable.saudi_arabia_flag, "عربى");
        activity.alertDialog.dismiss();
    }
}
