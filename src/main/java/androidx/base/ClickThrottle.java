package androidx.base;

import android.os.SystemClock;

/**
 * Lets at most count actions through in each period of intervalMs: {@link #allow()} is false for
 * the presses beyond that, so a held or repeated key opens a dialog once.
 */
public class ClickThrottle {
    private final int count;
    private final long intervalMs;
    private long periodStart = -1;
    private int allowed;

    public ClickThrottle(int count, long intervalMs) {
        this.count = count;
        this.intervalMs = intervalMs;
    }

    public boolean allow() {
        long now = SystemClock.uptimeMillis();
        if (periodStart < 0 || now - periodStart >= intervalMs) {
            periodStart = now;
            allowed = 0;
        }
        return ++allowed <= count;
    }
}
