package androidx.base;

import android.os.Handler;

import com.welsatra.cloudisk.tv.base.App;

import okhttp3.HttpUrl;

/**
 * Addresses and fields of the signed-in account's reports to the app's server, for the Quark
 * home screen: the status check ({@link PopupManager}'s {@code GET /user/status}) and the play
 * report.
 */
public class TokenHelper {
    private final Handler handler;

    /** The handler of the screen the reports are made for. */
    public TokenHelper(Handler handler) {
        this.handler = handler;
    }

    /** The status check address of the signed-in account, or null when nobody is signed in. */
    public String getUrl() {
        Popup popup = new PopupFactory(handler).create();
        if (popup == null) {
            return null;
        }
        String nickname = popup.account.getNickname();
        return HttpUrl.get(AppServer.url("/user/status")).newBuilder()
                .addQueryParameter("nickname", nickname == null ? "" : nickname)
                .build().toString();
    }

    /** The play report with this device and the signed-in account filled in where missing. */
    public ReqParams buildRequest(ReqParams params) {
        if (params.getDeviceId() == null || params.getDeviceId().isEmpty()) {
            params.setDeviceId(IdUtil.getDeviceId(App.getInstance()));
        }
        DiskInfo account = DiskManager.getCurrentDisk();
        if (account != null && (params.getUserId() == null || params.getUserId().isEmpty())) {
            params.setUserId(account.getUserId());
        }
        return params;
    }
}
