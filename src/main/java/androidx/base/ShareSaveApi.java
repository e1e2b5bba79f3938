package androidx.base;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * "追更" saves of Quark shares through the app's server: the server takes the chosen files of a
 * share into a share of its own (so that it can follow the share's updates) and the client then
 * saves from that share. The server runs a save as a task: {@link #saveShareFiles} starts it,
 * {@link #querySaveResult} asks after it until it answers with the share, and
 * {@link #markSaved} reports that the files reached the account's drive.
 */
public class ShareSaveApi {
    private static final ShareSaveApi INSTANCE = new ShareSaveApi();

    public static ShareSaveApi getInstance() {
        return INSTANCE;
    }

    /** Starts the server's save of these files of the share; answers the task's id. */
    public void saveShareFiles(ShareFileNode share, List<FileListResult.Data.FileItem> items,
                               Callback<ShareSaveInfo> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", DiskManager.getUserId());
        body.addProperty("deviceId", AppServer.getDeviceId());
        body.addProperty("shareCode", share.getShareCode());
        body.addProperty("sharePwd", share.getShareInfo() == null ? null : share.getShareInfo().getSharePwd());
        body.addProperty("keyword", share.getShareInfo() == null ? null : share.getShareInfo().getKeywordName());
        body.addProperty("parentFid", items.isEmpty() ? null : items.get(0).getParentFid());
        JsonArray fids = new JsonArray();
        JsonArray fidTokens = new JsonArray();
        for (FileListResult.Data.FileItem item : items) {
            fids.add(item.getFid());
            fidTokens.add(item.getFidToken());
        }
        body.add("fidList", fids);
        body.add("fidTokenList", fidTokens);
        AppServer.<ShareSaveInfo>postJson("/share/quark/save", body.toString()).execute(callback);
    }

    /** The finished save (its share), or a null body while the task still runs. */
    public void querySaveResult(String taskId, Callback<ShareSaveInfo> callback) {
        AppServer.<ShareSaveInfo>get("/share/quark/save/result").params("taskId", taskId).execute(callback);
    }

    /** Reports that the files of this source folder were saved into the account's drive. */
    public void markSaved(String parentFid) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", DiskManager.getUserId());
        body.addProperty("deviceId", AppServer.getDeviceId());
        body.addProperty("parentFid", parentFid);
        AppServer.<String>postJson("/share/quark/saved", body.toString()).execute(new JsonCallback<String>() {
        });
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class Callback<T> extends JsonCallback<T> {
    }
}
