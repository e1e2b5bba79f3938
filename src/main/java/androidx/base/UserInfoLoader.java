package androidx.base;

import android.os.Handler;

/**
 * Reads the signed-in account for the user dialog's membership line. The handler is the
 * caller's; reading the account needs no other thread.
 */
public class UserInfoLoader {
    public UserInfoLoader(Handler handler) {
    }

    /** The current account, or null when nobody is signed in. */
    public CloudUser getCloudUser() {
        DiskInfo account = DiskManager.getCurrentUser();
        return account == null ? null : CloudUser.of(account);
    }
}
