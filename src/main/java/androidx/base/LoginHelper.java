package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;

/**
 * Saving an Aliyun sign-in under the name the official QR login uses: the account is stored
 * ({@link DiskManager#saveLoginResult}, which makes it current) and its session put in use; the
 * Aliyun home then goes back to its root and reloads the user (event 38).
 */
public class LoginHelper {

    public static void saveLoginResult(LoginResult loginResult) {
        DiskManager.saveLoginResult(loginResult);
        ApiCallback.getInstance().setLoginResult(loginResult);
        AppEventBus.post(38);
    }
}
