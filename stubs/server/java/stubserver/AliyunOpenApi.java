/*
 * Stands in for: Aliyun Drive's open platform API, https://openapi.aliyundrive.com (also named
 * openapi.alipan.com): the OAuth QR status, the signed-in user, the drive info, and the account's
 * drive (list, get, path, search, create, rename, move, trash, delete, batch get, download links,
 * video play info and play records, VIP and space info) (part of the replacement server).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The open API's endpoints. Its QR codes are made by the app's own server ({@link AppServer},
 * authorize/qrcode), which also exchanges the authCode of a confirmed code for tokens. Endpoints
 * that need a token read it from "Authorization: Bearer ..." and answer an unknown or expired one
 * with 401 {"code":"AccessTokenInvalid","message":...}; other refusals are {"code","message"} too.
 * <p>
 * The drive is the Aliyun working copy ({@link State#drive}); each of the account's drive ids
 * (default, resource, backup) names it. A file is answered in the open API's shape
 * ({@link #file}): ids, names, type, category, size, times, content hash, thumbnail and download
 * link on the content host ({@link FileLinks}), video metadata.
 */
public final class AliyunOpenApi {
    static final String HOST = "openapi.aliyundrive.com";
    static final String DOMAIN_ID = "bj29";
    /** The space of an account without a membership. */
    static final long QUOTA_BYTES = 100L << 30;
    static final long LINK_SECONDS = 14400;
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Transcoding templates: id, name, width, height of a 16:9 picture. */
    private static final Object[][] TEMPLATES = {
            {"FHD", "1080p", 1920, 1080}, {"HD", "720p", 1280, 720}, {"SD", "480p", 852, 480}, {"LD", "360p", 640, 360}};

    private final State state;
    private final QrCodes codes;
    /** userId -> file id -> the last play record, newest last. */
    private final Map<String, LinkedHashMap<String, Map<String, Object>>> records = new HashMap<>();

    AliyunOpenApi(State state) {
        this.state = state;
        this.codes = state.qrCodes(HOST);
    }

    void register(StubServer server) {
        server.host(HOST, "openapi.alipan.com")
                .get("/oauth/qrcode/{sid}/status", this::qrStatus)
                .get("/oauth/users/info", this::userInfo)
                .post("/adrive/v1.0/user/getDriveInfo", this::driveInfo)
                .post("/adrive/v1.0/user/getSpaceInfo", signedIn(this::spaceInfo))
                .post("/business/v1.0/user/getVipInfo", signedIn(this::vipInfo))
                .post("/adrive/v1.0/openFile/list", signedIn(this::list))
                .post("/adrive/v1.0/openFile/get", signedIn(this::get))
                .post("/adrive/v1.0/openFile/get_path", signedIn(this::getPath))
                .post("/adrive/v1.0/openFile/search", signedIn(this::search))
                .post("/adrive/v1.0/openFile/create", signedIn(this::create))
                .post("/adrive/v1.0/openFile/update", signedIn(this::update))
                .post("/adrive/v1.0/openFile/move", signedIn(this::move))
                .post("/adrive/v1.0/openFile/recyclebin/trash", signedIn(this::trash))
                .post("/adrive/v1.0/openFile/delete", signedIn(this::delete))
                .post("/adrive/v1.0/openFile/batch/get", signedIn(this::batchGet))
                .post("/adrive/v1.0/openFile/getDownloadUrl", signedIn(this::downloadUrl))
                .post("/adrive/v1.0/openFile/getVideoPreviewPlayInfo", signedIn(this::playInfo))
                .post("/adrive/v1.0/openFile/video/updateRecord", signedIn(this::updateRecord))
                .post("/adrive/v1.1/openFile/video/recentList", signedIn(this::recentList));
    }

    /** A drive endpoint: told the caller's session; a refused drive change answers its error. */
    interface SessionHandler {
        Response handle(Request request, Tokens.Session session);
    }

