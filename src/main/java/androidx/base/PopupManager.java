package androidx.base;


/**
 * Runs status checks with the app's server: {@code GET /user/status} (common fields of
 * {@link AppServer}, plus the account's nickname) answers {@code {"code":0,"msg":"ok",
 * "data":<AppConfig>}}: the configuration for this device and account (membership switches,
 * blocked words ...). It is put in place ({@link DeviceUtil#setConfig}) and kept for the next
 * start ({@link ConfigUtil}).
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** The server's answer to a status check. */
    public static class StatusReply {
        public int code;
        public String msg;
        public AppConfig data;
    }

    public void show(final Popup popup) {
        AppServer.<StatusReply>get("/user/status")
                .params("nickname", popup.account.getNickname() == null ? "" : popup.account.getNickname())
                .execute(new JsonCallback<StatusReply>() {
                    @Override
                    public void onSuccess(HttpResponse<StatusReply> response) {
                        final StatusReply reply = response.body();
                        if (reply == null || reply.code != 0 || reply.data == null) {
                            return;
                        }
                        popup.handler.post(() -> {
                            ConfigUtil.save(reply.data);
                        });
                    }
                });
    }
}
