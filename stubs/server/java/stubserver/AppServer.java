/*
 * Stands in for: the app's own server, http://203.0.113.10 (its OAuth relay to Aliyun Drive's
 * open platform now; config, versions, hot words and membership later) (part of the replacement
 * server).
 */
package stubserver;

/**
 * The app server answers in its own shape, {"code": 0 | error, "msg": ...} beside the data; the
 * tokens it relays from the open platform keep the open platform's keys.
 */
public final class AppServer {
    static final String HOST = "203.0.113.10";

    private final State state;
    private final QrCodes openApiCodes;

    AppServer(State state) {
        this.state = state;
        this.openApiCodes = state.qrCodes(AliyunOpenApi.HOST);
    }

    void register(StubServer server) {
        server.host(HOST)
                .get("/cloudisk/api/oauth/authorize/qrcode", this::authorizeQrcode)
                .get("/cloudisk/api/oauth/accessToken", this::accessToken);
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
}
