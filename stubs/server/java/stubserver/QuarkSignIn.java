/*
 * Stands in for: Quark's QR sign-in, https://uop.quark.cn (cas/ajax/getTokenForQrcodeLogin and
 * getServiceTicketByQrcodeToken), and its account info, https://pan.quark.cn/account/info, as
 * the Quark client calls them (contract in notes/quark.md), and its sign-out,
 * https://pan.quark.cn/account/logout (part of the replacement server).
 */
package stubserver;

/**
 * getTokenForQrcodeLogin makes a code; getServiceTicketByQrcodeToken?token= answers status
 * 50004001 (wait) until the code is confirmed, then 2000000 with a one-time service_ticket, and
 * 50004002 for an unknown or expired code. account/info?st=ticket makes the session: cookies
 * __puus (the session) and __uid (the user id). account/info with that Cookie tells the account;
 * account/logout ends the session.
 */
public final class QuarkSignIn {
    static final String UOP_HOST = "uop.quark.cn";
    static final String PAN_HOST = "pan.quark.cn";
    static final long SESSION_SECONDS = 30L * 24 * 3600;
    private static final int OK = 2000000;
    private static final int WAIT = 50004001;
    private static final int EXPIRED = 50004002;

    private final State state;
    private final QrCodes codes;

    QuarkSignIn(State state) {
        this.state = state;
        this.codes = state.qrCodes(UOP_HOST);
    }

    void register(StubServer server) {
        server.host(UOP_HOST)
                .get("/cas/ajax/getTokenForQrcodeLogin", this::qrToken)
                .get("/cas/ajax/getServiceTicketByQrcodeToken", this::qrStatus);
        server.host(PAN_HOST)
                .get("/account/info", this::accountInfo)
                .get("/account/logout", this::logout);
    }

    /**
     * The live session of the request's cookies (__puus, matching __uid), or null.
     */
    public static Tokens.Session session(State state, Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.QUARK, request.cookie("__puus"));
        if (session == null || !session.account.userId.equals(request.cookie("__uid"))) {
            return null;
        }
        return session;
    }

    private Response qrToken(Request request) {
        QrCodes.Code code = codes.issue();
        return uop(OK, "ok", Json.obj("token", code.id));
    }

    private Response qrStatus(Request request) {
        QrCodes.Code code = codes.find(request.param("token"));
        QrCodes.Status status = code == null ? QrCodes.Status.EXPIRED : codes.poll(code);
        switch (status) {
            case CONFIRMED:
                String ticket = code.login(() -> state.tokens.grant(Accounts.QUARK,
                        state.accounts.next(Accounts.QUARK)));
                return uop(OK, "ok", Json.obj("service_ticket", ticket));
            case EXPIRED:
                return uop(EXPIRED, "expired", Json.obj());
            default:
                return uop(WAIT, "wait", Json.obj());
        }
    }

    private static Response uop(int status, String message, Object members) {
        return Response.json(Json.obj("status", status, "message", message, "data", Json.obj("members", members)));
    }

    /**
     * With ?st= the ticket is exchanged (once) for a session set in cookies; without it the
     * Cookie's session tells its account.
     */
    private Response accountInfo(Request request) {
        String ticket = request.param("st");
        if (ticket != null) {
            Accounts.Account account = state.tokens.redeem(Accounts.QUARK, ticket);
            if (account == null) {
                return failure("TicketInvalid", "service ticket unknown or used");
            }
            Tokens.Session session = state.tokens.issue(Accounts.QUARK, account, SESSION_SECONDS);
            return info(account)
                    .header("Set-Cookie", "__puus=" + session.accessToken + "; Max-Age=" + SESSION_SECONDS
                            + "; Path=/; HttpOnly")
                    .header("Set-Cookie", "__uid=" + account.userId + "; Max-Age=" + SESSION_SECONDS
                            + "; Path=/");
        }
        Tokens.Session session = session(state, request);
        if (session == null) {
            return failure("AUTH_FAILED", "require login [guest]");
        }
        return info(session.account);
    }

    /**
     * Ends the Cookie's session: {"success":true,"code":"OK","msg":""} and cookies cleared.
     */
    private Response logout(Request request) {
        Tokens.Session session = session(state, request);
        if (session == null) {
            return failure("AUTH_FAILED", "require login [guest]");
        }
        state.tokens.revoke(session.accessToken);
        return Response.json(Json.obj("success", true, "code", "OK", "msg", ""))
                .header("Set-Cookie", "__puus=; Max-Age=0; Path=/; HttpOnly")
                .header("Set-Cookie", "__uid=; Max-Age=0; Path=/");
    }

    private static Response info(Accounts.Account account) {
        return Response.json(Json.obj("success", true, "code", "OK", "msg", "",
                "data", Json.obj("nickname", account.nickName, "avatarUri", Avatars.url(account), "mobilekps", "")));
    }

    private static Response failure(String code, String msg) {
        return Response.json(401, Json.obj("success", false, "code", code, "msg", msg));
    }
}
