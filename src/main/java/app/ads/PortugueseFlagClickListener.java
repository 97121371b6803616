/*
 * Handles the Portuguese entry of the language picker: it stores pt as the pending code, shows the
 * Brazil flag and Portuguese name as the choice, and closes the picker dialog; nothing is saved to
 * preferences here.
 */
package app.ads;

import android.view.View;

import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.LanguageActivity;

public class PortugueseFlagClickListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public PortugueseFlagClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLanguageCode = "pt";
        activity.setSelectedLanguage(R.drawable.brazil_flag, "Português");
        activity.alertDialog.dismiss();
    }
}
