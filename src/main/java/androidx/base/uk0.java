package androidx.base;

/**
 * Short names of {@link CacheManager}, by delegation: g clear, k setUserId, i reload.
 */
public class uk0 {
    private static final uk0 INSTANCE = new uk0();

    public static uk0 b() {
        return INSTANCE;
    }

    public void g() {
        CacheManager.getInstance().clear();
    }

    public void k(String userId) {
        CacheManager.getInstance().setUserId(userId);
    }

    public void i() {
        CacheManager.getInstance().reload();
    }
}
