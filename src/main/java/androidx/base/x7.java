package androidx.base;

/**
 * Screen tracking under its short name; thin delegate of {@link UserTracker}.
 */
public class x7 {

    /** reportActivity */
    public static void b(int page) {
        UserTracker.reportActivity(page);
    }
}
