package androidx.base;

/**
 * Short names of {@link AspectRatioUtil}: b divides (e.g. a video's width by its height), d formats
 * a size.
 */
public class ek0 extends AspectRatioUtil {

    public static float b(double numerator, double denominator, int scale) {
        return divide(numerator, denominator, scale);
    }

    /** Rounds to 2 decimals. */
    public static Double c(Number value) {
        return toDouble(value);
    }

    public static String d(long bytes) {
        return formatSize(bytes);
    }
}