    private Handler signedIn(SessionHandler handler) {
        return request -> {
            Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
            if (session == null) {
                return invalidToken();
            }
            try {
                return handler.handle(request, session);
            } catch (Drive.DriveException e) {
                return Response.error(e.status, e.code, e.getMessage());
            }
        };
    }

    /**
     * {"status": "WaitLogin" | "ScanSuccess" | "LoginSuccess" | "QRCodeExpired"}, with "authCode"
     * at LoginSuccess (the same code at every such poll; it can be exchanged once).
     */
    private Response qrStatus(Request request) {
        QrCodes.Code code = codes.find(request.path("sid"));
        if (code == null) {
            return Response.error(404, "NotFound.QRCode", "no QR code " + request.path("sid"));
        }
        switch (codes.poll(code)) {
            case NEW:
                return Response.json(Json.obj("status", "WaitLogin"));
            case SCANNED:
                return Response.json(Json.obj("status", "ScanSuccess"));
            case CONFIRMED:
                String authCode = code.login(() -> state.tokens.grant(Accounts.ALIYUN,
                        state.accounts.next(Accounts.ALIYUN)));
                return Response.json(Json.obj("status", "LoginSuccess", "authCode", authCode));
            default:
                return Response.json(Json.obj("status", "QRCodeExpired"));
        }
    }

    /**
     * {"id", "name", "avatar", "phone"} of the token's account.
     */
    private Response userInfo(Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
        if (session == null) {
            return invalidToken();
        }
        Accounts.Account account = session.account;
        return Response.json(Json.obj(
                "id", account.userId,
                "name", account.nickName,
                "avatar", Avatars.url(account),
                "phone", account.phone));
    }

