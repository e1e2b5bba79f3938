package androidx.base;

import android.util.Log;

/**
 * The app's log. Debug lines are written only while debug is on; errors always are.
 */
public class LogUtil {
    private static final String TAG = "CloudTv";
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg, Throwable th) {
        Log.e(TAG, msg, th);
    }
}
