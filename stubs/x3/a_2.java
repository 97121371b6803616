// Stand-in for the Play Billing library's logging and response helpers, under the names
// InAppActivity calls.
package x3;

import android.os.Bundle;
import android.util.Log;

public final class a_2 {

    /** Logs a progress message. */
    public static void e(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Logs a failure. */
    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The "RESPONSE_CODE" of a store answer; a missing answer or code counts as error (6).
     */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    /** The "DEBUG_MESSAGE" of a store answer, "" when there is none. */
    public static String d(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
