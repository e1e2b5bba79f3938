package androidx.base;

/**
 * {@link RateLimiter} under the name the Aliyun home uses.
 */
public class ClickCounter extends RateLimiter {

    public ClickCounter(int count, long intervalMs) {
        super(count, intervalMs);
    }
}
