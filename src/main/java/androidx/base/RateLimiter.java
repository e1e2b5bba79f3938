package androidx.base;

import android.os.SystemClock;

/**
 * Detects a burst of presses: {@link #click()} is true when it completes count presses, each
 * within intervalMs of the previous one. A gap longer than that starts counting again.
 */
public class RateLimiter {
    private final int count;
    private final long intervalMs;
    private int hits;
    private long lastTime;

    public RateLimiter(int count, long intervalMs) {
        this.count = count;
        this.intervalMs = intervalMs;
    }

    public boolean click() {
        long now = SystemClock.uptimeMillis();
        hits = now - lastTime <= intervalMs ? hits + 1 : 1;
        lastTime = now;
        if (hits >= count) {
            hits = 0;
            return true;
        }
        return false;
    }
}
