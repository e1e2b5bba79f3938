/*
 * Stands in for: Baidu's QR sign-in page, https://openapi.baidu.com/oauth/2.0/authorize (the page
 * that shows the code, its QR picture and, once confirmed, the token), the app server's call that
 * starts one (http://203.0.113.10/cloudisk/api/baidu/oauth/authorize/qrcode) and Baidu pan's user
 * info, https://pan.baidu.com/rest/2.0/xpan/nas?method=uinfo (part of the replacement server).
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The app server's call makes a code and answers {"code":0,"sid":...,"qrCodeUrl":page}. Each load
 * of the page is a poll of its code: while the code waits (or is scanned) the page shows the QR
 * picture ({@code <img class="tang-pass-qrcode-img">}) and reloads itself every second; once
 * confirmed it answers the token as JSON (access_token, expires_in, refresh_token, scope); an
 * expired code's page shows neither. The user info takes that access token.
 */
public final class BaiduSignIn {
    static final String OPENAPI_HOST = "openapi.baidu.com";
    static final String PAN_HOST = "pan.baidu.com";
    static final long SESSION_SECONDS = 30L * 24 * 3600;

    private final State state;
    private final QrCodes codes;

    BaiduSignIn(State state) {
        this.state = state;
        this.codes = state.qrCodes(OPENAPI_HOST);
    }

    void register(StubServer server) {
        server.host(AppServer.HOST).get(AppServer.API + "/baidu/oauth/authorize/qrcode", this::newCode);
        server.host(OPENAPI_HOST)
                .get("/oauth/2.0/authorize", this::page)
                .get("/oauth/2.0/qrcode/{sid}", this::picture);
        server.host(PAN_HOST).get("/rest/2.0/xpan/nas", this::userInfo);
    }

    private Response newCode(Request request) {
        QrCodes.Code code = codes.issue();
        return Response.json(Json.obj("code", 0, "msg", "success", "sid", code.id,
                "qrCodeUrl", "https://" + OPENAPI_HOST + "/oauth/2.0/authorize?response_type=token"
                        + "&display=tv&qrcode=1&sid=" + code.id));
    }

    private Response page(Request request) {
        QrCodes.Code code = codes.find(request.param("sid"));
        QrCodes.Status status = code == null ? QrCodes.Status.EXPIRED : codes.poll(code);
        switch (status) {
            case CONFIRMED:
                Tokens.Session session = code.login(() -> state.tokens.issue(Accounts.BAIDU,
                        state.accounts.next(Accounts.BAIDU), SESSION_SECONDS));
                return Response.json(Json.obj("expires_in", session.lifetimeSeconds,
                        "refresh_token", session.refreshToken, "access_token", session.accessToken,
                        "scope", "basic netdisk"));
            case EXPIRED:
                return html("", "<p>二维码已失效，请刷新二维码</p>");
            default:
                String tip = status == QrCodes.Status.SCANNED ? "扫描成功，请在手机上确认登录" : "请使用百度网盘App扫码登录";
                return html("<meta http-equiv=\"refresh\" content=\"1\">",
                        "<img class=\"tang-pass-qrcode-img\" src=\"https://" + OPENAPI_HOST + "/oauth/2.0/qrcode/"
                                + code.id + "\"><p>" + tip + "</p>");
        }
    }

    private static Response html(String head, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + head
                + "<title>百度帐号登录</title></head><body>" + body + "</body></html>";
        return Response.bytes(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The code as a QR picture (PNG) of the address a phone would confirm it at. */
    private Response picture(Request request) throws IOException {
        QrCodes.Code code = codes.find(request.path("sid"));
        if (code == null) {
            return Response.error(404, "NotFound", "no code " + request.path("sid"));
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode("https://" + OPENAPI_HOST + "/oauth/2.0/qrcode/confirm?sid=" + code.id,
                    BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Response.bytes(200, "image/png", png.toByteArray());
    }

    /** {"errno":0, avatar_url, baidu_name, netdisk_name, uk, vip_type}; errno -6 for a token it did not issue. */
    private Response userInfo(Request request) {
        Tokens.Session session = state.tokens.byAccess(Accounts.BAIDU, request.param("access_token"));
        if (!"uinfo".equals(request.param("method")) || session == null) {
            return Response.json(Json.obj("errno", -6, "errmsg", "Invalid Bduss"));
        }
        Accounts.Account account = session.account;
        return Response.json(Json.obj("errno", 0, "errmsg", "succ", "avatar_url", Avatars.url(account),
                "baidu_name", account.userName, "netdisk_name", account.nickName,
                "uk", Long.parseLong(account.userId), "vip_type", 0));
    }
}
