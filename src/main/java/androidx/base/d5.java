package androidx.base;

import okhttp3.HttpUrl;

/**
 * The Baidu pan client: d() makes an account the one it calls for, b() asks Baidu pan for the user
 * of an account's access token.
 */
public class d5 {
    public static final String PAN_API = "https://pan.baidu.com/rest/2.0/xpan";
    private static final d5 INSTANCE = new d5();

    private DiskInfo account;

    public static d5 a() {
        return INSTANCE;
    }

    public synchronized void d(DiskInfo account) {
        this.account = account;
    }

    /** The user of the account's access token. */
    public void b(DiskInfo account, b<s5> callback) {
        String url = HttpUrl.get(PAN_API + "/nas").newBuilder()
                .addQueryParameter("method", "uinfo")
                .addQueryParameter("access_token", account.getToken())
                .build().toString();
        HttpClient.<s5>get(url).execute(callback);
    }

    /**
     * b error, c success; a(response) tells a reply that came back but refused the call (no body,
     * or an errno other than 0).
     */
    public abstract static class b<T> extends JsonCallback<T> {

        public boolean a(qx0<T> response) {
            T body = response.a();
            return body == null || (body instanceof Reply && ((Reply) body).errno != 0);
        }

        /** onError */
        public void b(qx0<T> response) {
            super.onError(response);
        }

        /** onSuccess; the callers override it. */
        public void c(qx0<T> response) {
        }

        @Override
        public void onError(HttpResponse<T> response) {
            b(new qx0<>(response));
        }

        @Override
        public void onSuccess(HttpResponse<T> response) {
            c(new qx0<>(response));
        }
    }

    /** What every Baidu pan reply carries: errno 0 on success, else the reason in errmsg. */
    public static class Reply {
        public int errno;
        public String errmsg;
    }
}
