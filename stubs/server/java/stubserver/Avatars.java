/*
 * Stands in for: the image hosts of the disk services that serve the users' avatars (part of the
 * replacement server).
 */
package stubserver;

import java.io.IOException;

/**
 * GET https://img.aliyundrive.com/avatar/{file}, https://image.quark.cn/avatar/{file} and
 * https://himg.bdimg.com/avatar/{file}: an
 * account's avatar image from the accounts folder (Range honoured). Only files that accounts.json
 * names as an avatar of that disk are served.
 */
public final class Avatars {
    static final String ALIYUN_HOST = "img.aliyundrive.com";
    static final String QUARK_HOST = "image.quark.cn";
    static final String BAIDU_HOST = "himg.bdimg.com";

    private final State state;

    Avatars(State state) {
        this.state = state;
    }

    /**
     * The URL at which the app loads this account's avatar.
     */
    public static String url(Accounts.Account account) {
        String host = Accounts.QUARK.equals(account.disk) ? QUARK_HOST
                : Accounts.BAIDU.equals(account.disk) ? BAIDU_HOST : ALIYUN_HOST;
        return "https://" + host + "/avatar/" + account.avatar;
    }

    void register(StubServer server) {
        server.host(ALIYUN_HOST).get("/avatar/{file}", request -> avatar(Accounts.ALIYUN, request));
        server.host(QUARK_HOST).get("/avatar/{file}", request -> avatar(Accounts.QUARK, request));
        server.host(BAIDU_HOST).get("/avatar/{file}", request -> avatar(Accounts.BAIDU, request));
    }

    private Response avatar(String disk, Request request) throws IOException {
        String file = request.path("file");
        for (Accounts.Account account : state.accounts.of(disk)) {
            if (file.equals(account.avatar)) {
                return Response.file(state.accounts.folder().resolve(file), Response.typeOf(file),
                        request.header("Range"));
            }
        }
        return Response.error(404, "NotFound", "no avatar " + file);
    }
}
