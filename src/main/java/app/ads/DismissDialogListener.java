/*
 * Dismisses the dialog whose button was clicked and ignores the index w; it keeps no state, so
 * INSTANCE is shared.
 */
package app.ads;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface d, int w) {
        d.dismiss();
    }
}
