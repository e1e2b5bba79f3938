package androidx.base;

import android.os.Handler;

/**
 * One status check of the signed-in account with the app's server (see {@link PopupManager}):
 * the account, and the handler whose thread takes in the answer.
 */
public class Popup {
    final Handler handler;
    final DiskInfo account;

    Popup(Handler handler, DiskInfo account) {
        this.handler = handler;
        this.account = account;
    }
}
