package androidx.base;

/**
 * Play times as text ({@link mi} under a readable name).
 */
public class TimeFormat {

    /** A duration in seconds as "H:mm:ss", or "mm:ss" under an hour. */
    public static String formatSeconds(long seconds) {
        return mi.c(seconds);
    }

    public static String formatSec(long seconds) {
        return formatSeconds(seconds);
    }

    /** A duration in milliseconds, formatted the same way. */
    public static String formatMs(long millis) {
        return mi.a(millis);
    }
}
