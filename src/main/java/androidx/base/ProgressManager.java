package androidx.base;

/**
 * Drops the requests still in flight when a page moves on (another name of tk0.j().a(), the HTTP
 * layer's cancelAll), so a late answer for the old folder does not land in the new one.
 */
public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        HttpClient.getInstance().cancelAll();
    }
}
