package name.belvilia.andutil.util;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class ALog {

    private static final String TAG = "AndUtil";

    public static void e(Throwable t, String message) {
        Log.e(TAG, message, t);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    /**
     * Logs a message and its detail, such as a URL and the data sent to it.
     */
    public static void m(String message, String detail) {
        Log.d(TAG, message + ": " + detail);
    }

}