    /**
     * The open API's drive info (user_id, name, avatar, default/resource/backup_drive_id) with
     * nick_name, user_name and phone beside it, as aliyunpan.response.DriveInfoResp reads it.
     */
    private Response driveInfo(Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.ALIYUN, request.bearer());
        if (session == null) {
            return invalidToken();
        }
        Accounts.Account account = session.account;
        return Response.json(Json.obj(
                "user_id", account.userId,
                "name", account.nickName,
                "nick_name", account.nickName,
                "user_name", account.userName,
                "phone", account.phone,
                "avatar", Avatars.url(account),
                "default_drive_id", account.defaultDriveId,
                "resource_drive_id", account.resourceDriveId,
                "backup_drive_id", account.backupDriveId));
    }

    /** {"personal_space_info":{"used_size","total_size"}}: the drive's files against the free quota. */
    private Response spaceInfo(Request request, Tokens.Session session) {
        long used = state.drive(Accounts.ALIYUN).usedBytes();
        return Response.json(Json.obj("personal_space_info", Json.obj("used_size", used, "total_size", QUOTA_BYTES)));
    }

    /** The account's Aliyun membership: a plain member, no third-party benefit. */
    private Response vipInfo(Request request, Tokens.Session session) {
        return Response.json(Json.obj("identity", "member", "level", "", "expire", 0,
                "thirdPartyVip", false, "thirdPartyVipExpire", 0));
    }

    /**
     * One page of a folder: {"items":[File], "next_marker"}. Folders first, then by order_by
     * (name, updated_at, created_at, size) and order_direction; "type" (file, folder) and
     * "category" (comma list) filter; marker = the offset of the page.
     */
    private Response list(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        Drive drive = state.drive(Accounts.ALIYUN);
        List<Drive.Entry> entries = drive.list(text(body, "parent_file_id"));
        if (entries == null) {
            return Response.error(404, "NotFound.File", "The resource file cannot be found. file not exist");
        }
        String type = text(body, "type");
        String category = text(body, "category");
        List<Drive.Entry> kept = new ArrayList<>();
        for (Drive.Entry entry : entries) {
            if (("file".equals(type) && entry.folder) || ("folder".equals(type) && !entry.folder)) {
                continue;
            }
            if (category != null && !category.isEmpty()
                    && (entry.folder || !Arrays.asList(category.split(",")).contains(Category.of(entry)))) {
                continue;
            }
            kept.add(entry);
        }
        kept.sort(Comparator.comparing((Drive.Entry e) -> e.folder ? 0 : 1)
                .thenComparing(order(text(body, "order_by"), text(body, "order_direction"))));
        return page(kept, body, session, driveId, 200);
    }

    /**
     * One file: File; with video_thumbnail_time (ms) the thumbnail is the video at that time.
     */
    private Response get(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        Drive.Entry entry = existing(text(body, "file_id"));
        long at = body.has("video_thumbnail_time") ? body.get("video_thumbnail_time").getAsLong() : 0;
        int width = body.has("video_thumbnail_width") ? body.get("video_thumbnail_width").getAsInt() : 480;
        return Response.json(file(state, driveId, state.drive(Accounts.ALIYUN), entry, session.account.userId, at, width));
    }

    /** {"items":[File...]}: the file, then its folders up to the one under the top. */
    private Response getPath(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        existing(text(body, "file_id"));
        List<Object> items = new ArrayList<>();
        Drive drive = state.drive(Accounts.ALIYUN);
        for (Drive.Entry entry : drive.ancestry(text(body, "file_id"))) {
            items.add(file(state, driveId, drive, entry, session.account.userId, 0, 480));
        }
        return Response.json(Json.obj("items", items));
    }

    /**
     * Search of the whole drive by a query such as {@code name match "x"} or
     * {@code parent_file_id = "id" and name = "n"} (conditions on name, parent_file_id, type,
     * category, file_extension with =, !=, match, joined by and / or); order_by "field ASC|DESC".
     */
    private Response search(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        Query query;
        try {
            query = Query.parse(text(body, "query") == null ? "" : text(body, "query"));
        } catch (IllegalArgumentException e) {
            return Response.error(400, "InvalidParameter.Query", e.getMessage());
        }
        List<Drive.Entry> hits = new ArrayList<>();
        for (Drive.Entry entry : state.drive(Accounts.ALIYUN).walk(null)) {
            if (query.matches(entry)) {
                hits.add(entry);
            }
        }
        String[] order = (text(body, "order_by") == null ? "name ASC" : text(body, "order_by")).trim().split("\\s+");
        hits.sort(order(order[0], order.length > 1 ? order[1] : "ASC"));
        return page(hits, body, session, driveId, 100);
    }

    /**
     * A new folder: {"drive_id","file_id","parent_file_id","file_name","type":"folder","exist"};
     * with check_name_mode "refuse" a folder of that name already there is answered (exist true).
     */
    private Response create(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        if (!"folder".equals(text(body, "type"))) {
            return Response.error(400, "NotSupported", "only folders can be made here; uploads are not served");
        }
        Drive drive = state.drive(Accounts.ALIYUN);
        String parentId = text(body, "parent_file_id");
        String name = text(body, "name");
        boolean exist = false;
        if (drive.list(parentId) != null) {
            for (Drive.Entry entry : drive.list(parentId)) {
                exist |= entry.folder && entry.name.equals(name);
            }
        }
        if (exist && "auto_rename".equals(text(body, "check_name_mode"))) {
            return Response.error(400, "NotSupported", "auto_rename of folders is not served");
        }
        Drive.Entry folder = drive.mkdir(parentId, name);
        return Response.json(Json.obj("drive_id", driveId, "domain_id", DOMAIN_ID, "file_id", folder.id,
                "parent_file_id", folder.parentId, "file_name", folder.name, "type", "folder", "exist", exist));
    }

    /** Rename: File with the new name; a taken name is 409 AlreadyExist.File. */
    private Response update(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        Drive drive = state.drive(Accounts.ALIYUN);
        Drive.Entry entry = text(body, "name") == null ? existing(text(body, "file_id"))
                : drive.rename(text(body, "file_id"), text(body, "name"));
        return Response.json(file(state, driveId, drive, entry, session.account.userId, 0, 480));
    }

    /** Move into a folder (of any of the account's drives): {"drive_id","file_id","exist":false}. */
    private Response move(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        String toDrive = text(body, "to_drive_id") == null ? driveId : checkDrive(session, text(body, "to_drive_id"));
        Drive.Entry moved = state.drive(Accounts.ALIYUN).move(text(body, "file_id"), text(body, "to_parent_file_id"));
        return Response.json(Json.obj("domain_id", DOMAIN_ID, "drive_id", toDrive, "file_id", moved.id, "exist", false));
    }

    /** Into the recycle bin: {"drive_id","file_id"}. */
    private Response trash(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        state.drive(Accounts.ALIYUN).trash(text(body, "file_id"));
        return Response.json(Json.obj("domain_id", DOMAIN_ID, "drive_id", driveId, "file_id", text(body, "file_id")));
    }

    /** Deleted for good (from the drive or the recycle bin): {"drive_id","file_id"}. */
    private Response delete(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        state.drive(Accounts.ALIYUN).delete(text(body, "file_id"));
        return Response.json(Json.obj("domain_id", DOMAIN_ID, "drive_id", driveId, "file_id", text(body, "file_id")));
    }

    /** {"items":[File]} for "file_list":[{"drive_id","file_id"}], in that order; a missing file left out. */
    private Response batchGet(Request request, Tokens.Session session) {
        JsonElement list = request.json().get("file_list");
        List<Object> items = new ArrayList<>();
        Drive drive = state.drive(Accounts.ALIYUN);
        if (list != null && list.isJsonArray()) {
            for (JsonElement element : list.getAsJsonArray()) {
                JsonObject wanted = element.getAsJsonObject();
                String driveId = text(wanted, "drive_id");
                Drive.Entry entry = drive.get(text(wanted, "file_id"));
                if (entry != null && ownsDrive(session, driveId)) {
                    items.add(file(state, driveId, drive, entry, session.account.userId, 0, 480));
                }
            }
        }
        return Response.json(Json.obj("items", items));
    }

    /** {"url","expiration","method":"GET","size"}: a link on the content host, for expire_sec (≤ 4 h). */
    private Response downloadUrl(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        checkDrive(session, text(body, "drive_id"));
        Drive.Entry entry = existing(text(body, "file_id"));
        if (entry.folder) {
            return Response.error(400, "InvalidParameter.FileId", "a folder has no download link");
        }
        long seconds = body.has("expire_sec") ? Math.max(60, Math.min(LINK_SECONDS, body.get("expire_sec").getAsLong()))
                : 900;
        String url = state.links.download(Accounts.ALIYUN, state.drive(Accounts.ALIYUN), entry, session.account.userId, seconds);
        return Response.json(Json.obj("url", url,
                "expiration", iso(System.currentTimeMillis() + seconds * 1000),
                "method", "GET", "size", entry.size));
    }

    /**
     * The video's streams: one live-transcoding task per template up to the video's height (LD
     * always), each a link to the file's bytes (nothing is transcoded here), and the video's
     * duration and size. No subtitle tasks: none is made from the files' own tracks here.
     */
    private Response playInfo(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        Drive.Entry entry = existing(text(body, "file_id"));
        if (!"video".equals(Category.of(entry))) {
            return Response.error(400, "InvalidResource.FileTypeNotSupport", "not a video: " + entry.name);
        }
        MediaInfo media = MediaInfo.of(entry.path);
        long seconds = body.has("url_expire_sec") ? Math.max(60, Math.min(LINK_SECONDS, body.get("url_expire_sec").getAsLong()))
                : 900;
        String url = state.links.download(Accounts.ALIYUN, state.drive(Accounts.ALIYUN), entry, session.account.userId, seconds);
        List<Object> tasks = new ArrayList<>();
        for (Object[] template : TEMPLATES) {
            int height = (Integer) template[3];
            if (height > media.height && !"LD".equals(template[0])) {
                continue;
            }
            int width = media.height > 0 ? Math.round((float) height * media.width / media.height) : (Integer) template[2];
            tasks.add(Json.obj("template_id", template[0], "template_name", template[1],
                    "template_width", width, "template_height", height,
                    "status", "finished", "stage", "stage_all", "url", url));
        }
        int segments = (int) Math.ceil(media.duration / 10);
        Map<String, Object> meta = Json.obj("duration", media.duration, "width", media.width, "height", media.height,
                "live_transcoding_meta", Json.obj("ts_segment", 10, "ts_total_count", segments,
                        "ts_pre_count", Math.min(3, segments)));
        return Response.json(Json.obj("domain_id", DOMAIN_ID, "drive_id", driveId, "file_id", entry.id,
                "video_preview_play_info", Json.obj("category", "live_transcoding", "meta", meta,
                        "live_transcoding_task_list", tasks,
                        "live_transcoding_subtitle_task_list", new ArrayList<>())));
    }

    /** Keeps how far the account played the video (play_cursor, duration in s): {"domain_id","drive_id","file_id"}. */
    private Response updateRecord(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        String driveId = checkDrive(session, text(body, "drive_id"));
        Drive.Entry entry = existing(text(body, "file_id"));
        double cursor = body.has("play_cursor") ? body.get("play_cursor").getAsDouble() : 0;
        double duration = body.has("duration") ? body.get("duration").getAsDouble() : MediaInfo.of(entry.path).duration;
        synchronized (records) {
            LinkedHashMap<String, Map<String, Object>> mine =
                    records.computeIfAbsent(session.account.userId, k -> new LinkedHashMap<>());
            mine.remove(entry.id);
            mine.put(entry.id, Json.obj("drive_id", driveId, "file_id", entry.id, "play_cursor", cursor,
                    "duration", duration, "last_played_at", System.currentTimeMillis()));
        }
        return Response.json(Json.obj("domain_id", DOMAIN_ID, "drive_id", driveId, "file_id", entry.id));
    }

    /** {"items":[...]}: the account's play records, newest first, of files still there. */
    private Response recentList(Request request, Tokens.Session session) {
        JsonObject body = request.json();
        int width = body.has("video_thumbnail_width") ? body.get("video_thumbnail_width").getAsInt() : 480;
        List<Map<String, Object>> mine;
        synchronized (records) {
            mine = new ArrayList<>(records.getOrDefault(session.account.userId, new LinkedHashMap<>()).values());
        }
        Drive drive = state.drive(Accounts.ALIYUN);
        List<Object> items = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> record = mine.get(i);
            Drive.Entry entry = drive.get((String) record.get("file_id"));
            if (entry == null) {
                continue;
            }
            double cursor = (Double) record.get("play_cursor");
            items.add(Json.obj("drive_id", record.get("drive_id"), "file_id", entry.id,
                    "parent_file_id", entry.parentId, "name", entry.name, "file_extension", entry.extension(),
                    "size", entry.size, "type", "file", "category", "video",
                    "thumbnail", state.links.thumbnail(Accounts.ALIYUN, drive, entry, session.account.userId,
                            (long) (cursor * 1000), width),
                    "play_cursor", cursor, "duration", record.get("duration"),
                    "last_played_at", iso((Long) record.get("last_played_at")),
                    "compilation_id", record.get("drive_id") + "_" + entry.parentId));
        }
        return Response.json(Json.obj("items", items));
    }

    // ----- shared helpers -----

    /**
     * A page of entries: "limit" (1..max, default 50) from the offset "marker";
     * {"items":[File], "next_marker": offset of the next page or ""}.
     */
    private Response page(List<Drive.Entry> entries, JsonObject body, Tokens.Session session, String driveId, int max) {
        int limit = body.has("limit") ? Math.max(1, Math.min(max, body.get("limit").getAsInt())) : 50;
        int from = 0;
        String marker = text(body, "marker");
        if (marker != null && !marker.isEmpty()) {
            try {
                from = Integer.parseInt(marker);
            } catch (NumberFormatException e) {
                return Response.error(400, "InvalidParameter.Marker", "bad marker " + marker);
            }
        }
        Drive drive = state.drive(Accounts.ALIYUN);
        List<Object> items = new ArrayList<>();
        int to = Math.min(entries.size(), from + limit);
        for (int i = from; i < to; i++) {
            items.add(file(state, driveId, drive, entries.get(i), session.account.userId, 0, 480));
        }
        return Response.json(Json.obj("items", items, "next_marker", to < entries.size() ? String.valueOf(to) : ""));
    }

    /**
     * A file or folder in the open API's shape. For files: category, extension, content type,
     * size, SHA-1, download link (url); images and videos a thumbnail (a video's at atMs); videos
     * their video_media_metadata (duration in s as text, width, height).
     */
    static Map<String, Object> file(State state, String driveId, Drive drive, Drive.Entry entry, String user,
                                    long atMs, int thumbnailWidth) {
        Map<String, Object> file = Json.obj(
                "drive_id", driveId,
                "domain_id", DOMAIN_ID,
                "file_id", entry.id,
                "parent_file_id", entry.parentId,
                "name", entry.name,
                "type", entry.folder ? "folder" : "file",
                "created_at", iso(entry.created),
                "updated_at", iso(entry.updated),
                "status", "available",
                "hidden", false,
                "starred", false,
                "trashed", false);
        if (entry.folder) {
            return file;
        }
        MediaInfo media = MediaInfo.of(entry.path);
        String category = Category.of(entry);
        file.put("category", category);
        file.put("file_extension", entry.extension());
        file.put("mime_type", Category.mime(entry));
        file.put("size", entry.size);
        file.put("content_hash", media.sha1);
        file.put("content_hash_name", "sha1");
        String thumbnail = state.links.thumbnail(Accounts.ALIYUN, drive, entry, user, atMs, thumbnailWidth);
        if (thumbnail != null) {
            file.put("thumbnail", thumbnail);
        }
        file.put("url", state.links.download(Accounts.ALIYUN, drive, entry, user, LINK_SECONDS));
        if ("video".equals(category)) {
            file.put("video_media_metadata", Json.obj(
                    "duration", String.format(Locale.ROOT, "%.3f", media.duration),
                    "width", media.width, "height", media.height));
        }
        return file;
    }

    static String iso(long ms) {
        return ISO.format(Instant.ofEpochMilli(ms));
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body == null ? null : body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Comparator<Drive.Entry> order(String by, String direction) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        Comparator<Drive.Entry> comparator;
        // a tie of times or sizes goes by the name's characters (a checkout writes files in that
        // order), in the same direction, so that a listing is alike on every machine
        if ("updated_at".equals(by)) {
            comparator = Comparator.comparingLong((Drive.Entry e) -> e.updated).thenComparing(e -> e.name);
        } else if ("created_at".equals(by)) {
            comparator = Comparator.comparingLong((Drive.Entry e) -> e.created).thenComparing(e -> e.name);
        } else if ("size".equals(by)) {
            comparator = Comparator.comparingLong((Drive.Entry e) -> e.size).thenComparing(e -> e.name);
        } else {
            comparator = (a, b) -> collator.compare(a.name, b.name);
        }
        return "DESC".equalsIgnoreCase(direction) ? comparator.reversed() : comparator;
    }

    /** Whether the drive id is one of the account's drives. */
    static boolean ownsDrive(Tokens.Session session, String driveId) {
        Accounts.Account account = session.account;
        return driveId != null && (driveId.equals(account.defaultDriveId) || driveId.equals(account.resourceDriveId)
                || driveId.equals(account.backupDriveId));
    }

    /** The drive id when it is one of the account's, else a refusal (404 NotFound.Drive). */
    static String checkDrive(Tokens.Session session, String driveId) {
        if (!ownsDrive(session, driveId)) {
            throw new Drive.DriveException(404, "NotFound.Drive", "The resource drive cannot be found. " + driveId);
        }
        return driveId;
    }

    private Drive.Entry existing(String fileId) {
        Drive.Entry entry = state.drive(Accounts.ALIYUN).get(fileId);
        if (entry == null) {
            throw new Drive.DriveException(404, "NotFound.File", "The resource file cannot be found. file not exist");
        }
        return entry;
    }

    static Response invalidToken() {
        return Response.error(401, "AccessTokenInvalid", "AccessToken is invalid. ErrValidateTokenFailed");
    }

    /**
     * A search query: conditions "field op value" joined by "and" (binding first) and "or"; values
     * in double quotes with \" and \\ escaped.
     */
    static final class Query {
        private final List<List<String[]>> alternatives;

        private Query(List<List<String[]>> alternatives) {
            this.alternatives = alternatives;
        }

        static Query parse(String text) {
            List<String> tokens = new ArrayList<>();
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '"') {
                    StringBuilder value = new StringBuilder("\"");
                    i++;
                    while (i < text.length() && text.charAt(i) != '"') {
                        if (text.charAt(i) == '\\' && i + 1 < text.length()) {
                            i++;
                        }
                        value.append(text.charAt(i++));
                    }
                    if (i >= text.length()) {
                        throw new IllegalArgumentException("unclosed quote in " + text);
                    }
                    i++;
                    tokens.add(value.toString());
                } else if (c == '=' || c == '!') {
                    boolean not = c == '!';
                    i += not ? 2 : 1;
                    tokens.add(not ? "!=" : "=");
                } else {
                    int start = i;
                    while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "\"=!".indexOf(text.charAt(i)) < 0) {
                        i++;
                    }
                    tokens.add(text.substring(start, i));
                }
            }
            List<List<String[]>> alternatives = new ArrayList<>();
            List<String[]> all = new ArrayList<>();
            for (int t = 0; t < tokens.size(); ) {
                if (t + 2 >= tokens.size() || !tokens.get(t + 2).startsWith("\"")) {
                    throw new IllegalArgumentException("expected field op \"value\" in " + text);
                }
                String field = tokens.get(t);
                String op = tokens.get(t + 1);
                if (!Arrays.asList("name", "parent_file_id", "type", "category", "file_extension").contains(field)
                        || !Arrays.asList("=", "!=", "match").contains(op)) {
                    throw new IllegalArgumentException("unsupported condition " + field + " " + op);
                }
                all.add(new String[]{field, op, tokens.get(t + 2).substring(1)});
                t += 3;
                if (t < tokens.size()) {
                    String join = tokens.get(t++).toLowerCase(Locale.ROOT);
                    if (join.equals("or")) {
                        alternatives.add(all);
                        all = new ArrayList<>();
                    } else if (!join.equals("and")) {
                        throw new IllegalArgumentException("expected and / or, got " + join);
                    }
                }
            }
            alternatives.add(all);
            return new Query(alternatives);
        }

        boolean matches(Drive.Entry entry) {
            for (List<String[]> conditions : alternatives) {
                boolean all = true;
                for (String[] condition : conditions) {
                    all &= holds(entry, condition[0], condition[1], condition[2]);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }

        private static boolean holds(Drive.Entry entry, String field, String op, String value) {
            String actual;
            switch (field) {
                case "name": actual = entry.name; break;
                case "parent_file_id": actual = entry.parentId; break;
                case "type": actual = entry.folder ? "folder" : "file"; break;
                case "category": actual = entry.folder ? "" : Category.of(entry); break;
                default: actual = entry.extension(); break;
            }
            switch (op) {
                case "match": return actual.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
                case "!=": return !actual.equals(value);
                default: return actual.equals(value);
            }
        }
    }
}
