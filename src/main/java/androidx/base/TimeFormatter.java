package androidx.base;

/**
 * File times and durations as text ({@link mi} under the name the video list uses).
 */
public class TimeFormatter {

    /** An ISO-8601 file time (Aliyun's updated_at) as "yyyy-MM-dd HH:mm". */
    public static String formatTime(String isoTime) {
        return mi.j(isoTime);
    }

    /** A duration in seconds given as text as "H:mm:ss", or "mm:ss" under an hour. */
    public static String formatDuration(String seconds) {
        return mi.f(seconds);
    }
}
