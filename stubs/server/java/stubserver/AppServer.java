/*
 * Stands in for: the app's own server, http://203.0.113.10/cloudisk/api: its OAuth relay to Aliyun
 * Drive's open platform, the version check, the account status (the app's configuration),
 * membership and invite codes, the splash pictures, page tracking, play reports, shared skip settings and the "追更"
 * saves of Quark shares (part of the replacement server). Its search calls are in
 * {@link AppSearch}, its web pages in {@link AppPages}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app server answers in its own shape, {"code": 0 | error, "msg": ...} beside the data; the
 * tokens it relays from the open platform keep the open platform's keys. It holds no newer build
 * of the app, no notices, no invite codes and sells nothing: a version check answers the asking
 * version, membership is "not a member".
 */
public final class AppServer {
    static final String HOST = "203.0.113.10";
    static final String API = "/cloudisk/api";
    static final String SPLASH = "/cloudisk/splash/";
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Shanghai"));

    private final State state;
    private final QrCodes openApiCodes;
    private final long startedAt = System.currentTimeMillis();
    /** page number -> visits. */
    private final Map<Integer, Integer> pageVisits = new HashMap<>();
    /** The play reports, oldest first. */
    /** content hash -> the skip setting shared for that series. */
    private final Map<String, JsonObject> skips = new HashMap<>();
    /** task id -> the finished "追更" save. */
    private final Map<String, Map<String, Object>> saves = new HashMap<>();
    /** "userId/parentFid" of the saves reported done. */
    private final List<String> savedFolders = new ArrayList<>();

    AppServer(State state) {
        this.state = state;
        this.openApiCodes = state.qrCodes(AliyunOpenApi.HOST);
    }

    void register(StubServer server) {
        server.host(HOST)
                .get(API + "/oauth/authorize/qrcode", this::authorizeQrcode)
                .get(API + "/oauth/accessToken", this::accessToken)
                .get(API + "/version/check", this::versionCheck)
                .get(API + "/user/status", this::userStatus)
                .get(SPLASH + "{file}", this::splashPicture)
                .get(API + "/user/member", this::member)
                .post(API + "/user/invite", this::invite)
                .post(API + "/track/page", this::trackPage)
                .post(API + "/play/report", this::playReport)
                .post(API + "/play/skip", this::saveSkip)
                .get(API + "/play/skip", this::skip)
                .post(API + "/share/quark/save", this::followSave)
                .get(API + "/share/quark/save/result", this::followResult)
                .post(API + "/share/quark/saved", this::followSaved);
    }

    private static Response ok(Object... keysAndValues) {
        List<Object> all = new ArrayList<>(List.of("code", 0, "msg", "ok"));
        all.addAll(List.of(keysAndValues));
        return Response.json(Json.obj(all.toArray()));
    }

    /**
     * A new open-platform QR code: {"code":0,"msg":"success","sid":...,"qrCodeUrl":...}.
     */
    private Response authorizeQrcode(Request request) {
        QrCodes.Code code = openApiCodes.issue();
        return Response.json(Json.obj(
                "code", 0,
                "msg", "success",
                "sid", code.id,
                "qrCodeUrl", "https://" + AliyunOpenApi.HOST + "/oauth/qrcode/" + code.id));
    }

    /**
     * ?authCode= of a confirmed code, once: {"token_type":"Bearer","access_token",
     * "refresh_token","expires_in"}; else {"code":1,"msg":...}.
     */
    private Response accessToken(Request request) {
        Accounts.Account account = state.tokens.redeem(Accounts.ALIYUN, request.param("authCode"));
        if (account == null) {
            return Response.json(Json.obj("code", 1, "msg", "授权码无效或已使用"));
        }
        Tokens.Session session = state.tokens.issue(Accounts.ALIYUN, account, AliyunPassport.SESSION_SECONDS);
        return Response.json(Json.obj(
                "token_type", "Bearer",
                "access_token", session.accessToken,
                "refresh_token", session.refreshToken,
                "expires_in", session.lifetimeSeconds));
    }

    /**
     * The latest build the server knows of, which is the asking one (versionCode of the query):
     * no newer version; notifyVersion 0 (no notices held).
     */
    private Response versionCheck(Request request) {
        int versionCode = number(request.param("versionCode"), 0);
        String started = TIME.format(Instant.ofEpochMilli(startedAt));
        return ok("data", Json.obj(
                "id", versionCode,
                "versionCode", String.valueOf(versionCode),
                "versionName", String.valueOf(versionCode),
                "changeLog", "当前已是最新版本",
                "filename", "",
                "url", "",
                "lanzouUrl", "",
                "forceUpdate", 0,
                "notifyVersion", 0,
                "createTime", started,
                "updateTime", started,
                "osType", number(request.param("osType"), 1),
                "enable", 1,
                "isTest", 0,
                "popUpNotify", false,
                "architecture", ""));
    }

    /**
     * The configuration for this device and account: qkp status 0 (free mode: the membership check
     * stays in force, resource search open), no blocked words, "追更" saves served, and the splash
     * tips of app/splash.json (beside the data folder), each with the URL of its picture.
     */
    private Response userStatus(Request request) throws IOException {
        JsonArray tips = splashTips();
        for (JsonElement tip : tips) {
            JsonObject object = tip.getAsJsonObject();
            object.addProperty("imageUrl", "http://" + HOST + SPLASH + object.remove("image").getAsString());
        }
        return ok("data", Json.obj(
                "qkp", Json.obj("status", 0, "enabled", false, "message", ""),
                "autoUpdate", true,
                "blockWords", Collections.emptyList(),
                "splashTips", tips));
    }

