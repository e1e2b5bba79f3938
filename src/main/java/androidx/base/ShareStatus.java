package androidx.base;

/**
 * What a share turned out to be when opened from a resource search, as reported to the app's
 * server (SearchEvent status; 0 is a share that lists files).
 */
public class ShareStatus {
    /** The share is gone or its token was refused (HTTP 401). */
    public static final int EXPIRED = 1;
    /** Reading the share failed otherwise. */
    public static final int ERROR = 2;
    /** The share lists no files. */
    public static final int EMPTY = 3;
}
