package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the history slots, kept in one preferences file. History slot i is
 * stored under "Scan"+i, "ScanType"+i, "QrType"+i, "time"+i and "ScanId"+i.
 */
public class AppPreferences {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getLanguage() {
        return preferences.getString("language", "en");
    }

    public void setLanguage(String language) {
        editor.putString("language", language);
        editor.apply();
    }

    public boolean isDarkTheme() {
        return preferences.getBoolean("darkTheme", false);
    }

    /**
     * The number of the last history slot written; 0 when there is no history.
     */
    public int getScanCount() {
        return preferences.getInt("scanCount", 0);
    }

    public void setScanCount(int count) {
        editor.putInt("scanCount", count);
        editor.apply();
    }

    public void saveScanTime(int i, long time) {
        editor.putLong("time" + i, time);
        editor.apply();
    }

    public void saveScannedData(int i, String data) {
        editor.putString("Scan" + i, data);
        editor.apply();
    }

    public void saveScanId(int i, int id) {
        editor.putInt("ScanId" + i, id);
        editor.apply();
    }

    /**
     * "Scan", "Create" or "Saved": the History tab the entry is listed under.
     */
    public void saveScanType(int i, String type) {
        editor.putString("ScanType" + i, type);
        editor.apply();
    }

    public void saveScanFormat(int i, String format) {
        editor.putString("QrType" + i, format);
        editor.apply();
    }
}
