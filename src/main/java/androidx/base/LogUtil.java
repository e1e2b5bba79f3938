/*
 * Every line goes through android.util.Log under one tag; d, debug and log all pass the debug flag
 * check in d, while warn, e and error skip it.
 */
package androidx.base;

import android.util.Log;

/**
 * The app's log. Debug lines are written only while debug is on; warnings and errors always are.
 * Messages with arguments are String.format patterns.
 */
public class LogUtil {
    private static final String TAG = "CloudTv";
    /**
     * Starts false, so debug lines are dropped until setDebug(true).
     */
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String format, Object... args) {
        if (debug) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void debug(String format, Object... args) {
        d(format, args);
    }

    public static void log(String format, Object... args) {
        d(format, args);
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable th) {
        Log.e(TAG, msg, th);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is not formatted, so a literal % cannot throw, and a null
        // message becomes "null".
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
