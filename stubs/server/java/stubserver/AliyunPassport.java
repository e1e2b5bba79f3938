/*
 * Stands in for: Aliyun Drive's web passport QR sign-in, https://passport.aliyundrive.com
 * (newlogin/qrcode/generate.do and query.do), as AliyunOfficialQRLoginActivity calls it (part of
 * the replacement server).
 */
package stubserver;

import java.nio.charset.Charset;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

/**
 * generate.do makes a code; query.do (form t, ck, deviceId ...) tells its qrCodeStatus: NEW,
 * SCANED, CONFIRMED (with bizExt, the Base64 of the GBK-encoded JSON of a LoginResult whose
 * pds_login_result carries the session's tokens, the account and its drive ids) or EXPIRED.
 */
public final class AliyunPassport {
    static final String HOST = "passport.aliyundrive.com";
    static final long SESSION_SECONDS = 7200;
    private static final int RESULT_OK = 100;

    private final State state;
    private final QrCodes codes;

    AliyunPassport(State state) {
        this.state = state;
        this.codes = state.qrCodes(HOST);
    }

    void register(StubServer server) {
        server.host(HOST)
                .get("/newlogin/qrcode/generate.do", this::generate)
                .post("/newlogin/qrcode/query.do", this::query);
    }

    private Response generate(Request request) {
        QrCodes.Code code = codes.issue();
        return ok(Json.obj(
                "t", code.createdAt,
                "ck", code.id,
                "codeContent", "https://" + HOST + "/qrcodeCheck.htm?lgToken=" + code.id,
                "resultCode", RESULT_OK));
    }

    private Response query(Request request) {
        QrCodes.Code code = codes.find(request.param("ck"));
        if (code == null || !String.valueOf(code.createdAt).equals(request.param("t"))) {
            // Not a code of this service: an error that reads as expired, so the app offers a new one.
            return Response.json(Json.obj(
                    "content", Json.obj("data", Json.obj("qrCodeStatus", "EXPIRED", "resultCode", RESULT_OK),
                            "status", 0, "success", false),
                    "hasError", true));
        }
        switch (codes.poll(code)) {
            case NEW:
                return ok(Json.obj("qrCodeStatus", "NEW", "resultCode", RESULT_OK));
            case SCANNED:
                return ok(Json.obj("qrCodeStatus", "SCANED", "resultCode", RESULT_OK));
            case CONFIRMED:
                String deviceId = request.param("deviceId");
                Tokens.Session session = code.login(() -> state.tokens.issue(Accounts.ALIYUN,
                        state.accounts.next(Accounts.ALIYUN), SESSION_SECONDS));
                return ok(Json.obj(
                        "qrCodeStatus", "CONFIRMED",
                        "resultCode", RESULT_OK,
                        "loginResult", "success",
                        "loginType", "qrcode",
                        "bizExt", bizExt(session, deviceId),
                        "appEntrance", request.param("appEntrance")));
            default:
                return ok(Json.obj("qrCodeStatus", "EXPIRED", "resultCode", RESULT_OK));
        }
    }

    private static Response ok(Map<String, Object> data) {
        return Response.json(Json.obj(
                "content", Json.obj("data", data, "status", 0, "success", true),
                "hasError", false));
    }

    /**
     * Base64 of the GBK bytes of {"pds_login_result": {...}}.
     */
    static String bizExt(Tokens.Session session, String deviceId) {
        Accounts.Account account = session.account;
        Map<String, Object> result = Json.obj(
                "role", "user",
                "userData", Collections.emptyMap(),
                "isFirstLogin", false,
                "needLink", false,
                "loginType", "normal",
                "nickName", account.nickName,
                "needRpVerify", false,
                "avatar", Avatars.url(account),
                "accessToken", session.accessToken,
                "userName", account.userName,
                "userId", account.userId,
                "defaultDriveId", account.defaultDriveId,
                "resourceDriveId", account.resourceDriveId,
                "backupDriveId", account.backupDriveId,
                "existLink", Collections.emptyList(),
                "expiresIn", session.lifetimeSeconds,
                "expireTime", Instant.ofEpochMilli(session.expiresAt).toString(),
                "requestId", Tokens.random(8),
                "dataPinSetup", false,
                "state", "",
                "tokenType", "Bearer",
                "dataPinSaved", false,
                "refreshToken", session.refreshToken,
                "status", "enabled",
                "deviceId", deviceId);
        String json = Json.write(Json.obj("pds_login_result", result));
        return Base64.getEncoder().encodeToString(json.getBytes(Charset.forName("GBK")));
    }
}
