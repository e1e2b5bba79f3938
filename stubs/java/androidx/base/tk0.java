package androidx.base;

/**
 * Stands in for OkGo's entry class under its obfuscated name; thin twin of {@link HttpClient}.
 */
public class tk0 {
    private static final tk0 INSTANCE = new tk0();

    /** getInstance */
    public static tk0 j() {
        return INSTANCE;
    }

    /** get(url) */
    public static <T> t20<T> c(String url) {
        return new t20<>(url);
    }

    /** cancelAll */
    public void a() {
        HttpClient.getInstance().cancelAll();
    }

    /** cancelTag */
    public void b(Object tag) {
        HttpClient.getInstance().cancelTag(tag);
    }
}
