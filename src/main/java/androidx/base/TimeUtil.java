package androidx.base;

/**
 * Times of day as text ({@link mi} under the name the player base uses).
 */
public class TimeUtil {

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String format(long millis) {
        return mi.e(millis);
    }
}
