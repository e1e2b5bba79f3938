package androidx.base;

import java.util.Date;

/**
 * Reads dates of the drives' replies.
 */
public class DateUtil {

    /**
     * An ISO-8601 UTC time or "yyyy-MM-dd HH:mm:ss" as a Date; null when it cannot be read.
     */
    public static Date parse(String time) {
        return mi.i(time);
    }
}
