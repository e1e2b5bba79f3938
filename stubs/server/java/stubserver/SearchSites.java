/*
 * Stands in for: the resource-search sites the app's crawlers read (link-search JSON APIs, search
 * result pages, forums with share posts, a search inside one Aliyun share) and the checks of the
 * share links they find (an Aliyun share's page, a Quark share's detail) (part of the replacement
 * server). Each site answers in the form its crawler reads.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The sites search the server's public shares ({@link Shares}, those without a password) by the
 * keyword: a share matches when its title or any entry's name holds it (case ignored). The sites
 * whose hits are pages (forum posts, detail pages) make one page per top folder of the sharing
 * drive, linking every share under that folder. The official search looks inside one share with a
 * password, made at start ({@link #OFFICIAL_TITLE}).
 */
public final class SearchSites {
    static final String CLOUDPAN = "cloudpan.example";
    static final String PANSEARCH = "pansearch.example";
    static final String QKPANSO = "qkpanso.example";
    static final String QUARKSO = "www.quark.so";
    static final String ALIPAPER = "alipaper.example";
    static final String ALIPANSOU = "alipansou.example";
    /** The forums and the tag of their share posts. */
    static final String[][] FORUMS = {{"mysite.example", "video"}, {"wpxz.example", "movie"}, {"yunpanshare.example", "video1"}};
    static final String OFFICIAL_PATH = "/adrive/v3/share_link/search";
    /** The share of the whole sharing drive the official search looks in, and its password. */
    static final String OFFICIAL_TITLE = "全部资源";
    static final String OFFICIAL_PWD = "8888";
    static final String QUARK_DETAIL = "/1/clouddrive/share/sharepage/v2/detail";
    /** The search token the paper site gives out and accepts. */
    private static final String PAPER_TOKEN = Drive.hash("alipaper").substring(0, 16);

    private final State state;

    SearchSites(State state) {
        this.state = state;
        Drive drive = state.shares.drive();
        List<String> top = new ArrayList<>();
        for (Drive.Entry entry : drive.list(drive.rootId())) {
            top.add(entry.id);
        }
        state.shares.create(Accounts.ALIYUN, OFFICIAL_TITLE, OFFICIAL_PWD, top, "search:official");
    }

    void register(StubServer server) {
        server.host(CLOUDPAN).post("/api/search", this::cloudpan);
        server.host(PANSEARCH).get("/api/search", this::pansearch);
        server.host(QKPANSO).get("/search", this::qkpanso);
        server.host(QUARKSO).get("/s", this::quarksoSearch).get("/d/{code}", this::quarksoPage);
        server.host(ALIPAPER).post("/tool/alipaper/", this::alipaper);
        server.host(ALIPANSOU).post("/search", this::alipansouSearch).get("/cv/{code}", this::alipansouPage);
        for (String[] forum : FORUMS) {
            server.host(forum[0]).post("/api/discussions", request -> forumSearch(request, forum[1]))
                    .get("/d/{slug}", this::forumPost);
        }
        server.host(AliyunWebApi.HOST).post(OFFICIAL_PATH, this::official);
        server.host("www.aliyundrive.com", "www.alipan.com").get("/s/{id}", this::aliyunSharePage);
        server.host(QuarkSignIn.PAN_HOST).get(QUARK_DETAIL, this::quarkShareDetail);
    }

    /** The engines of a disk type (1 Aliyun, 2 Quark), as the app server's configuration names them. */
    static List<Object> engines(State state, int diskType) {
        List<Object> list = new ArrayList<>();
        if (diskType == 2) {
            list.add(engine("cloudpan", "云盘搜", "https://" + CLOUDPAN + "/api/search", 2, null));
            list.add(engine("qkpanso", "夸克盘搜", "https://" + QKPANSO + "/search", 2, null));
            list.add(engine("quarkso", "夸克搜", "https://" + QUARKSO + "/s", 2, null));
            list.add(engine("pansearch", "盘搜", "https://" + PANSEARCH + "/api/search", 2, null));
            list.add(engine("alipansou", "盘搜索", "https://" + ALIPANSOU + "/search", 2, null));
            return list;
        }
        Shares.Share official = null;
        for (Shares.Share share : state.shares.all(Accounts.ALIYUN)) {
            official = official == null && OFFICIAL_TITLE.equals(share.title) ? share : official;
        }
        if (official != null) {
            list.add(engine("official", "官方资源", "https://" + AliyunWebApi.HOST + OFFICIAL_PATH, 1,
                    official.url() + "," + official.pwd));
        }
        list.add(engine("alipaper", "纸盘", "https://" + ALIPAPER + "/tool/alipaper/", 1, null));
        for (String[] forum : FORUMS) {
            list.add(engine(forum[0].substring(0, forum[0].indexOf('.')), "论坛 " + forum[1],
                    "https://" + forum[0] + "/api/discussions", 1, null));
        }
        list.add(engine("pansearch", "盘搜", "https://" + PANSEARCH + "/api/search", 1, null));
        list.add(engine("alipansou", "盘搜索", "https://" + ALIPANSOU + "/search", 1, null));
        return list;
    }

