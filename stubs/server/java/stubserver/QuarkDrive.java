/*
 * Stands in for: Quark pan's drive API, https://drive-pc.quark.cn/1/clouddrive, as the Quark
 * client calls it: the account's drive (list, search, file info, create folder, rename, delete to
 * the recycle bin, empty the bin, download links, member and space, watch history) and public
 * shares (share token, share listing, saving into the drive, save tasks) (part of the replacement
 * server).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replies are {"status":200,"code":0,"message":"ok","data":...} (lists add "metadata"); a refusal
 * is the same envelope with the HTTP status in "status" and Quark's error code. Every call needs
 * the session cookies of the sign-in ({@link QuarkSignIn#session}): without them 401, code 31001.
 * The drive is the Quark working copy ({@link State#drive}), its top folder "0"; shares are the
 * Quark ones of {@link Shares}. Watch history: a download link asked for a video starts an entry,
 * and the byte ranges read through it move its position.
 */
public final class QuarkDrive {
    static final String HOST = "drive-pc.quark.cn";
    static final String BASE = "/1/clouddrive";
    /** The space of an account without a membership. */
    static final long CAPACITY_BYTES = 10L << 30;
    static final long LINK_SECONDS = 3 * 3600;

    private final State state;
    /** task id -> the finished task. */
    private final Map<String, Task> tasks = new HashMap<>();
    /** userId -> fid -> {fid, at (ms), position (s)}, newest last. */
    private final Map<String, LinkedHashMap<String, double[]>> history = new HashMap<>();

    QuarkDrive(State state) {
        this.state = state;
        state.links.onRead(this::onRead);
    }

    void register(StubServer server) {
        server.host(HOST)
                .get(BASE + "/file/sort", signedIn(this::list))
                .get(BASE + "/file/search", signedIn(this::search))
                .get(BASE + "/file/info", signedIn(this::info))
                .post(BASE + "/file", signedIn(this::createFolder))
                .post(BASE + "/file/rename", signedIn(this::rename))
                .post(BASE + "/file/delete", signedIn(this::delete))
                .post(BASE + "/file/recycle/remove", signedIn(this::emptyBin))
                .post(BASE + "/file/download", signedIn(this::download))
                .get(BASE + "/file/video/preview", this::videoPreview)
                .get(BASE + "/member", signedIn(this::member))
                .get(BASE + "/video/history/list", signedIn(this::historyList))
                .post(BASE + "/share/sharepage/token", signedIn(this::shareToken))
                .get(BASE + "/share/sharepage/detail", signedIn(this::shareDetail))
                .post(BASE + "/share/sharepage/save", signedIn(this::shareSave))
                .get(BASE + "/task", signedIn(this::task));
    }

    interface SessionHandler {
        Response handle(Request request, Tokens.Session session) throws IOException;
    }

    private Handler signedIn(SessionHandler handler) {
        return request -> {
            Tokens.Session session = QuarkSignIn.session(state, request);
            if (session == null) {
                return fail(401, 31001, "require login [guest]");
            }
            try {
                return handler.handle(request, session);
            } catch (Drive.DriveException e) {
                int code = e.status == 404 ? 41005 : e.status == 409 ? 23008 : 40000;
                return fail(e.status == 409 ? 400 : e.status, code, e.getMessage());
            }
        };
    }

    static Response ok(Object data) {
        return Response.json(Json.obj("status", 200, "code", 0, "message", "ok", "timestamp",
                System.currentTimeMillis() / 1000, "data", data));
    }

    static Response fail(int status, int code, String message) {
        return Response.json(status, Json.obj("status", status, "code", code, "message", message,
                "timestamp", System.currentTimeMillis() / 1000, "data", Json.obj()));
    }

    // ----- the drive -----

    /** One page of a folder: pdir_fid, _page (from 1), _size, _sort. */
    private Response list(Request request, Tokens.Session session) {
        Drive drive = state.drive(Accounts.QUARK);
        List<Drive.Entry> entries = drive.list(request.param("pdir_fid"));
        if (entries == null) {
            return fail(404, 41005, "dir not exist");
        }
        return page(request, session, drive, entries, null);
    }

    /** Names containing q, anywhere in the drive. */
    private Response search(Request request, Tokens.Session session) {
        String q = request.param("q") == null ? "" : request.param("q").toLowerCase(Locale.ROOT);
        Drive drive = state.drive(Accounts.QUARK);
        List<Drive.Entry> hits = new ArrayList<>();
        for (Drive.Entry entry : drive.walk(null)) {
            if (!q.isEmpty() && entry.name.toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(entry);
            }
        }
        return page(request, session, drive, hits, null);
    }

    private Response info(Request request, Tokens.Session session) {
        Drive drive = state.drive(Accounts.QUARK);
        Drive.Entry entry = drive.get(request.param("fid"));
        if (entry == null) {
            return fail(404, 41005, "file not exist");
        }
        return ok(item(drive, entry, session.account.userId, null));
    }

