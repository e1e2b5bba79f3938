package androidx.base;

/**
 * The Quark client under its short name; thin delegate of {@link QuarkApi}.
 */
public class aq0 {
    private static final aq0 INSTANCE = new aq0();

    /** getInstance */
    public static aq0 h() {
        return INSTANCE;
    }

    /** {@link QuarkApi.Callback} under its short names: {@code a} onError, {@code b} onSuccess. */
    public abstract static class c0<T> extends QuarkApi.Callback<T> {
        /** onError */
        public void a(qx0<T> response) {
            super.onError(response);
        }

        /** onSuccess */
        public void b(qx0<T> response) {
        }

        @Override
        public void onError(HttpResponse<T> response) {
            a(new qx0<>(response));
        }

        @Override
        public void onSuccess(HttpResponse<T> response) {
            b(new qx0<>(response));
        }
    }

    /** getAccount: the account of a token */
    public void A(String token, c0<sp0> callback) {
        QuarkApi.getInstance().getAccount(token, callback);
    }

    /** getToken: opens a session with a service ticket */
    public void C(String serviceTicket, c0<eq0> callback) {
        QuarkApi.getInstance().getToken(serviceTicket, callback);
    }

    /** listFiles: the first entries of a folder */
    public void i(String dirId, int count, c0<cq0> callback) {
        QuarkApi.getInstance().listFiles(dirId, count, callback);
    }

    /** search */
    public void J(String keyword, c0<cq0> callback) {
        QuarkApi.getInstance().search(keyword, callback);
    }

    /** getFileInfo */
    public void l(String fid, c0<bq0> callback) {
        QuarkApi.getInstance().getFileInfo(fid, callback);
    }

    /** switchAccount */
    public void L(vi1 diskInfo) {
        QuarkApi.getInstance().switchAccount(diskInfo);
    }

    /** listFilesByPage */
    public void m(String dirId, int pageSize, int page, c0<cq0> callback) {
        QuarkApi.getInstance().listFilesByPage(dirId, pageSize, page, callback);
    }

    /** queryQrStatus */
    public void q(String qrToken, c0<y20> callback) {
        QuarkApi.getInstance().queryQrStatus(qrToken, callback);
    }

    /** getQrToken */
    public void r(c0<x20> callback) {
        QuarkApi.getInstance().getQrToken(callback);
    }

    /** listShareFiles: a folder of a share */
    public void u(String dirFid, String shareId, String shareToken, c0<cq0> callback) {
        QuarkApi.getInstance().listShareFiles(dirFid, shareId, shareToken, callback);
    }

    /** requestShareToken */
    public void w(String shareId, String pass, c0<hr0> callback) {
        QuarkApi.getInstance().requestShareToken(shareId, pass, callback);
    }
}
