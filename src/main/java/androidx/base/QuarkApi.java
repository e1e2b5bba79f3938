package androidx.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The Quark pan client: QR sign-in, the signed-in user's drive (list, search, file info, create
 * folder, rename, delete to the recycle bin, empty the recycle bin, member and space), the cloud
 * watch history, and public shares (share token, share listing, saving into the drive, save
 * tasks). It speaks Quark's web API through the shared OkHttp client; the drive calls carry the
 * current Quark account's token, which is the account's cookie string.
 * <p>
 * Replies come back on the main thread: a 2xx reply, parsed into the type the call names, goes to
 * {@link Callback#onSuccess} (callers read its {@code code} where they care); a connection failure,
 * another HTTP status or an unreadable body goes to {@link Callback#onError}.
 * <p>
 * {@link aq0}, {@link CloudRepository} and {@link CloudDriveApi} are other names of this client.
 */
public class QuarkApi {
    private static final String TAG = "QuarkApi";
    private static final String DRIVE = "https://drive-pc.quark.cn/1/clouddrive";
    private static final String QR_LOGIN = "https://uop.quark.cn/cas/ajax";
    private static final String ACCOUNT = "https://pan.quark.cn/account";
    /** The client id the QR code is drawn for (see QuarkQRLoginActivity). */
    private static final String CLIENT_ID = "386";
    private static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) quark-cloud-drive/2.5.20 Chrome/100.0.4896.160 Electron/18.3.5.4-b478491100 Safari/537.36 Channel/pckk_other_ch";
    private static final String REFERER = "https://pan.quark.cn/";
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final String[] SORTS = {
            "file_type:asc,file_name:asc", "file_type:asc,file_name:desc",
            "file_type:asc,updated_at:asc", "file_type:asc,updated_at:desc",
            "file_type:asc,size:asc", "file_type:asc,size:desc"};

    private static final QuarkApi INSTANCE = new QuarkApi();

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The Quark account the drive calls act for; null means the current account of DiskManager. */
    private volatile DiskInfo currentDisk;
    /** Sort order of folder listings (codes of SettingsPrefs.getArrangeOrder); null: the stored one. */
    private volatile Integer sortType;

    public static QuarkApi getInstance() {
        return INSTANCE;
    }

    /**
     * Told the outcome of one call, on the main thread. onStart runs on the calling thread before
     * the request goes out, with a response that has no body yet.
     */
    public abstract static class Callback<T> {
        public void onStart(HttpResponse<T> response) {
        }

        public void onSuccess(HttpResponse<T> response) {
        }

        public void onError(HttpResponse<T> response) {
            Log.w(TAG, "request failed: " + response, response.getException());
        }
    }

    /** A {@link Callback} whose failure method is named onFailure. */
    public abstract static class QuarkCallback<T> extends Callback<T> {
        public void onFailure(HttpResponse<T> response) {
            super.onError(response);
        }

        @Override
        public void onError(HttpResponse<T> response) {
            onFailure(response);
        }
    }

    // ----- account -----

    /** Makes the given Quark account the one the drive calls act for. */
    public void switchAccount(DiskInfo diskInfo) {
        currentDisk = diskInfo;
    }

    /** The Quark account the drive calls act for: the one last switched to, else DiskManager's current one. */
    public DiskInfo getCurrentDisk() {
        if (currentDisk != null) {
            return currentDisk;
        }
        DiskInfo disk = DiskManager.getCurrentDisk();
        return disk != null && disk.getDiskType() == 2 ? disk : null;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    /** Signs the current account out at Quark and forgets it here. */
    public void logout(Callback<QuarkLogoutResp> callback) {
        Request request = builder(HttpUrl.get(ACCOUNT + "/logout").newBuilder()
                .addQueryParameter("fr", "pc")
                .addQueryParameter("platform", "pc")
                .build(), token()).build();
        currentDisk = null;
        send(request, QuarkLogoutResp.class, callback);
    }

    // ----- QR sign-in -----

    /** Step 1: a QR token to draw into the login QR code. */
    public void getQrToken(Callback<x20> callback) {
        HttpUrl url = HttpUrl.get(QR_LOGIN + "/getTokenForQrcodeLogin").newBuilder()
                .addQueryParameter("client_id", CLIENT_ID)
                .addQueryParameter("v", "1.2")
                .addQueryParameter("request_id", UUID.randomUUID().toString())
                .build();
        send(builder(url, null).build(), x20.class, callback);
    }

    /** Step 2: whether the QR code was scanned and confirmed; then the service ticket. */
    public void queryQrStatus(String qrToken, Callback<y20> callback) {
        HttpUrl url = HttpUrl.get(QR_LOGIN + "/getServiceTicketByQrcodeToken").newBuilder()
                .addQueryParameter("client_id", CLIENT_ID)
                .addQueryParameter("v", "1.2")
                .addQueryParameter("token", qrToken)
                .addQueryParameter("request_id", UUID.randomUUID().toString())
                .build();
        send(builder(url, null).build(), y20.class, callback);
    }

    /** Step 3: opens a session with the service ticket; the token is the cookies it sets. */
    public void getToken(String serviceTicket, Callback<eq0> callback) {
        HttpUrl url = HttpUrl.get(ACCOUNT + "/info").newBuilder()
                .addQueryParameter("st", serviceTicket)
                .addQueryParameter("lw", "scan")
                .build();
        send(builder(url, null).build(), response -> {
            String token = mergeCookies(null, response);
            if (TextUtils.isEmpty(token)) {
                throw new IOException("no session cookie in the reply");
            }
            return new eq0(token);
        }, callback);
    }

    /** Step 4: the account of a token (nickname, avatar; user id from its __uid cookie). */
    public void getAccount(String token, Callback<sp0> callback) {
        HttpUrl url = HttpUrl.get(ACCOUNT + "/info").newBuilder()
                .addQueryParameter("fr", "pc")
                .addQueryParameter("platform", "pc")
                .build();
        send(builder(url, token).build(), response -> {
            sp0 account = gson.fromJson(bodyText(response), sp0.class);
            if (account == null || !account.success || account.data == null) {
                throw new IOException("account info refused: " + (account == null ? null : account.code));
            }
            account.token = mergeCookies(token, response);
            account.data.uid = cookieValue(account.token, "__uid");
            if (TextUtils.isEmpty(account.data.uid)) {
                throw new IOException("no __uid cookie in the token");
            }
            return account;
        }, callback);
    }

    // ----- the drive -----

    /** One page (from 1) of a folder; "root", null or "" name the top folder. */
    public void listFilesByPage(String dirId, int pageSize, int page, Callback<? super FileListResp> callback) {
        HttpUrl url = driveUrl("/file/sort")
                .addQueryParameter("pdir_fid", folderId(dirId))
                .addQueryParameter("_page", String.valueOf(page))
                .addQueryParameter("_size", String.valueOf(pageSize))
                .addQueryParameter("_fetch_total", "1")
                .addQueryParameter("_fetch_sub_dirs", "0")
                .addQueryParameter("_sort", sort(sortType != null ? sortType : SettingsPrefs.getArrangeOrder()))
                .build();
        send(builder(url, token()).build(), FileListResp.class, callback);
    }

    /** The first {@code count} entries of a folder. */
    public void listFilesInDir(String dirId, int count, Callback<? super FileListResp> callback) {
        listFilesByPage(dirId, count, 1, callback);
    }

    /** The first {@code count} entries of a folder. */
    public void listFiles(String dirId, int count, Callback<? super FileListResp> callback) {
        listFilesByPage(dirId, count, 1, callback);
    }

    /** Files and folders of the drive whose names contain the keyword. */
    public void search(String keyword, Callback<? super FileListResp> callback) {
        HttpUrl url = driveUrl("/file/search")
                .addQueryParameter("q", keyword)
                .addQueryParameter("_page", "1")
                .addQueryParameter("_size", "100")
                .addQueryParameter("_fetch_total", "1")
                .addQueryParameter("_sort", "file_type:desc,updated_at:desc")
                .build();
        send(builder(url, token()).build(), FileListResp.class, callback);
    }

    /** One file or folder. */
    public void getFileInfo(String fid, Callback<? super bq0> callback) {
        HttpUrl url = driveUrl("/file/info").addQueryParameter("fid", fid).build();
        send(builder(url, token()).build(), bq0.class, callback);
    }

    /** One file or folder. */
    public void getFileDetail(String fid, Callback<? super bq0> callback) {
        getFileInfo(fid, callback);
    }

    /**
     * Creates a folder; Quark answers the id of the folder of that name when the parent already
     * holds one.
     */
    public void createFolder(String parentId, String name, Callback<CreateFolderResult> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("pdir_fid", folderId(parentId));
        body.addProperty("file_name", name);
        body.addProperty("dir_path", "");
        body.addProperty("dir_init_lock", false);
        send(post(driveUrl("/file").build(), body), CreateFolderResult.class, callback);
    }

    public void renameFile(String fid, String newName, Callback<Object> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("fid", fid);
        body.addProperty("file_name", newName);
        send(post(driveUrl("/file/rename").build(), body), String.class, callback);
    }

    /** Moves the files to the recycle bin. */
    public void deleteFiles(String[] fids, Callback<Object> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("action_type", 2);
        JsonArray list = new JsonArray();
        for (String fid : fids) {
            list.add(fid);
        }
        body.add("filelist", list);
        body.add("exclude_fids", new JsonArray());
        send(post(driveUrl("/file/delete").build(), body), String.class, callback);
    }

    /** Deletes everything in the recycle bin for good. */
    public void clearRecycleBin(Callback<Object> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("select_mode", 1);
        body.add("record_list", new JsonArray());
        send(post(driveUrl("/file/recycle/remove").build(), body), String.class, callback);
    }

    /**
     * The direct download link of a file ({@code POST /file/download} answers
     * {@code {"status":200,"code":0,"data":[{"fid":"..","download_url":".."}]}}); the link is
     * fetched with the account's cookie and the pan.quark.cn referer.
     */
    public void getDownloadUrl(String fid, Callback<String> callback) {
        JsonObject body = new JsonObject();
        JsonArray fids = new JsonArray();
        fids.add(fid);
        body.add("fids", fids);
        send(post(driveUrl("/file/download").build(), body), response -> {
            JsonObject reply = gson.fromJson(bodyText(response), JsonObject.class);
            JsonArray data = reply == null || !reply.has("data") || !reply.get("data").isJsonArray()
                    ? null : reply.getAsJsonArray("data");
            if (data == null || data.size() == 0 || !data.get(0).getAsJsonObject().has("download_url")) {
                throw new IOException("no download link for " + fid);
            }
            return data.get(0).getAsJsonObject().get("download_url").getAsString();
        }, callback);
    }

    /** Membership type and used / total space. */
    public void getQuota(Callback<QuotaResp> callback) {
        HttpUrl url = driveUrl("/member")
                .addQueryParameter("fetch_subscribe", "true")
                .addQueryParameter("fetch_identity", "true")
                .build();
        send(builder(url, token()).build(), QuotaResp.class, callback);
    }

    /** The videos watched on this account, newest first. */
    public void getHistoryList(Callback<CloudHistoryResponse> callback) {
        HttpUrl url = driveUrl("/video/history/list")
                .addQueryParameter("_page", "1")
                .addQueryParameter("_size", "100")
                .build();
        send(builder(url, token()).build(), CloudHistoryResponse.class, callback);
    }

    // ----- shares -----

    /** The token for reading a share (share id = pwd_id of the link, pass may be empty). */
    public void requestShareToken(String shareId, String pass, Callback<? super hr0> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("pwd_id", shareId);
        body.addProperty("passcode", pass == null ? "" : pass);
        send(post(driveUrl("/share/sharepage/token").build(), body), hr0.class, callback);
    }

    /** A folder of a share ("0", null or "" for its top folder). */
    public void listShareFiles(String dirFid, String shareId, String shareToken, Callback<? super FileListResp> callback) {
        HttpUrl url = driveUrl("/share/sharepage/detail")
                .addQueryParameter("pwd_id", shareId)
                .addQueryParameter("stoken", shareToken)
                .addQueryParameter("pdir_fid", folderId(dirFid))
                .addQueryParameter("force", "0")
                .addQueryParameter("_page", "1")
                .addQueryParameter("_size", "200")
                .addQueryParameter("_fetch_total", "1")
                .addQueryParameter("_sort", sort(SettingsPrefs.getSortType()))
                .build();
        send(builder(url, token()).build(), FileListResp.class, callback);
    }

    /** Saves files of a share into a folder of the drive; the save runs as a task. */
    public void saveShareFiles(SaveShareRequest request, Callback<SaveShareResult> callback) {
        JsonObject body = new JsonObject();
        body.add("fid_list", toArray(request.getFidList()));
        body.add("fid_token_list", toArray(request.getFidTokenList()));
        body.addProperty("to_pdir_fid", folderId(request.getTargetFid()));
        body.addProperty("pwd_id", request.getShareId());
        body.addProperty("stoken", request.getShareToken());
        body.addProperty("pdir_fid", folderId(request.getParentFid()));
        body.addProperty("scene", request.getScene());
        send(post(driveUrl("/share/sharepage/save").build(), body), SaveShareResult.class, callback);
    }

    /** The state of a task; {@code retryIndex} counts the polls made so far. */
    public void queryTask(String taskId, int retryIndex, Callback<TaskResult> callback) {
        HttpUrl url = driveUrl("/task")
                .addQueryParameter("task_id", taskId)
                .addQueryParameter("retry_index", String.valueOf(retryIndex))
                .build();
        send(builder(url, token()).build(), TaskResult.class, callback);
    }

    // ----- plumbing -----

    /** Turns a 2xx reply into the body handed to the callback. */
    interface Converter {
        Object convert(Response response) throws Exception;
    }

    private HttpUrl.Builder driveUrl(String path) {
        return HttpUrl.get(DRIVE + path).newBuilder()
                .addQueryParameter("pr", "ucpro")
                .addQueryParameter("fr", "pc");
    }

    private Request.Builder builder(HttpUrl url, String cookie) {
        Request.Builder builder = new Request.Builder().url(url)
                .header("User-Agent", USER_AGENT)
                .header("Referer", REFERER);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return builder;
    }

    private Request post(HttpUrl url, JsonObject body) {
        return builder(url, token()).post(RequestBody.create(JSON, body.toString())).build();
    }

    private String token() {
        DiskInfo disk = getCurrentDisk();
        return disk == null ? null : disk.getToken();
    }

    private static String folderId(String dirId) {
        return TextUtils.isEmpty(dirId) || "root".equals(dirId) ? "0" : dirId;
    }

    private static String sort(int sortType) {
        return sortType >= 0 && sortType < SORTS.length ? SORTS[sortType] : SORTS[0];
    }

    private static JsonArray toArray(List<String> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (String value : values) {
                array.add(value);
            }
        }
        return array;
    }

    private <T> void send(Request request, Class<?> type, Callback<T> callback) {
        send(request, response -> {
            String text = bodyText(response);
            return type == String.class ? text : gson.fromJson(text, type);
        }, callback);
    }

    private <T> void send(Request request, Converter converter, Callback<T> callback) {
        callback.onStart(new HttpResponse<>());
        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, HttpResponse.error(e, null), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response raw = response) {
                    if (!raw.isSuccessful()) {
                        deliver(callback, HttpResponse.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw), false);
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T body = (T) converter.convert(raw);
                    deliver(callback, HttpResponse.success(body, raw), true);
                } catch (Exception e) {
                    deliver(callback, HttpResponse.error(e, response), false);
                }
            }
        });
    }

    private <T> void deliver(Callback<T> callback, HttpResponse<T> response, boolean success) {
        mainHandler.post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }

    private static String bodyText(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    /**
     * The cookie string {@code base} with every cookie the reply sets put in (a cookie of the same
     * name is replaced), as a Cookie header value: {@code a=1; b=2}.
     */
    static String mergeCookies(String base, Response response) {
        Map<String, String> cookies = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(base)) {
            for (String part : base.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        for (String header : response.headers("Set-Cookie")) {
            String pair = header.split(";", 2)[0];
            int eq = pair.indexOf('=');
            if (eq > 0) {
                cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (joined.length() > 0) {
                joined.append("; ");
            }
            joined.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return joined.toString();
    }

    /** The value of one cookie in a cookie string, or null. */
    static String cookieValue(String cookies, String name) {
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
