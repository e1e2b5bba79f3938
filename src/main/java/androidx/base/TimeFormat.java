package androidx.base;

/**
 * Play times as text ({@link mi} under a readable name).
 */
public class TimeFormat {

    /** A duration in seconds as "H:mm:ss", or "mm:ss" under an hour. */
    public static String formatSeconds(long seconds) {
        return mi.c(seconds);
    }
}
