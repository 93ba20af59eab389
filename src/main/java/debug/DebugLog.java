package debug;

import android.util.Log;

/**
 * Debug logging for the login helpers.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void error(String message, String detail) {
        Log.e(TAG, message + detail);
    }
}
