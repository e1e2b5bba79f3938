package androidx.base;

/**
 * {@link SessionManager} under the name the Aliyun home uses.
 */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        SessionManager.getInstance().start();
    }

    public void stop() {
        SessionManager.getInstance().stop();
    }
}
