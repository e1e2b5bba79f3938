package androidx.base;

/**
 * Short names of {@link ToastUtil}: b shows a message, e a hint.
 */
public class jf1 extends ToastUtil {

    public static void b(String msg) {
        show(msg);
    }

    public static void e(String msg) {
        showHint(msg);
    }
}
