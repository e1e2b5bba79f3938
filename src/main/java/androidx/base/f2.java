package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.response.QrcodeResponse;

/**
 * Baidu's QR sign-in as the app's own server relays it: c() asks the server for a new sign-in,
 * whose qrCodeUrl is Baidu's QR page; the page (in a WebView) shows the code and, once the scan
 * is confirmed, the token.
 */
public class f2 {
    private static final f2 INSTANCE = new f2();

    public static f2 b() {
        return INSTANCE;
    }

    public void c(b<QrcodeResponse> callback) {
        AppServer.<QrcodeResponse>get("/baidu/oauth/authorize/qrcode").retryCount(0).execute(callback);
    }

    /** a error, b success; the same as {@link b1.h0}. */
    public abstract static class b<T> extends b1.h0<T> {
    }
}
