/*
 * Sleeps without a checked exception, restoring the thread's interrupt flag if woken early.
 */
package androidx.base;

public class ThreadUtil {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
