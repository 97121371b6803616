package app.ads;

import android.view.View;
import android.widget.Toast;

import storage.AppPreferences;

import com.belririo.qrscannergenerator.R;
import com.belririo.qrscannergenerator.activities.SettingsActivity;

public final class ClearHistoryClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ClearHistoryClickListener(SettingsActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // The dialog is closed first. Only the history slots and their count are then removed and committed on this thread
        // before the toast is shown.
        dialog.dismiss();
        AppPreferences prefs = activity.getPrefs();
        for (int i = 1; i <= prefs.getScanCount(); i++) {
            prefs.editor.remove("Scan" + i).remove("ScanType" + i).remove("QrType" + i).remove("time" + i).remove("ScanId" + i);
        }
        prefs.editor.remove("scanCount");
        prefs.editor.commit();
        Toast.makeText(activity, activity.getString(R.string.history_deleted), Toast.LENGTH_SHORT).show();
    }
}
