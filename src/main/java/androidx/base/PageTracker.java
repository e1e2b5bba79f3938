package androidx.base;

/**
 * Screen tracking under the name the Aliyun QR login uses; thin delegate of {@link UserTracker}.
 */
public class PageTracker {

    public static void enter(int page) {
        UserTracker.reportActivity(page);
    }
}
