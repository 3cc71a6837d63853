/*
 * Sends debug-level messages to logcat under the single tag TravelBD, which HomeTest filters on.
 */
package dorlalin.ahmed.utility;

import android.content.Context;

public class Log {
    private static final String TAG = "TravelBD";

    public static void PrintLog(Context context, String message) {
        android.util.Log.d(TAG, message);
    }
}
