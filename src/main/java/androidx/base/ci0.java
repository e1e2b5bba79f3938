package androidx.base;

import android.os.SystemClock;

/**
 * Click throttle (obfuscated name): lets at most count presses through in any intervalMs, so
 * {@code new ci0(1, 500)} ignores a second press that comes within half a second of the first.
 */
public class ci0 {
    private final int count;
    private final long intervalMs;
    private long windowStart;
    private int passed;

    public ci0(int count, long intervalMs) {
        this.count = count;
        this.intervalMs = intervalMs;
    }

    /**
     * Whether this press may act.
     */
    public synchronized boolean a() {
        long now = SystemClock.uptimeMillis();
        if (passed == 0 || now - windowStart >= intervalMs) {
            windowStart = now;
            passed = 0;
        }
        if (passed >= count) {
            return false;
        }
        passed++;
        return true;
    }
}
