/*
 * View click handler bound to the AlertDialog given at construction, which it dismisses on every
 * click.
 */
package app.ads;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }
}