    /** {pdir_fid, file_name}: the new folder's fid, or that of the folder of that name already there. */
    private Response createFolder(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        Drive.Entry folder = state.drive(Accounts.QUARK).mkdir(folderId(text(body, "pdir_fid")), text(body, "file_name"));
        return ok(Json.obj("finish", true, "fid", folder.id));
    }

    private Response rename(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        state.drive(Accounts.QUARK).rename(text(body, "fid"), text(body, "file_name"));
        return ok(Json.obj());
    }

    /** {action_type, filelist}: into the recycle bin. */
    private Response delete(Request request, Tokens.Session session) {
        Drive drive = state.drive(Accounts.QUARK);
        for (String fid : strings(request.json().get("filelist"))) {
            drive.trash(fid);
        }
        return ok(Json.obj("task_id", Tokens.random(16), "finish", true));
    }

    /** {select_mode:1} empties the recycle bin; another mode deletes the listed records (fids). */
    private Response emptyBin(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        Drive drive = state.drive(Accounts.QUARK);
        if (body.has("select_mode") && body.get("select_mode").getAsInt() == 1) {
            drive.emptyTrash();
        } else {
            for (String fid : strings(body.get("record_list"))) {
                drive.delete(fid);
            }
        }
        return ok(Json.obj());
    }

    /** {fids}: [{fid, file_name, size, download_url}]; a video starts its watch-history entry. */
    private Response download(Request request, Tokens.Session session) {
        Drive drive = state.drive(Accounts.QUARK);
        List<Object> data = new ArrayList<>();
        for (String fid : strings(request.json().get("fids"))) {
            Drive.Entry entry = drive.get(fid);
            if (entry == null || entry.folder) {
                return fail(404, 41005, "file not exist: " + fid);
            }
            data.add(Json.obj("fid", entry.id, "file_name", entry.name, "size", entry.size,
                    "format_type", Category.mime(entry),
                    "download_url", state.links.download(Accounts.QUARK, drive, entry, session.account.userId, LINK_SECONDS)));
            if ("video".equals(Category.of(entry))) {
                watched(session.account.userId, entry, -1);
            }
        }
        return ok(data);
    }

    /** The picture of a video of the drive (what its thumbnail shows), by fid; images load without cookies. */
    private Response videoPreview(Request request) {
        Drive.Entry entry = state.drive(Accounts.QUARK).get(request.param("fid"));
        if (entry == null || !"video".equals(Category.of(entry))) {
            return fail(404, 41005, "file not exist");
        }
        return Response.bytes(200, "image/png", Png.snapshot(entry.id, 0, 480, 270));
    }

    /** member_type NORMAL (no membership), use_capacity of the drive, total_capacity the free space. */
    private Response member(Request request, Tokens.Session session) {
        return ok(Json.obj("member_type", "NORMAL", "use_capacity", state.drive(Accounts.QUARK).usedBytes(),
                "total_capacity", CAPACITY_BYTES, "created_at", 0));
    }

    /**
     * The account's watched videos: one entry per folder, newest first, each with its videos
     * newest first: {fid, file_name, duration, cover, poster, time:{value: second reached}}.
     */
    private Response historyList(Request request, Tokens.Session session) {
        List<double[]> mine = new ArrayList<>();
        List<String> fids = new ArrayList<>();
        synchronized (history) {
            for (Map.Entry<String, double[]> e : history.getOrDefault(session.account.userId, new LinkedHashMap<>()).entrySet()) {
                fids.add(e.getKey());
                mine.add(e.getValue());
            }
        }
        Drive drive = state.drive(Accounts.QUARK);
        Map<String, List<Object>> byFolder = new LinkedHashMap<>();
        for (int i = fids.size() - 1; i >= 0; i--) {
            Drive.Entry entry = drive.get(fids.get(i));
            if (entry == null) {
                continue;
            }
            double seconds = MediaInfo.of(entry.path).duration;
            String cover = state.links.thumbnail(Accounts.QUARK, drive, entry, session.account.userId,
                    (long) (mine.get(i)[1] * 1000), 480);
            byFolder.computeIfAbsent(entry.parentId, k -> new ArrayList<>()).add(Json.obj(
                    "fid", entry.id, "file_name", entry.name, "pdir_fid", entry.parentId,
                    "duration", (long) Math.round(seconds), "cover", cover, "poster", cover,
                    "updated_at", (long) mine.get(i)[0],
                    "time", Json.obj("value", (long) mine.get(i)[1])));
        }
        List<Object> list = new ArrayList<>();
        for (List<Object> files : byFolder.values()) {
            list.add(Json.obj("files", files));
        }
        int size = parse(request.param("_size"), 100);
        return Response.json(Json.obj("status", 200, "code", 0, "message", "ok",
                "data", Json.obj("list", list.size() > size ? list.subList(0, size) : list)));
    }

