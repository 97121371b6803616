package androidx.lifecycle;

import android.content.Context;
import android.util.Log;

/**
 * Screen and click events, written to the log one line per event, tagged with the source id the
 * screens pass (14).
 */
public final class AnalyticsLogger {

    private final int sourceId;

    public AnalyticsLogger(Context context, int sourceId) {
        this.sourceId = sourceId;
    }

    public void log(String event) {
        Log.i("AnalyticsLogger", sourceId + ": " + event);
    }
}
