package androidx.base;

import android.os.Handler;

/**
 * The status check of the signed-in account under the name the Aliyun home screen uses; same as
 * {@link Popup}.
 */
public class RequestMessage extends Popup {

    RequestMessage(Handler handler, DiskInfo account) {
        super(handler, account);
    }
}
