/*
 * Dialog button handler that dismisses the dialog it is called for; having no fields, the static
 * INSTANCE can serve any number of dialogs.
 */
package app.ads;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {

    public static final DismissAlertListener INSTANCE = new DismissAlertListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