    private static Map<String, Object> engine(String crawler, String name, String url, int type, String args) {
        return Json.obj("crawler", crawler, "name", name, "icon", AppSearch.BASE + "/search/icon/" + crawler + ".png",
                "url", url, "type", type, "searchArgs", args);
    }

    /** {panType, page, pageSize, keyword} -> {"code":200,"data":{"items":[{"url","title"}],"total"}}. */
    private Response cloudpan(Request request) {
        JsonObject body = request.json();
        String disk = number(AliyunOpenApi.text(body, "panType"), 2) == 2 ? Accounts.QUARK : Accounts.ALIYUN;
        List<Shares.Share> found = matching(disk, AliyunOpenApi.text(body, "keyword"));
        int size = Math.max(1, number(AliyunOpenApi.text(body, "pageSize"), 15));
        int from = (Math.max(1, number(AliyunOpenApi.text(body, "page"), 1)) - 1) * size;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            items.add(Json.obj("url", found.get(i).url(), "title", found.get(i).title));
        }
        return Response.json(Json.obj("code", 200, "data", Json.obj("items", items, "total", found.size())));
    }

    /** keyword, pan=quark|aliyundrive -> {"data":{"total","data":[{"content":"title 链接：url"}]}}. */
    private Response pansearch(Request request) {
        String disk = "quark".equals(request.param("pan")) ? Accounts.QUARK : Accounts.ALIYUN;
        List<Object> data = new ArrayList<>();
        for (Shares.Share share : matching(disk, request.param("keyword"))) {
            data.add(Json.obj("content", "名称：" + share.title + "\n链接：" + share.url(), "pan", request.param("pan")));
        }
        return Response.json(Json.obj("data", Json.obj("total", data.size(), "data", data)));
    }

    /** q -> a result page, one block per Quark share: its link and title. */
    private Response qkpanso(Request request) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"results\">");
        for (Shares.Share share : matching(Accounts.QUARK, request.param("q"))) {
            html.append("<div class=\"semi-space-vertical\"><a href=\"").append(share.url())
                    .append("\" target=\"_blank\"><span>").append(share.title).append("</span></a></div>");
        }
        return html(200, html.append("</div></body></html>").toString());
    }

    /** query -> a result page, one block per detail page (top folder) with a matching Quark share. */
    private Response quarksoSearch(Request request) {
        String keyword = request.param("query");
        StringBuilder html = new StringBuilder("<html><body>");
        for (Drive.Entry top : groups(Accounts.QUARK, keyword)) {
            String title = top.name + " 资源合集";
            if (keyword != null && !keyword.trim().isEmpty()) {
                title = title + " " + keyword.trim();
                title = title.replace(keyword.trim(), "<span  class=\"text-orange-500 yp-quarkso\">" + keyword.trim() + "</span>");
            }
            html.append("<div class=\"flex-grow overflow-hidden\"><a href=\"https://").append(QUARKSO).append("/d/")
                    .append(code(top.id)).append("\"><h2  class=\"yp-search-result-item-text-title truncate\">")
                    .append(title).append("</h2></a></div>");
        }
        return html(200, html.append("</body></html>").toString());
    }

    /** A detail page: the links of the Quark shares under its top folder. */
    private Response quarksoPage(Request request) {
        Drive.Entry top = topByCode(request.path("code"));
        return top == null ? html(404, "<html><head><title>页面不存在</title></head></html>") : post(Accounts.QUARK, top);
    }

    /** action=get_token -> {"success":true,"data":token}; action=search, token, keyword -> {"success":true,"items":[{"id","title"}]}. */
    private Response alipaper(Request request) {
        if ("get_token".equals(request.param("action"))) {
            return Response.json(Json.obj("success", true, "data", PAPER_TOKEN));
        }
        if (!"search".equals(request.param("action")) || !PAPER_TOKEN.equals(request.param("token"))) {
            return Response.json(Json.obj("success", false, "error", "token 无效"));
        }
        List<Object> items = new ArrayList<>();
        for (Shares.Share share : matching(Accounts.ALIYUN, request.param("keyword"))) {
            items.add(Json.obj("id", share.id, "title", share.title));
        }
        return Response.json(Json.obj("success", true, "items", items));
    }

    /** k (t=1: Aliyun shares, else Quark) -> rows split by {@code <van-row>}: title, kind icon, date, page link. */
    private Response alipansouSearch(Request request) {
        String disk = "1".equals(request.param("t")) ? Accounts.ALIYUN : Accounts.QUARK;
        StringBuilder html = new StringBuilder("<div class=\"list\">");
        for (Shares.Share share : matching(disk, request.param("k"))) {
            html.append("<van-row><a href=\"/s/").append(code(share.disk + ":" + share.id)).append("\"><div>")
                    .append(share.title).append("</div></a><img src=\"/img/folder.png\"><span>时间: ")
                    .append(AliyunOpenApi.iso(share.created).substring(0, 10)).append(" &nbsp;</span></van-row>");
        }
        return html(200, html.append("</div>").toString());
    }

    /** A row's page: the share's link. */
    private Response alipansouPage(Request request) {
        for (String disk : new String[]{Accounts.ALIYUN, Accounts.QUARK}) {
            for (Shares.Share share : state.shares.all(disk)) {
                if (code(share.disk + ":" + share.id).equals(request.path("code"))) {
                    return html(200, "<html><body><p>" + share.title + "</p><a href=\"" + share.url() + "\">"
                            + share.url() + "</a></body></html>");
                }
            }
        }
        return html(404, "<html><head><title>页面不存在</title></head></html>");
    }

    /**
     * include, filter[q] ("keyword tag:x"), filter[tag], page[offset] -> the forum's posts (one per
     * top folder with a matching share), when both name the forum's tag:
     * {"links":{"first"},"data":[{"type":"discussions","id","attributes":{"title","slug"}}]}.
     */
    private Response forumSearch(Request request, String tag) {
        String q = request.param("filter[q]");
        List<Object> data = new ArrayList<>();
        if (q != null && tag.equals(request.param("filter[tag]")) && (" " + q + " ").contains(" tag:" + tag + " ")) {
            String keyword = (" " + q + " ").replace(" tag:" + tag + " ", " ").trim();
            for (Drive.Entry top : groups(Accounts.ALIYUN, keyword)) {
                String id = code(top.id);
                data.add(Json.obj("type", "discussions", "id", id,
                        "attributes", Json.obj("title", top.name + " 网盘分享", "slug", id + "-" + tag)));
            }
        }
        return Response.json(Json.obj("links", Json.obj("first", "https://" + request.host() + "/api/discussions"), "data", data));
    }

    /** A post: the links of the Aliyun shares under its top folder. */
    private Response forumPost(Request request) {
        String slug = request.path("slug");
        Drive.Entry top = topByCode(slug.contains("-") ? slug.substring(0, slug.indexOf('-')) : slug);
        return top == null ? html(404, "<html><head><title>帖子不存在</title></head></html>") : post(Accounts.ALIYUN, top);
    }

    /**
     * {share_id, keyword, limit, order_by}, x-share-token for a share with a password -> the
     * share's entries whose name holds the keyword, by name: {"items":[file with share_id]}.
     */
    private Response official(Request request) {
        JsonObject body = request.json();
        Shares.Share share = state.shares.find(Accounts.ALIYUN, AliyunOpenApi.text(body, "share_id"));
        if (share == null) {
            return Response.error(404, "ShareLink.Cancelled", "share link cancelled or not found");
        }
        Shares.Share granted = state.shares.byToken(request.header("x-share-token"));
        if (!share.pwd.isEmpty() && (granted == null || !granted.id.equals(share.id))) {
            return Response.error(401, "ShareLinkToken.Invalid", "share token is invalid or expired");
        }
        String word = String.valueOf(AliyunOpenApi.text(body, "keyword")).trim().toLowerCase(Locale.ROOT);
        List<Drive.Entry> entries = new ArrayList<>();
        for (Drive.Entry entry : state.shares.entries(share)) {
            if (!word.isEmpty() && entry.name.toLowerCase(Locale.ROOT).contains(word)) {
                entries.add(entry);
            }
        }
        entries.sort(AliyunOpenApi.order("name", "ASC"));
        int limit = body.has("limit") ? Math.max(1, body.get("limit").getAsInt()) : 100;
        List<Object> items = new ArrayList<>();
        for (Drive.Entry entry : entries.subList(0, Math.min(limit, entries.size()))) {
            Map<String, Object> file = AliyunOpenApi.file(state, Shares.DRIVE_ID, state.shares.drive(), entry, "", 0, 480);
            file.remove("url");
            file.put("share_id", share.id);
            if (share.roots.contains(entry.id)) {
                file.put("parent_file_id", "root");
            }
            items.add(file);
        }
        return Response.json(Json.obj("items", items, "next_marker", ""));
    }

    /** An Aliyun share's page: 200 titled with the share's title, 404 when the share or its files are gone. */
    private Response aliyunSharePage(Request request) {
        Shares.Share share = state.shares.find(Accounts.ALIYUN, request.path("id"));
        if (share == null || state.shares.top(share).isEmpty()) {
            return html(404, "<html><head><title>分享不存在</title></head><body>来晚啦，该分享已失效</body></html>");
        }
        return html(200, "<html><head><title>" + share.title + "</title></head><body>" + share.title + "</body></html>");
    }

    /** pwd_id -> {"code":200,"status":0,"data":{"share":{"title"},"file":{"name"}}}, 404 when the share or its files are gone. */
    private Response quarkShareDetail(Request request) {
        Shares.Share share = state.shares.find(Accounts.QUARK, request.param("pwd_id"));
        List<Drive.Entry> top = share == null ? Collections.emptyList() : state.shares.top(share);
        if (top.isEmpty()) {
            return Response.json(404, Json.obj("code", 404, "status", 41006, "message", "分享不存在"));
        }
        return Response.json(Json.obj("code", 200, "status", 0, "message", "ok", "data",
                Json.obj("share", Json.obj("title", share.title), "file", Json.obj("name", top.get(0).name))));
    }

    /** A page linking the disk's public shares under the top folder. */
    private Response post(String disk, Drive.Entry top) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(top.name).append("</title></head><body><ul>");
        for (Shares.Share share : state.shares.all(disk)) {
            Drive.Entry folder = topFolder(share);
            if (share.pwd.isEmpty() && folder != null && folder.id.equals(top.id)) {
                html.append("<li>").append(share.title).append("：<a href=\"").append(share.url()).append("\">")
                        .append(share.url()).append("</a></li>");
            }
        }
        return html(200, html.append("</ul></body></html>").toString());
    }

    /** The disk's public shares whose title or any entry's name holds the keyword (case ignored). */
    List<Shares.Share> matching(String disk, String keyword) {
        List<Shares.Share> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        for (Shares.Share share : state.shares.all(disk)) {
            boolean hit = share.pwd.isEmpty() && share.title.toLowerCase(Locale.ROOT).contains(word);
            for (Drive.Entry entry : hit || !share.pwd.isEmpty() ? Collections.<Drive.Entry>emptyList() : state.shares.entries(share)) {
                if (entry.name.toLowerCase(Locale.ROOT).contains(word)) {
                    hit = true;
                    break;
                }
            }
            if (hit) {
                list.add(share);
            }
        }
        return list;
    }

    /** The top folders the matching shares come from, each once. */
    private Collection<Drive.Entry> groups(String disk, String keyword) {
        Map<String, Drive.Entry> groups = new LinkedHashMap<>();
        for (Shares.Share share : matching(disk, keyword)) {
            Drive.Entry top = topFolder(share);
            if (top != null) {
                groups.putIfAbsent(top.id, top);
            }
        }
        return groups.values();
    }

    /** The folder of the sharing drive's top that the share's first entry lies in. */
    private Drive.Entry topFolder(Shares.Share share) {
        List<Drive.Entry> top = state.shares.top(share);
        if (top.isEmpty()) {
            return null;
        }
        List<Drive.Entry> ancestry = state.shares.drive().ancestry(top.get(0).id);
        return ancestry.get(ancestry.size() - 1);
    }

    private Drive.Entry topByCode(String code) {
        Drive drive = state.shares.drive();
        for (Drive.Entry top : drive.list(drive.rootId())) {
            if (code(top.id).equals(code)) {
                return top;
            }
        }
        return null;
    }

    /** A site's own short code for an id (hex digits, from 'a' on). */
    private static String code(String id) {
        return "a" + Drive.hash("code:" + id).substring(0, 10);
    }

    private static int number(String text, int otherwise) {
        return AppServer.number(text, otherwise);
    }

    private static Response html(int status, String html) {
        return Response.bytes(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
