package androidx.base;

/**
 * Share status codes under their short names; see {@link ShareStatus}.
 */
public class ee {
    /** The share is gone or shows nothing (ShareStatus.EMPTY). */
    public static final int j = ShareStatus.EMPTY;
}
