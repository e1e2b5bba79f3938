package androidx.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the signed-in account's status with the app's server current while a home screen is
 * open: every {@link #INTERVAL_MS} the status check ({@link ApiClient#get}) brings the server's
 * configuration for the account again.
 */
public class SessionManager {
    public static final long INTERVAL_MS = 30 * 60 * 1000L;
    private static final SessionManager INSTANCE = new SessionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            String url = new TokenHelper(handler).getUrl();
            if (url != null) {
                ApiClient.getInstance().get(url, new ApiClient.Callback<String>() {
                });
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Starts the checks; the first runs one interval from now. */
    public void start() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }

    /** On a change of account: the checks for the previous one stop. */
    public static void clear() {
        INSTANCE.stop();
    }
}
