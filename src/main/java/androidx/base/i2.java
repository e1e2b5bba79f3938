package androidx.base;

/**
 * Short names of {@link LogUtil}: a debug, c error, f warning.
 */
public class i2 extends LogUtil {

    public static void a(String format, Object... args) {
        d(format, args);
    }

    public static void c(String format, Object... args) {
        error(format, args);
    }

    public static void f(String format, Object... args) {
        warn(format, args);
    }
}
