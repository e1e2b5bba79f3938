/*
 * Stands in for: Aliyun Drive's web API, https://api.aliyundrive.com (also named api.alipan.com),
 * as far as the app uses it: public shares (share token, listing a share), saving out of a share
 * (the batch call with /file/copy and /async_task/get) and the list of shares saved from (part of
 * the replacement server).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares are the Aliyun ones of {@link Shares}. A share token is got with the share's id and
 * password and read from the header x-share-token; Authorization carries the account's token (the
 * same sessions as the open API). Errors are {"code","message"} with the HTTP status: 401 for a
 * bad token or share token, 404 for what is not there.
 */
public final class AliyunWebApi {
    static final String HOST = "api.aliyundrive.com";

    private final State state;
    /** async task id -> its state; copies run at once, so a task is finished when it is made. */
    private final Map<String, String> tasks = new HashMap<>();
    /** userId -> share id -> when the account last saved from it, newest last. */
    private final Map<String, LinkedHashMap<String, Long>> saved = new HashMap<>();

    AliyunWebApi(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.host(HOST, "api.alipan.com")
                .post("/v2/share_link/get_share_token", guarded(this::shareToken))
                .post("/adrive/v2/file/list_by_share", guarded(this::listByShare))
                .post("/adrive/v2/batch", guarded(this::batch))
                .post("/adrive/v1/share_link/saved/list", guarded(this::savedList))
                .post("/adrive/v1/share_link/saved/delete", guarded(this::savedDelete));
    }

    private static Handler guarded(Handler handler) {
        return request -> {
            try {
                return handler.handle(request);
            } catch (Drive.DriveException e) {
                return Response.error(e.status, e.code, e.getMessage());
            }
        };
    }

    /** {share_id, share_pwd} -> {"share_token","expires_in","expire_time"}. */
    private Response shareToken(Request request) {
        JsonObject body = request.json();
        Shares.Share share = state.shares.find(Accounts.ALIYUN, AliyunOpenApi.text(body, "share_id"));
        if (share == null) {
            return Response.error(404, "ShareLink.Cancelled", "share link cancelled or not found");
        }
        String pwd = AliyunOpenApi.text(body, "share_pwd");
        if (!share.opens(pwd == null ? "" : pwd)) {
            return Response.error(400, "InvalidResource.SharePwd", "share pwd is not valid");
        }
        String token = state.shares.token(share);
        return Response.json(Json.obj("share_token", token, "expires_in", Shares.TOKEN_SECONDS,
                "expire_time", AliyunOpenApi.iso(System.currentTimeMillis() + Shares.TOKEN_SECONDS * 1000)));
    }

    /**
     * A folder of a share ("root" = its top entries), x-share-token for that share:
     * {"items":[File with share_id], "next_marker"}; folders first, then order_by/order_direction.
     */
    private Response listByShare(Request request) {
        JsonObject body = request.json();
        Shares.Share share = state.shares.byToken(request.header("x-share-token"));
        String shareId = AliyunOpenApi.text(body, "share_id");
        if (share == null || !share.id.equals(shareId) || !Accounts.ALIYUN.equals(share.disk)) {
            return Response.error(401, "ShareLinkToken.Invalid", "share token is invalid or expired");
        }
        String parentId = AliyunOpenApi.text(body, "parent_file_id");
        List<Drive.Entry> entries;
        if (parentId == null || parentId.isEmpty() || "root".equals(parentId)) {
            entries = state.shares.top(share);
        } else if (state.shares.contains(share, parentId) && state.shares.drive().folder(parentId) != null) {
            entries = state.shares.drive().list(parentId);
        } else {
            return Response.error(404, "NotFound.File", "The resource file cannot be found. file not exist");
        }
        entries.sort(Comparator.comparing((Drive.Entry e) -> e.folder ? 0 : 1)
                .thenComparing(AliyunOpenApi.order(AliyunOpenApi.text(body, "order_by"),
                        AliyunOpenApi.text(body, "order_direction"))));
        int limit = body.has("limit") ? Math.max(1, Math.min(200, body.get("limit").getAsInt())) : 20;
        int from = 0;
        String marker = AliyunOpenApi.text(body, "marker");
        if (marker != null && !marker.isEmpty()) {
            try {
                from = Integer.parseInt(marker);
            } catch (NumberFormatException e) {
                return Response.error(400, "InvalidParameter.Marker", "bad marker " + marker);
            }
        }
        Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
        String user = session == null ? "" : session.account.userId;
        List<Object> items = new ArrayList<>();
        int to = Math.min(entries.size(), from + limit);
        for (int i = from; i < to; i++) {
            Drive.Entry entry = entries.get(i);
            Map<String, Object> file = AliyunOpenApi.file(state, Shares.DRIVE_ID, state.shares.drive(), entry, user, 0, 480);
            file.remove("url");
            file.put("share_id", share.id);
            if ("root".equals(parentId) || parentId == null || parentId.isEmpty()) {
                file.put("parent_file_id", "root");
            }
            items.add(file);
        }
        return Response.json(Json.obj("items", items, "next_marker", to < entries.size() ? String.valueOf(to) : ""));
    }

