package androidx.base;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number helpers for sizes and ratios.
 */
public class AspectRatioUtil {
    private static final double TB = 1024d * 1024 * 1024 * 1024;

    /**
     * numerator / denominator rounded half up to scale decimals; 0 when the denominator is 0.
     */
    public static float divide(double numerator, double denominator, int scale) {
        if (denominator == 0) {
            return 0f;
        }
        return BigDecimal.valueOf(numerator)
                .divide(BigDecimal.valueOf(denominator), scale, RoundingMode.HALF_UP)
                .floatValue();
    }

    /**
     * A delay in one unit scaled to another (e.g. microseconds / 1E06 = seconds), rounded to scale
     * decimals.
     */
    public static float scaleDelay(long value, double divisor, int scale) {
        return divide(value, divisor, scale);
    }

    /**
     * used / total as a fraction rounded to scale decimals (0.42 for 42 %).
     */
    public static float usageRatio(long used, long total, int scale) {
        return divide(used, total, scale);
    }

    /**
     * Bytes in TB, rounded to 2 decimals.
     */
    public static float toTb(long bytes) {
        return divide(bytes, TB, 2);
    }

    public static float toTerabytes(long bytes) {
        return toTb(bytes);
    }

    /**
     * The number rounded half up to 2 decimals; null stays null.
     */
    public static Double toDouble(Number value) {
        if (value == null) {
            return null;
        }
        return BigDecimal.valueOf(value.doubleValue()).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A byte count as text in B, KB, MB, GB or TB with two decimals above bytes, e.g. "1.50 GB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f %s", value, units[unit]);
    }
}