    private JsonArray splashTips() throws IOException {
        return JsonParser.parseString(Files.readString(appFolder().resolve("splash.json"), StandardCharsets.UTF_8))
                .getAsJsonArray();
    }

    private Path appFolder() {
        return state.accounts.folder().resolveSibling("app");
    }

    /** GET /cloudisk/splash/{file}: the picture of a splash tip (Range honoured). */
    private Response splashPicture(Request request) throws IOException {
        String file = request.path("file");
        for (JsonElement tip : splashTips()) {
            if (file.equals(tip.getAsJsonObject().get("image").getAsString())) {
                return Response.file(appFolder().resolve(file), Response.typeOf(file), request.header("Range"));
            }
        }
        return Response.error(404, "NotFound", "no splash picture " + file);
    }

    /** The app's membership of an account: not a member. */
    private Response member(Request request) {
        return ok("member", false, "searchForever", false, "displayInfo", "普通用户");
    }

    /** {inviteCode, userId, deviceId}: -1 empty; the server has issued no codes, so any other is -2. */
    private Response invite(Request request) {
        String code = AliyunOpenApi.text(request.json(), "inviteCode");
        if (code == null || code.trim().isEmpty()) {
            return Response.json(Json.obj("code", -1, "msg", "邀请码不能为空"));
        }
        return Response.json(Json.obj("code", -2, "msg", "邀请码不存在"));
    }

    /** {page, deviceId, versionCode, diskType, userId, time}: counted. */
    private Response trackPage(Request request) {
        int page = number(AliyunOpenApi.text(request.json(), "page"), 0);
        synchronized (pageVisits) {
            pageVisits.merge(page, 1, Integer::sum);
        }
        return ok();
    }

    /** {userId, deviceId, driveId, fileId, parentId, contentHash, name, parentName}: kept. */
    private Response playReport(Request request) {
        state.plays.add(request.json());
        return ok();
    }

    /** {parentName, contentHash, durationTime, startTime, endTime}: kept as that series' setting. */
    private Response saveSkip(Request request) {
        JsonObject body = request.json();
        String hash = AliyunOpenApi.text(body, "contentHash");
        if (hash == null || hash.isEmpty()) {
            return Response.json(Json.obj("code", -1, "msg", "contentHash is missing"));
        }
        synchronized (skips) {
            skips.put(hash, body);
        }
        return ok();
    }

    /** ?contentHash=: the setting shared for that series, or null. */
    private Response skip(Request request) {
        JsonObject setting;
        synchronized (skips) {
            setting = skips.get(request.param("contentHash"));
        }
        return Response.json(setting);
    }

    /**
     * {userId, shareCode, sharePwd, keyword, parentFid, fidList, fidTokenList}: copies those
     * entries of the Quark share into a new folder of the sharing drive (under "追更") and makes a
     * Quark share of that folder: {"task_id"}. Refused (code -1) when the share, its password or
     * a file is not right.
     */
    private Response followSave(Request request) {
        JsonObject body = request.json();
        Shares.Share share = state.shares.find(Accounts.QUARK, AliyunOpenApi.text(body, "shareCode"));
        String pwd = AliyunOpenApi.text(body, "sharePwd");
        if (share == null || !share.opens(pwd == null ? "" : pwd)) {
            return Response.json(Json.obj("code", -1, "msg", "分享不存在或提取码错误"));
        }
        List<String> fids = strings(body.get("fidList"));
        List<String> tokens = strings(body.get("fidTokenList"));
        if (fids.isEmpty()) {
            return Response.json(Json.obj("code", -1, "msg", "没有要转存的文件"));
        }
        for (int i = 0; i < fids.size(); i++) {
            if (!state.shares.contains(share, fids.get(i)) || i >= tokens.size()
                    || !Shares.fidToken(share, fids.get(i)).equals(tokens.get(i))) {
                return Response.json(Json.obj("code", -1, "msg", "文件不在分享中: " + fids.get(i)));
            }
        }
        String keyword = AliyunOpenApi.text(body, "keyword");
        String title = keyword == null || keyword.trim().isEmpty() ? share.title : keyword.trim();
        String taskId = Tokens.random(16);
        Drive drive = state.shares.drive();
        Drive.Entry follow = drive.mkdir(drive.rootId(), "追更");
        Drive.Entry folder = drive.mkdir(follow.id, title + "-" + taskId.substring(0, 6));
        for (String fid : fids) {
            drive.copyFrom(drive, fid, folder.id, true);
        }
        Shares.Share own = state.shares.create(Accounts.QUARK, title, "", Collections.singletonList(folder.id), "follow:" + taskId);
        synchronized (saves) {
            saves.put(taskId, Json.obj("task_id", taskId, "share_id", own.id, "share_dir_fid", folder.id,
                    "parent_fid", AliyunOpenApi.text(body, "parentFid")));
        }
        return Response.json(Json.obj("task_id", taskId));
    }

    /**
     * ?taskId=: the save {task_id, share_id, share_dir_fid, parent_fid} (it runs at once, so it is
     * finished when asked); 404 for an unknown task.
     */
    private Response followResult(Request request) {
        Map<String, Object> save;
        synchronized (saves) {
            save = saves.get(request.param("taskId"));
        }
        return save == null ? Response.json(404, Json.obj("code", -1, "msg", "任务不存在")) : Response.json(save);
    }

    /** {userId, deviceId, parentFid}: the save reached the account's drive; kept. */
    private Response followSaved(Request request) {
        JsonObject body = request.json();
        synchronized (savedFolders) {
            savedFolders.add(AliyunOpenApi.text(body, "userId") + "/" + AliyunOpenApi.text(body, "parentFid"));
        }
        return ok();
    }

    static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }
}
