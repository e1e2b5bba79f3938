package androidx.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's pool of background threads for work that must stay off the main thread (file
 * downloads, the play proxy).
 */
public class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return POOL;
    }
}
