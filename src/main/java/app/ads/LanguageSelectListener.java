/*
 * Records the index of the tapped item in the shared IntHolder and nothing else;
 * LanguageConfirmListener later turns that index into a language code.
 */
package app.ads;

import android.content.DialogInterface;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {

    public final holders.IntHolder state;

    public LanguageSelectListener(holders.IntHolder state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        state.value = item;
    }
}