    /**
     * {"requests":[{"id","url","method","body"}],"resource":"file"} -> {"responses":[{"id","status",
     * "body"}]}: "/file/copy" copies an entry of the share (x-share-token) into a folder of the
     * account's drive (201 for a file, 202 with an async_task_id for a folder) and records the
     * share as saved from; "/async_task/get" tells a task's state.
     */
    private Response batch(Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
        if (session == null) {
            return AliyunOpenApi.invalidToken();
        }
        Shares.Share share = state.shares.byToken(request.header("x-share-token"));
        List<Object> responses = new ArrayList<>();
        JsonElement list = request.json().get("requests");
        if (list == null || !list.isJsonArray()) {
            return Response.error(400, "InvalidParameter.Requests", "no requests");
        }
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject sub = element.getAsJsonObject();
            String id = AliyunOpenApi.text(sub, "id");
            JsonObject body = sub.has("body") && sub.get("body").isJsonObject() ? sub.getAsJsonObject("body") : new JsonObject();
            String url = AliyunOpenApi.text(sub, "url");
            Object[] answer;
            try {
                if ("/file/copy".equals(url)) {
                    answer = copy(session, share, body);
                } else if ("/async_task/get".equals(url)) {
                    answer = task(body);
                } else {
                    answer = new Object[]{404, Json.obj("code", "NotFound.Url", "message", "no sub-request " + url)};
                }
            } catch (Drive.DriveException e) {
                answer = new Object[]{e.status, Json.obj("code", e.code, "message", e.getMessage())};
            }
            responses.add(Json.obj("id", id, "status", answer[0], "body", answer[1]));
        }
        return Response.json(Json.obj("responses", responses));
    }

    private Object[] copy(Tokens.Session session, Shares.Share share, JsonObject body) {
        String shareId = AliyunOpenApi.text(body, "share_id");
        if (share == null || !share.id.equals(shareId) || !Accounts.ALIYUN.equals(share.disk)) {
            return new Object[]{401, Json.obj("code", "ShareLinkToken.Invalid", "message", "share token is invalid or expired")};
        }
        String fileId = AliyunOpenApi.text(body, "file_id");
        if (!state.shares.contains(share, fileId)) {
            return new Object[]{404, Json.obj("code", "NotFound.File", "message", "no file " + fileId + " in the share")};
        }
        String toDrive = AliyunOpenApi.checkDrive(session, AliyunOpenApi.text(body, "to_drive_id"));
        boolean autoRename = body.has("auto_rename") && body.get("auto_rename").getAsBoolean();
        Drive drive = state.drive(Accounts.ALIYUN);
        Drive.Entry copy = drive.copyFrom(state.shares.drive(), fileId, AliyunOpenApi.text(body, "to_parent_file_id"), autoRename);
        synchronized (saved) {
            LinkedHashMap<String, Long> mine = saved.computeIfAbsent(session.account.userId, k -> new LinkedHashMap<>());
            mine.remove(share.id);
            mine.put(share.id, System.currentTimeMillis());
        }
        if (!copy.folder) {
            return new Object[]{201, Json.obj("domain_id", AliyunOpenApi.DOMAIN_ID, "drive_id", toDrive, "file_id", copy.id)};
        }
        String taskId = Tokens.random(16);
        synchronized (tasks) {
            tasks.put(taskId, "Succeed");
        }
        return new Object[]{202, Json.obj("domain_id", AliyunOpenApi.DOMAIN_ID, "drive_id", toDrive, "file_id", copy.id,
                "async_task_id", taskId)};
    }

    private Object[] task(JsonObject body) {
        String taskId = AliyunOpenApi.text(body, "async_task_id");
        String taskState;
        synchronized (tasks) {
            taskState = taskId == null ? null : tasks.get(taskId);
        }
        if (taskState == null) {
            return new Object[]{404, Json.obj("code", "NotFound.AsyncTask", "message", "no task " + taskId)};
        }
        return new Object[]{200, Json.obj("async_task_id", taskId, "state", taskState, "status", taskState)};
    }

    /**
     * {"items":[...], "next_marker":""}: the shares the account saved from, newest first; a share's
     * gmt_modified is the last change of its files, gmt_created when it was made.
     */
    private Response savedList(Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
        if (session == null) {
            return AliyunOpenApi.invalidToken();
        }
        JsonObject body = request.json();
        int limit = body.has("limit") ? Math.max(1, Math.min(100, body.get("limit").getAsInt())) : 20;
        List<String> ids;
        synchronized (saved) {
            ids = new ArrayList<>(saved.getOrDefault(session.account.userId, new LinkedHashMap<>()).keySet());
        }
        List<Object> items = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0 && items.size() < limit; i--) {
            Shares.Share share = state.shares.find(Accounts.ALIYUN, ids.get(i));
            if (share == null) {
                continue;
            }
            long modified = share.created;
            List<String> fileIds = new ArrayList<>();
            for (Drive.Entry entry : state.shares.entries(share)) {
                modified = Math.max(modified, entry.updated);
            }
            for (Drive.Entry top : state.shares.top(share)) {
                fileIds.add(top.id);
            }
            items.add(Json.obj("share_id", share.id, "share_name", share.title, "share_title", share.title,
                    "display_name", share.title, "share_pwd", share.pwd, "share_url", share.url(),
                    "file_id_list", fileIds, "file_count", fileIds.size(), "status", "enabled",
                    "is_public", true, "expiration", "",
                    "gmt_created", AliyunOpenApi.iso(share.created), "gmt_modified", AliyunOpenApi.iso(modified)));
        }
        return Response.json(Json.obj("items", items, "next_marker", ""));
    }

    /** {"share_id_list":[..]} -> {}: drops those shares from the account's saved list. */
    private Response savedDelete(Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
        if (session == null) {
            return AliyunOpenApi.invalidToken();
        }
        JsonElement list = request.json().get("share_id_list");
        synchronized (saved) {
            LinkedHashMap<String, Long> mine = saved.get(session.account.userId);
            if (mine != null && list != null && list.isJsonArray()) {
                for (JsonElement id : list.getAsJsonArray()) {
                    mine.remove(id.getAsString());
                }
            }
        }
        return Response.json(Json.obj());
    }
}
