package androidx.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.Response;
import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Aliyun Drive client and the Aliyun session in one: {@link #getInstance()} holds the signed-in
 * account's {@link LoginResult} (tokens and drive ids) and sends every Aliyun request with its
 * token. The other names callers use for it ({@link b1}, {@link DriveApi}, {@link AliyunDriveApi},
 * {@link CloudApi}, {@link CloudDiskApi}, {@link c1}, {@link a1}) delegate here.
 * <p>
 * The account's own drive is reached through the open-platform API ({@link #OPEN_API}); public
 * shares (share token, share listing, saving with a batch of "/file/copy") through the web API
 * ({@link #WEB_API}), as the passport sign-in's session does. Every call is a JSON POST with
 * {@code Authorization: <tokenType> <accessToken>}; the answer is parsed into the type the callback
 * is declared with and handed to it on the main thread.
 */
public class ApiCallback {
    public static final String OPEN_API = "https://openapi.aliyundrive.com";
    public static final String WEB_API = "https://api.aliyundrive.com";
    /** Largest page the list calls ask for when the caller names none. */
    public static final int PAGE_SIZE = 100;
    private static final Gson GSON = new Gson();
    private static final ApiCallback INSTANCE = new ApiCallback();

    private LoginResult loginResult;

    private ApiCallback() {
    }

    public static ApiCallback getInstance() {
        return INSTANCE;
    }

    // ─── session ──────────────────────────────────────────────────────

    /**
     * The session. After {@link #reset()} it is read again from the current account
     * ({@link DiskManager#getLoginResult()}); null when the current account is not an Aliyun one.
     */
    public synchronized LoginResult getLoginResult() {
        if (loginResult == null) {
            loginResult = DiskManager.getLoginResult();
        }
        return loginResult;
    }

    /** The session under the player base's names: getSession().getUserInfo() = getLoginResult(). */
    public static ApiCallback getSession() {
        return getInstance();
    }

    public LoginResult getUserInfo() {
        return getLoginResult();
    }

    public synchronized void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /** Loads the session of the current account (a home screen calls this as it starts). */
    public synchronized void init() {
        loginResult = DiskManager.getLoginResult();
    }

    /** Drops the session; the next request reads it again from the current account. */
    public synchronized void reset() {
        loginResult = null;
    }

    /** "Bearer <access token>", or null when nobody is signed in. */
    public String getAuthorization() {
        LoginResult result = getLoginResult();
        if (result == null || result.getPds_login_result() == null
                || TextUtils.isEmpty(result.getPds_login_result().getAccessToken())) {
            return null;
        }
        LoginResult.PdsLoginResult pds = result.getPds_login_result();
        String type = TextUtils.isEmpty(pds.getTokenType()) ? "Bearer" : pds.getTokenType();
        return type + " " + pds.getAccessToken();
    }

    /** The account's default (backup) drive, used where a caller names no drive. */
    public String getDefaultDriveId() {
        LoginResult result = getLoginResult();
        if (result != null && result.getPds_login_result() != null
                && !TextUtils.isEmpty(result.getPds_login_result().getDefaultDriveId())) {
            return result.getPds_login_result().getDefaultDriveId();
        }
        return Hawk.get("defaultDriveId", null);
    }

    /**
     * Sort order of drive listings: 0 name ascending, 1 name descending, 2 time ascending,
     * 3 time descending, 4 size ascending, 5 size descending. Kept as the setting
     * {@link SettingsPrefs#getArrangeOrder()}.
     */
    public void setFileOrder(Integer order) {
        SettingsPrefs.setSortOrder(order);
    }

    public Integer getFileOrder() {
        return SettingsPrefs.getArrangeOrder();
    }

    /** 0 when listings run ascending, 1 when descending (odd orders). */
    public Integer getOrderDirection() {
        return getFileOrder() % 2;
    }

    static String orderBy(int order) {
        switch (order / 2) {
            case 1:
                return "updated_at";
            case 2:
                return "size";
            default:
                return "name";
        }
    }

    static String orderDirection(int order) {
        return order % 2 == 0 ? "ASC" : "DESC";
    }

    // ─── the account's drive (open-platform API) ──────────────────────

    /** One page of a folder, in the current sort order; marker null or "" for the first page. */
    public void listFiles(String driveId, String parentId, int limit, String marker,
                          AbsCallback<CloudDiskItems> callback) {
        int order = getFileOrder();
        JsonObject body = new JsonObject();
        // The root tab names no drive: it lists the account's default one.
        body.addProperty("drive_id", TextUtils.isEmpty(driveId) ? getDefaultDriveId() : driveId);
        body.addProperty("parent_file_id", parentId);
        body.addProperty("limit", limit);
        if (!TextUtils.isEmpty(marker)) {
            body.addProperty("marker", marker);
        }
        body.addProperty("order_by", orderBy(order));
        body.addProperty("order_direction", orderDirection(order));
        post(OPEN_API + "/adrive/v1.0/openFile/list", body, null, callback);
    }

    /** The first page ({@link #PAGE_SIZE} items) of a folder. */
    public void listFiles(String driveId, String parentId, AbsCallback<CloudDiskItems> callback) {
        listFiles(driveId, parentId, PAGE_SIZE, null, callback);
    }

    /**
     * The first image or video inside a folder (by name), whose thumbnail stands for the folder.
     * The folder's parent id is not needed by the request.
     */
    public void getFolderPreview(String driveId, String parentFileId, String folderId,
                                 AbsCallback<CloudDiskItems> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("parent_file_id", folderId);
        body.addProperty("limit", 1);
        body.addProperty("type", "file");
        body.addProperty("category", "image,video");
        body.addProperty("order_by", "name");
        body.addProperty("order_direction", "ASC");
        post(OPEN_API + "/adrive/v1.0/openFile/list", body, null, callback);
    }

    public void getFile(String driveId, String fileId, AbsCallback<GetFileResp> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        post(OPEN_API + "/adrive/v1.0/openFile/get", body, null, callback);
    }

    /** A file whose thumbnail is the video frame at the given play position (ms). */
    public void getFile(String driveId, String fileId, long thumbnailTimeMs,
                        AbsCallback<GetFileResp> callback) {
        getFile(driveId, fileId, thumbnailTimeMs, 480, callback);
    }

    /** The same, the thumbnail the given width. */
    public void getFile(String driveId, String fileId, long thumbnailTimeMs, int thumbnailWidth,
                        AbsCallback<GetFileResp> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        body.addProperty("video_thumbnail_time", thumbnailTimeMs);
        body.addProperty("video_thumbnail_width", thumbnailWidth);
        post(OPEN_API + "/adrive/v1.0/openFile/get", body, null, callback);
    }

    /**
     * The folders from the top of the drive down to the file, the file last. The API answers from
     * the file upwards; the list is turned round before it is handed on.
     */
    public void getPath(String driveId, String fileId, AbsCallback<List<GetFileResp>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        post(OPEN_API + "/adrive/v1.0/openFile/get_path", body, null, new JsonCallback<PathResp>() {
            @Override
            public void onSuccess(HttpResponse<PathResp> response) {
                List<GetFileResp> items = new ArrayList<>();
                if (response.body() != null && response.body().items != null) {
                    items.addAll(response.body().items);
                }
                Collections.reverse(items);
                callback.onSuccess(HttpResponse.success(items, response.raw()));
                callback.onFinish();
            }

            @Override
            public void onError(HttpResponse<PathResp> response) {
                callback.onError(HttpResponse.error(response.getException(), response.raw()));
                callback.onFinish();
            }
        });
    }

    /** Files whose names contain the keyword, anywhere on the default drive. */
    public void searchFiles(String keyword, AbsCallback<CloudDiskItems> callback) {
        search(getDefaultDriveId(), "name match " + quote(keyword), callback);
    }

    /** The items of a folder with exactly this name. */
    public void findByName(String driveId, String parentId, String name,
                           AbsCallback<CloudDiskItems> callback) {
        search(driveId, "parent_file_id = " + quote(parentId) + " and name = " + quote(name), callback);
    }

    private void search(String driveId, String query, AbsCallback<CloudDiskItems> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("query", query);
        body.addProperty("limit", PAGE_SIZE);
        body.addProperty("order_by", "name ASC");
        post(OPEN_API + "/adrive/v1.0/openFile/search", body, null, callback);
    }

    /** A query string literal: the value in double quotes, with \ and " escaped. */
    static String quote(String value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Makes a folder; when one of that name is already there its id is answered instead, so this
     * also finds a folder by name.
     */
    public <T> void createFolder(String driveId, String parentId, String name, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", TextUtils.isEmpty(driveId) ? getDefaultDriveId() : driveId);
        body.addProperty("parent_file_id", parentId);
        body.addProperty("name", name);
        body.addProperty("type", "folder");
        body.addProperty("check_name_mode", "refuse");
        post(OPEN_API + "/adrive/v1.0/openFile/create", body, null, callback);
    }

    /** {@link #createFolder(String, String, String, AbsCallback)} on the default drive. */
    public <T> void createFolder(String name, String parentId, AbsCallback<T> callback) {
        createFolder(getDefaultDriveId(), parentId, name, callback);
    }

    public <T> void renameFile(String driveId, String fileId, String name, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        body.addProperty("name", name);
        body.addProperty("check_name_mode", "refuse");
        post(OPEN_API + "/adrive/v1.0/openFile/update", body, null, callback);
    }

    /** Renames a file of the default drive. */
    public <T> void renameFile(String fileId, String name, AbsCallback<T> callback) {
        renameFile(getDefaultDriveId(), fileId, name, callback);
    }

    /** Moves a file of the default drive into another of its folders. */
    public <T> void moveFile(String fileId, String toParentId, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", getDefaultDriveId());
        body.addProperty("file_id", fileId);
        body.addProperty("to_parent_file_id", toParentId);
        body.addProperty("check_name_mode", "refuse");
        post(OPEN_API + "/adrive/v1.0/openFile/move", body, null, callback);
    }

    /** Moves a file into a folder, on its own drive or onto another of the account's drives. */
    public <T> void moveFile(String driveId, String fileId, String toDriveId, String toParentId,
                             AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        body.addProperty("to_drive_id", toDriveId);
        body.addProperty("to_parent_file_id", toParentId);
        body.addProperty("check_name_mode", "refuse");
        post(OPEN_API + "/adrive/v1.0/openFile/move", body, null, callback);
    }

    /** Puts a file into the drive's recycle bin. */
    public <T> void trashFile(String driveId, String fileId, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        post(OPEN_API + "/adrive/v1.0/openFile/recyclebin/trash", body, null, callback);
    }

    /** Deletes a file for good. */
    public <T> void deleteFile(String driveId, String fileId, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        post(OPEN_API + "/adrive/v1.0/openFile/delete", body, null, callback);
    }

    /** Several files at once, answered in the order asked ({@code items}). */
    public <T> void batchGet(List<BatchGetReq.FileListItem> files, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.add("file_list", GSON.toJsonTree(files));
        post(OPEN_API + "/adrive/v1.0/openFile/batch/get", body, null, callback);
    }

    /** A link to download the file's content (valid for a few hours). */
    public <T> void getDownloadUrl(String driveId, String fileId, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        body.addProperty("expire_sec", 14400);
        post(OPEN_API + "/adrive/v1.0/openFile/getDownloadUrl", body, null, callback);
    }

    /** {@link #getVideoPlayInfo} under the player base's name. */
    public <T> void getPlayInfo(String driveId, String fileId, AbsCallback<T> callback) {
        getVideoPlayInfo(driveId, fileId, callback);
    }

    /** The transcoded streams (and subtitles) a video can be played with. */
    public <T> void getVideoPlayInfo(String driveId, String fileId, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("drive_id", driveId);
        body.addProperty("file_id", fileId);
        body.addProperty("category", "live_transcoding");
        body.addProperty("url_expire_sec", 14400);
        post(OPEN_API + "/adrive/v1.0/openFile/getVideoPreviewPlayInfo", body, null, callback);
    }

    /** Records how far a video was played (the drive's own watch history). */
    public <T> void updateVideoRecord(Object request, AbsCallback<T> callback) {
        post(OPEN_API + "/adrive/v1.0/openFile/video/updateRecord", GSON.toJsonTree(request).getAsJsonObject(),
                null, callback);
    }

    /** The videos the account played last, on any device (the drive's own watch history). */
    public <T> void getRecentVideoList(AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("video_thumbnail_width", 480);
        post(OPEN_API + "/adrive/v1.1/openFile/video/recentList", body, null, callback);
    }

    /** The account's Aliyun membership (member, vip, svip; third-party benefit). */
    public <T> void getVipInfo(AbsCallback<T> callback) {
        post(OPEN_API + "/business/v1.0/user/getVipInfo", new JsonObject(), null, callback);
    }

    /** Used and total space of the account. */
    public <T> void getSpaceInfo(AbsCallback<T> callback) {
        post(OPEN_API + "/adrive/v1.0/user/getSpaceInfo", new JsonObject(), null, callback);
    }

    /** The signed-in user and the ids of the drives. */
    public <T> void getDriveInfo(AbsCallback<T> callback) {
        post(OPEN_API + "/adrive/v1.0/user/getDriveInfo", new JsonObject(), null, callback);
    }

    // ─── public shares and saving (web API) ───────────────────────────

    /** A token for reading a share (share id and its password, "" when it has none). */
    public <T> void getShareToken(String shareId, String sharePwd, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("share_id", shareId);
        body.addProperty("share_pwd", sharePwd == null ? "" : sharePwd);
        post(WEB_API + "/v2/share_link/get_share_token", body, null, callback);
    }

    /**
     * One page of a share's folder ("root" or empty for the share's top), in the share sort order
     * ({@link SettingsPrefs#getSortType()}).
     */
    public void listShareFiles(String shareId, String parentId, String shareToken, Integer limit,
                               boolean all, AbsCallback<CloudDiskItems> callback) {
        int order = SettingsPrefs.getSortType();
        JsonObject body = new JsonObject();
        body.addProperty("share_id", shareId);
        body.addProperty("parent_file_id", TextUtils.isEmpty(parentId) ? "root" : parentId);
        body.addProperty("limit", limit == null ? PAGE_SIZE : limit);
        body.addProperty("order_by", orderBy(order));
        body.addProperty("order_direction", orderDirection(order));
        body.addProperty("all", all);
        post(WEB_API + "/adrive/v2/file/list_by_share", body, shareToken, callback);
    }

    /**
     * Several sub-requests in one ({@code /file/copy} out of a share, {@code /async_task/get}),
     * answered as {@code responses}, each with its id, HTTP status and body.
     */
    public <T> void batch(String shareToken, List<q6.a> requests, AbsCallback<T> callback) {
        q6 batch = new q6();
        batch.setRequests(requests);
        batch.setResource("file");
        post(WEB_API + "/adrive/v2/batch", GSON.toJsonTree(batch).getAsJsonObject(), shareToken, callback);
    }

    /** The shares the account has saved files from, newest first. */
    public <T> void getSavedShares(Integer limit, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("limit", limit == null ? PAGE_SIZE : limit);
        post(WEB_API + "/adrive/v1/share_link/saved/list", body, null, callback);
    }

    /** Drops a share from that list. */
    public <T> void removeSavedShare(String shareId, AbsCallback<T> callback) {
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(shareId);
        body.add("share_id_list", ids);
        post(WEB_API + "/adrive/v1/share_link/saved/delete", body, null, callback);
    }

    // ─── plumbing ─────────────────────────────────────────────────────

    private <T> void post(String url, JsonObject body, String shareToken, AbsCallback<T> callback) {
        PostRequest<T> request = HttpClient.<T>post(url).upJson(GSON.toJson(body));
        String authorization = getAuthorization();
        if (authorization != null) {
            request.headers("Authorization", authorization);
        }
        if (shareToken != null) {
            request.headers("x-share-token", shareToken);
        }
        request.execute(new SessionCheck<>(callback, url.startsWith(WEB_API) ? 34 : 3));
    }

    /**
     * Hands the answer on to the caller's callback; an answer that refuses the session (HTTP 401)
     * also asks the home for a new sign-in: event 3 opens the open-platform QR login, event 34
     * the passport one whose session the web API serves.
     */
    private static class SessionCheck<T> extends AbsCallback<T> {
        private final AbsCallback<T> callback;
        private final int signInEvent;

        SessionCheck(AbsCallback<T> callback, int signInEvent) {
            this.callback = callback;
            this.signInEvent = signInEvent;
        }

        @Override
        public void onStart(HttpRequest<T, ?> request) {
            callback.onStart(request);
        }

        @Override
        public Type getResponseType() {
            return callback.getResponseType();
        }

        @Override
        public T convertResponse(Response response) throws Throwable {
            return callback.convertResponse(response);
        }

        @Override
        public void onSuccess(HttpResponse<T> response) {
            callback.onSuccess(response);
        }

        @Override
        public void onError(HttpResponse<T> response) {
            if (response.code() == 401) {
                AppEventBus.post(signInEvent);
            }
            callback.onError(response);
        }

        @Override
        public void onFinish() {
            callback.onFinish();
        }
    }

    /** The answer of get_path. */
    private static class PathResp {
        List<GetFileResp> items;
    }

    // ─── callbacks the callers type with these names ──────────────────

    /** onError / onSuccess with the parsed body. */
    public abstract static class ResponseCallback<T> extends JsonCallback<T> {
    }

    /** Same as {@link ResponseCallback}. */
    public abstract static class ResultCallback<T> extends JsonCallback<T> {
    }

    /** Same as {@link ResponseCallback}. */
    public abstract static class Callback<T> extends JsonCallback<T> {
    }

    /** Same as {@link ResponseCallback}. */
    public abstract static class Result<T> extends JsonCallback<T> {
    }

    /** A callback whose error path is named onStart(HttpResponse). */
    public abstract static class Simple<T> extends JsonCallback<T> {
        public void onStart(HttpResponse<T> response) {
            super.onError(response);
        }

        @Override
        public void onError(HttpResponse<T> response) {
            onStart(response);
        }
    }
}
