package androidx.lifecycle;

import android.content.Context;
import android.util.Log;

/**
 * Screen and click events, written to the log one line per event.
 */
public final class AnalyticsLogger {

    public final Context context;
    public final int id;

    public AnalyticsLogger(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    public void log(String event) {
        Log.i("AnalyticsLogger", event);
    }
}