    private void onRead(Drive drive, Drive.Entry entry, String user, long offset) {
        if (drive == state.drive(Accounts.QUARK) && "video".equals(Category.of(entry)) && entry.size > 0) {
            watched(user, entry, MediaInfo.of(entry.path).duration * offset / entry.size);
        }
    }

    /** Puts the video at the head of the user's history, at this position (s; -1 keeps the last one). */
    private void watched(String user, Drive.Entry entry, double position) {
        synchronized (history) {
            LinkedHashMap<String, double[]> mine = history.computeIfAbsent(user, k -> new LinkedHashMap<>());
            double[] last = mine.remove(entry.id);
            double at = position >= 0 ? position : last == null ? 0 : last[1];
            mine.put(entry.id, new double[]{System.currentTimeMillis(), at});
        }
    }

    // ----- shares -----

    /** {pwd_id, passcode}: {stoken, title}; unknown 404 (41006), wrong passcode 400 (41008). */
    private Response shareToken(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        Shares.Share share = state.shares.find(Accounts.QUARK, text(body, "pwd_id"));
        if (share == null) {
            return fail(404, 41006, "分享不存在");
        }
        String passcode = text(body, "passcode");
        if (!share.opens(passcode == null ? "" : passcode)) {
            return fail(400, 41008, "提取码错误");
        }
        return ok(Json.obj("stoken", state.shares.token(share), "title", share.title, "share_type", 1,
                "expired_type", 1, "expired_at", 0));
    }

    /** A folder of a share ("0" its top entries), items with share_fid_token; bad stoken 401 (41020). */
    private Response shareDetail(Request request, Tokens.Session session) {
        Shares.Share share = state.shares.byToken(request.param("stoken"));
        if (share == null || !share.id.equals(request.param("pwd_id")) || !Accounts.QUARK.equals(share.disk)) {
            return fail(401, 41020, "分享token已失效");
        }
        String folder = folderId(request.param("pdir_fid"));
        List<Drive.Entry> entries;
        if ("0".equals(folder)) {
            entries = state.shares.top(share);
        } else if (state.shares.contains(share, folder) && state.shares.drive().folder(folder) != null) {
            entries = state.shares.drive().list(folder);
        } else {
            return fail(404, 41005, "dir not exist");
        }
        return page(request, session, state.shares.drive(), entries, share);
    }

    /**
     * {fid_list, fid_token_list, to_pdir_fid, pwd_id, stoken, pdir_fid}: copies the entries (whole
     * folders) into the drive folder, names already there made free; answers the task, which tells
     * the copies' fids, or fails with 32003 when the drive's space would run out.
     */
    private Response shareSave(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        Shares.Share share = state.shares.byToken(text(body, "stoken"));
        if (share == null || !share.id.equals(text(body, "pwd_id")) || !Accounts.QUARK.equals(share.disk)) {
            return Response.json(Json.obj("status", 400, "code", 41020, "message", "分享token已失效", "data", Json.obj()));
        }
        List<String> fids = strings(body.get("fid_list"));
        List<String> fidTokens = strings(body.get("fid_token_list"));
        long size = 0;
        for (int i = 0; i < fids.size(); i++) {
            String fid = fids.get(i);
            if (!state.shares.contains(share, fid) || i >= fidTokens.size() || !Shares.fidToken(share, fid).equals(fidTokens.get(i))) {
                return fail(400, 41005, "file not in the share: " + fid);
            }
            size += bytes(state.shares.drive(), fid);
        }
        Drive drive = state.drive(Accounts.QUARK);
        String taskId = Tokens.random(16);
        Task task = new Task();
        if (drive.usedBytes() + size > CAPACITY_BYTES) {
            task.code = 32003;
            task.message = "capacity limit";
        } else {
            for (String fid : fids) {
                task.copies.add(drive.copyFrom(state.shares.drive(), fid, folderId(text(body, "to_pdir_fid")), true).id);
            }
            task.folder = folderId(text(body, "to_pdir_fid"));
        }
        synchronized (tasks) {
            tasks.put(taskId, task);
        }
        return Response.json(Json.obj("status", 200, "code", 0, "message", "ok", "data", Json.obj("task_id", taskId)));
    }

    /** A task: done (status 2, save_as) or failed (HTTP 200 with its error code). */
    private Response task(Request request, Tokens.Session session) {
        String taskId = request.param("task_id");
        Task task;
        synchronized (tasks) {
            task = taskId == null ? null : tasks.get(taskId);
        }
        if (task == null) {
            return fail(404, 32001, "task not exist");
        }
        if (task.code != 0) {
            return Response.json(Json.obj("status", 400, "code", task.code, "message", task.message,
                    "data", Json.obj("task_id", taskId, "status", 3)));
        }
        return ok(Json.obj("task_id", taskId, "status", 2, "task_title", "转存", "type", 2,
                "save_as", Json.obj("save_as_top_fids", task.copies, "to_pdir_fid", task.folder)));
    }

