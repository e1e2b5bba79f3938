package androidx.base;

/**
 * The local play history.
 */
public class PathUtil {
    /**
     * The data version the history records are kept under.
     */
    private static int version;

    public static void setVersion(int dataVersion) {
        version = dataVersion;
    }
}
