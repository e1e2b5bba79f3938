package androidx.base;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * The Quark home screen's calls to the app's server: the account's status check (which brings
 * the server's configuration), the play report, the skip setting of a series, and invite codes.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private static final Gson GSON = new Gson();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * The drive client, as the player base reaches it ({@code ApiClient.get().getFile(..)},
     * getDownloadUrl, getPlayInfo with ApiClient.Callback): {@link DriveApi}, which knows the
     * file being played may be a Quark one.
     */
    public static DriveApi get() {
        return DriveApi.getInstance();
    }

    /**
     * The status check at this address ({@link TokenHelper#getUrl()}): the configuration it
     * answers is put in place before the callback hears of it, as {@link PopupManager} does.
     */
    public void get(String url, Callback<String> callback) {
        HttpClient.<String>get(url).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    PopupManager.StatusReply reply = GSON.fromJson(response.body(), PopupManager.StatusReply.class);
                    if (reply != null && reply.code == 0 && reply.data != null) {
                        ConfigUtil.save(reply.data);
                    }
                } catch (JsonSyntaxException e) {
                    LogUtil.e("status reply unreadable", e);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                callback.onError(response);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /** Sends a play report. */
    public void sendRequest(ReqParams params) {
        AppServer.<String>postJson("/play/report", GSON.toJson(params)).execute(new JsonCallback<String>() {
        });
    }

    /** Sends the intro/outro skip setting of a series. */
    public void postUser(UserParams params) {
        AppServer.<String>postJson("/play/skip", GSON.toJson(params)).execute(new JsonCallback<String>() {
        });
    }

    /** Binds an invite code to this device and account; code 0 when it was taken. */
    public void checkInvite(String inviteCode, Callback<InviteCodeResp> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("inviteCode", inviteCode);
        body.addProperty("userId", DiskManager.getUserId());
        body.addProperty("deviceId", AppServer.getDeviceId());
        AppServer.<InviteCodeResp>postJson("/user/invite", body.toString()).execute(callback);
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class Callback<T> extends JsonCallback<T> {
    }
}
