package androidx.base;

import android.os.Handler;

/**
 * Makes the status check of the signed-in account; the answer is taken in on the given handler's
 * thread.
 */
public class PopupFactory {
    private final Handler handler;

    public PopupFactory(Handler handler) {
        this.handler = handler;
    }

    /** The check, or null when nobody is signed in. */
    public Popup create() {
        DiskInfo account = DiskManager.getCurrentDisk();
        return account == null ? null : new Popup(handler, account);
    }
}
