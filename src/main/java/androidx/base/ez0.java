package androidx.base;

/**
 * The listings of one share kept by its token, under its short name; thin twin of
 * {@link ItemCache}.
 */
public class ez0 extends ItemCache {

    /** bindToken */
    public void a(String shareToken) {
        bindToken(shareToken);
    }
}
