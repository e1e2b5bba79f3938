package androidx.base;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Opens an Aliyun share with its password, on the calling thread: the share token the web API
 * gives for it.
 */
public class ShareClient {
    private static final ShareClient INSTANCE = new ShareClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static ShareClient getInstance() {
        return INSTANCE;
    }

    /** The share's token, or null when the share or the password is refused or unreachable. */
    public ShareInfo getShareInfo(String shareId, String sharePwd) {
        JsonObject body = new JsonObject();
        body.addProperty("share_id", shareId);
        body.addProperty("share_pwd", sharePwd == null ? "" : sharePwd);
        Request request = new Request.Builder()
                .url(ApiCallback.WEB_API + "/v2/share_link/get_share_token")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = HttpClientManager.getInstance().getClient().newCall(request).execute()) {
            ResponseBody reply = response.body();
            if (!response.isSuccessful() || reply == null) {
                LogUtil.warn("分享打开失败: %s HTTP %d", shareId, response.code());
                return null;
            }
            return new Gson().fromJson(reply.string(), ShareInfo.class);
        } catch (IOException | RuntimeException e) {
            LogUtil.warn("分享打开出错: %s %s", shareId, e);
            return null;
        }
    }
}