    /** A save out of a share: run at once, so finished (copies) or failed (code) when made. */
    private static final class Task {
        final List<String> copies = new ArrayList<>();
        String folder;
        int code;
        String message;
    }

    // ----- helpers -----

    /**
     * A page of entries sorted by _sort ("file_type:asc,file_name:asc" ...), _page from 1, _size:
     * {"data":{"list":[item]},"metadata":{_total,_size,_page,_count}}. Share items get their
     * share_fid_token.
     */
    private Response page(Request request, Tokens.Session session, Drive drive, List<Drive.Entry> entries,
                          Shares.Share share) {
        entries.sort(sort(request.param("_sort")));
        int size = Math.max(1, Math.min(1000, parse(request.param("_size"), 50)));
        int pageNo = Math.max(1, parse(request.param("_page"), 1));
        int from = Math.min(entries.size(), (pageNo - 1) * size);
        int to = Math.min(entries.size(), from + size);
        List<Object> list = new ArrayList<>();
        for (Drive.Entry entry : entries.subList(from, to)) {
            Map<String, Object> item = item(drive, entry, session.account.userId, share);
            if (share != null && share.roots.contains(entry.id)) {
                item.put("pdir_fid", "0");
            }
            list.add(item);
        }
        return Response.json(Json.obj("status", 200, "code", 0, "message", "ok",
                "data", Json.obj("list", list),
                "metadata", Json.obj("_total", entries.size(), "_size", size, "_page", pageNo, "_count", list.size())));
    }

    private static Comparator<Drive.Entry> sort(String spec) {
        Comparator<Drive.Entry> comparator = null;
        for (String part : (spec == null || spec.isEmpty() ? "file_type:asc,file_name:asc" : spec).split(",")) {
            String[] pair = part.split(":");
            String direction = pair.length > 1 ? pair[1] : "asc";
            Comparator<Drive.Entry> next;
            switch (pair[0]) {
                case "file_type":
                    next = Comparator.comparingInt(e -> e.folder ? 0 : 1);
                    break;
                case "file_name":
                    next = AliyunOpenApi.order("name", "ASC");
                    break;
                case "updated_at":
                case "created_at":
                case "size":
                    next = AliyunOpenApi.order(pair[0], "ASC");
                    break;
                default:
                    continue;
            }
            next = "desc".equalsIgnoreCase(direction) ? next.reversed() : next;
            comparator = comparator == null ? next : comparator.thenComparing(next);
        }
        return comparator == null ? AliyunOpenApi.order("name", "ASC") : comparator;
    }

    /** An entry in Quark's shape. */
    private Map<String, Object> item(Drive drive, Drive.Entry entry, String user, Shares.Share share) {
        Map<String, Object> item = Json.obj(
                "fid", entry.id,
                "file_name", entry.name,
                "pdir_fid", entry.parentId,
                "file_type", entry.folder ? 0 : 1,
                "dir", entry.folder,
                "file", !entry.folder,
                "category", Category.quark(entry),
                "size", entry.size,
                "created_at", entry.created,
                "updated_at", entry.updated);
        if (entry.folder) {
            List<Drive.Entry> children = drive.list(entry.id);
            item.put("include_items", children == null ? 0 : children.size());
        } else {
            item.put("format_type", Category.mime(entry));
            if (Category.media(entry)) {
                item.put("duration", (long) Math.round(MediaInfo.of(entry.path).duration));
            }
            String thumbnail = state.links.thumbnail(Accounts.QUARK, drive, entry, user, 0, 480);
            if (thumbnail != null) {
                String big = state.links.thumbnail(Accounts.QUARK, drive, entry, user, 0, 1280);
                item.put("thumbnail", thumbnail);
                item.put("big_thumbnail", big);
                item.put("preview_url", big);
            }
        }
        if (share != null) {
            item.put("share_fid_token", Shares.fidToken(share, entry.id));
        }
        return item;
    }

    private static long bytes(Drive drive, String fid) {
        Drive.Entry entry = drive.get(fid);
        if (entry == null || !entry.folder) {
            return entry == null ? 0 : entry.size;
        }
        long total = 0;
        for (Drive.Entry e : drive.walk(fid)) {
            total += e.size;
        }
        return total;
    }

    private static String folderId(String fid) {
        return fid == null || fid.isEmpty() || "root".equals(fid) ? "0" : fid;
    }

    private static String text(JsonObject body, String key) {
        return AliyunOpenApi.text(body, key);
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : (JsonArray) array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
