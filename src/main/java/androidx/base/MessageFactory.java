package androidx.base;

import android.os.Handler;

/**
 * The Aliyun home screen's reports to the app's server: the status check of the signed-in
 * account (see {@link PopupFactory}) and the play report (see {@link TokenHelper#buildRequest}).
 */
public class MessageFactory {
    private final Handler handler;

    public MessageFactory(Handler handler) {
        this.handler = handler;
    }

    /** The status check, or null when nobody is signed in. */
    public RequestMessage createRequest() {
        DiskInfo account = DiskManager.getCurrentDisk();
        return account == null ? null : new RequestMessage(handler, account);
    }

    /** The play report with this device and the signed-in account filled in where missing. */
    public NextRequest createNext(NextRequest request) {
        new TokenHelper(handler).buildRequest(request);
        return request;
    }
}
