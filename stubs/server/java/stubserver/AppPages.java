/*
 * Stands in for: the web pages the app opens in its web dialogs and help screen: the app server's
 * http://203.0.113.10/cloudisk/*.html (notice, thumbs-up, sale, app store, bug report) and the
 * help page https://docs.example/help.html (part of the replacement server).
 */
package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * Small HTML pages. The app server holds no notices, sells nothing, recommends no apps and takes
 * no reports, and the pages say so.
 */
public final class AppPages {
    static final String DOCS_HOST = "docs.example";

    void register(StubServer server) {
        server.host(AppServer.HOST)
                .get("/cloudisk/notice.html", request -> page("公告", "<p>暂无公告。</p>"))
                .get("/cloudisk/thumbs_up.html", request -> page("点个赞",
                        "<p>谢谢你的支持！</p><p>觉得好用，就把它推荐给朋友吧。</p>"))
                .get("/cloudisk/sale.html", request -> page("优惠活动", "<p>目前没有优惠活动。</p>"))
                .get("/cloudisk/app_store.html", request -> page("应用推荐", "<p>暂无推荐的应用。</p>"))
                .get("/cloudisk/bug_report.html", request -> page("问题反馈",
                        "<p>暂未开放在线反馈。</p>"));
        server.host(DOCS_HOST)
                .get("/help.html", request -> page("帮助",
                        "<h2>登录</h2><p>选择阿里云盘或夸克网盘，用手机 App 扫描屏幕上的二维码并确认。</p>"
                                + "<h2>浏览</h2><p>方向键移动，确定键打开文件夹或播放，返回键回到上一级；菜单键打开文件操作（重命名、移动、删除、新建文件夹）。</p>"
                                + "<h2>搜索</h2><p>可以搜索自己的网盘，也可以搜索公开分享的资源并转存、直接播放。</p>"
                                + "<h2>播放</h2><p>播放时按上键打开控制面板（画质、字幕、倍速、音轨），按下键打开播放列表。</p>"));
    }

    private static Response page(String title, String body) {
        String html = "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;background:#1e1e1e;color:#eee;margin:2em;font-size:1.2em}"
                + "h1{font-size:1.6em}h2{font-size:1.3em;margin-top:1.2em}</style></head>"
                + "<body><h1>" + title + "</h1>" + body + "</body></html>\n";
        return Response.bytes(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
