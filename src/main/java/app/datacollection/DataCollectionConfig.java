/*
 * Works out at construction whether Firebase data collection starts enabled for one persistence
 * key. A value stored in this key's preferences wins; failing that, the app's manifest meta-data
 * is checked; otherwise it is true. The answer lands in dataCollectionEnabled, and the context,
 * preferences and Publisher are kept as fields.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public class DataCollectionConfig {
    public final Context appContext;
    public final SharedPreferences sharedPreferences;
    public final Publisher settings;
    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context appContext, String persistenceKey, Publisher settings) {
        // From API 24 the preferences live in device-protected storage, which can be read before
        // the user first unlocks the device.
        if (Build.VERSION.SDK_INT >= 24) {
            appContext = ContextCompat.createDeviceProtectedStorageContext(appContext);
        }
        this.appContext = appContext;
        // The file name embeds persistenceKey, so each key keeps its own preferences file.
        this.sharedPreferences = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        this.settings = settings;
        boolean enabledByDefault = true;
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabledByDefault = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        Bundle metaData = applicationInfo.metaData;
                        // Only a present key changes the result, even when its value is false; a
                        // missing key, missing metaData or NameNotFoundException all keep true.
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabledByDefault = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default
            }
        }
        this.dataCollectionEnabled = enabledByDefault;
    }
}
