package androidx.base;

import android.os.Handler;
import android.os.Looper;

/**
 * The Aliyun home's background report: while started it posts event 18 at once and then every
 * {@link #INTERVAL_MS}; the home answers 18 by sending its status request to the app's server.
 */
public class BackgroundTask {
    public static final long INTERVAL_MS = 30 * 60 * 1000L;
    private static final BackgroundTask INSTANCE = new BackgroundTask();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AppEventBus.post(18);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static BackgroundTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
