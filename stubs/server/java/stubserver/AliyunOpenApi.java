/*
 * Stands in for: Aliyun Drive's open platform API, https://openapi.aliyundrive.com (also named
 * openapi.alipan.com): the OAuth QR status, the signed-in user and the drive info (part of the
 * replacement server).
 */
package stubserver;

/**
 * The open API's endpoints. Its QR codes are made by the app's own server ({@link AppServer},
 * authorize/qrcode), which also exchanges the authCode of a confirmed code for tokens. Endpoints
 * that need a token read it from "Authorization: Bearer ..." and answer an unknown or expired one
 * with 401 {"code":"AccessTokenInvalid","message":...}.
 */
public final class AliyunOpenApi {
    static final String HOST = "openapi.aliyundrive.com";

    private final State state;
    private final QrCodes codes;

    AliyunOpenApi(State state) {
        this.state = state;
        this.codes = state.qrCodes(HOST);
    }

    void register(StubServer server) {
        server.host(HOST, "openapi.alipan.com")
                .get("/oauth/qrcode/{sid}/status", this::qrStatus)
                .get("/oauth/users/info", this::userInfo)
                .post("/adrive/v1.0/user/getDriveInfo", this::driveInfo);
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

    static Response invalidToken() {
        return Response.error(401, "AccessTokenInvalid", "AccessToken is invalid. ErrValidateTokenFailed");
    }
}
