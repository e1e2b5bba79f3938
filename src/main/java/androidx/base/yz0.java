package androidx.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The resource-search engines, as the app's server configured them (see {@link hs0}); the crawler
 * hub {@link jx0} asks each of them.
 */
public class yz0 {
    /** Seconds an engine may take when the server names none. */
    public static final int DEFAULT_TIMEOUT = 15;

    private static volatile List<hs0.a> sources;
    private static volatile int timeoutSeconds = DEFAULT_TIMEOUT;

    /** The engines; null before the configuration arrived. */
    public static List<hs0.a> a() {
        return sources;
    }

    /** The seconds each engine may take. */
    public static int b() {
        return timeoutSeconds;
    }

    /** Puts the server's engines (and their time limit) in place. */
    public static void c(List<hs0.a> list, Integer option) {
        sources = list == null ? null : new ArrayList<>(list);
        timeoutSeconds = option == null || option <= 0 ? DEFAULT_TIMEOUT : option;
    }
}
