package androidx.base;

/**
 * {@link AspectRatioUtil}'s rounding and division under the names the Quark history uses.
 */
public class NumberUtil {

    /**
     * Rounds half up to 2 decimals.
     */
    public static Double round(double value) {
        return AspectRatioUtil.toDouble(value);
    }

    /**
     * numerator / denominator rounded to scale decimals; 0 when the denominator is 0.
     */
    public static float divide(Double numerator, Double denominator, int scale) {
        return AspectRatioUtil.divide(numerator, denominator, scale);
    }
}
