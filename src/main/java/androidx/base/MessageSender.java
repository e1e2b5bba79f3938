package androidx.base;

/**
 * Sends the Aliyun home screen's reports to the app's server; thin delegate of
 * {@link PopupManager} (status check) and {@link ApiClient} (play report, skip setting).
 */
public class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    public void send(RequestMessage request) {
        PopupManager.getInstance().show(request);
    }

    public void sendNext(NextRequest request) {
        ApiClient.getInstance().sendRequest(request);
    }

    public void sendClientInfo(ClientInfo clientInfo) {
        ApiClient.getInstance().postUser(clientInfo);
    }
}
