package app.ads;

import android.content.DialogInterface;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {

    public final l8.n_2 state;

    public LanguageSelectListener(l8.n_2 state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // Only records the index; LanguageConfirmListener reads it and applies the language.
        state.h = item;
    }
}
