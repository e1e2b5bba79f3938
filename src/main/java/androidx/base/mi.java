package androidx.base;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time and date texts: play durations and positions, and file or record times.
 */
public class mi {

    /**
     * A duration in milliseconds as "H:mm:ss", or "mm:ss" under an hour.
     */
    public static String a(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * A duration in seconds formatted like {@link #a(long)}.
     */
    public static String c(long seconds) {
        return a(seconds * 1000);
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm"; 0 or less gives "".
     */
    public static String e(long millis) {
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    /**
     * A duration in seconds given as text (Aliyun's "1234.56") formatted like {@link #a(long)};
     * text that is not a number gives "".
     */
    public static String f(String seconds) {
        try {
            return a((long) (Double.parseDouble(seconds) * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A date as "yyyy-MM-dd"; 0 or less gives "".
     */
    public static String g(long millis) {
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    /**
     * An ISO-8601 time (e.g. "2023-05-01T08:30:00.000Z") in local time as "yyyy-MM-dd HH:mm"; text
     * that cannot be read is returned unchanged.
     */
    public static String j(String isoTime) {
        long millis = k(isoTime);
        return millis > 0 ? e(millis) : isoTime;
    }

    /**
     * {@link #k(String)} as a Date; null when the text cannot be read.
     */
    public static Date i(String time) {
        long millis = k(time);
        return millis > 0 ? new Date(millis) : null;
    }

    /**
     * Reads an ISO-8601 UTC time ("2023-05-01T08:30:00.000Z", with or without milliseconds) or a
     * local "yyyy-MM-dd HH:mm:ss" into milliseconds; 0 when it cannot be read.
     */
    public static long k(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            if (pattern.endsWith("'Z'")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return format.parse(time).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }
}
