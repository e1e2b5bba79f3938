package androidx.base;

/**
 * Short name of {@link UserManager}: e is isVip.
 */
public class ri1 {

    public static boolean e() {
        return UserManager.isVip();
    }
}
