/*
 * Stands in for: the subtitle site https://so.zimuku.org (its search page, its subtitle pages and
 * their file downloads), as the player's subtitle search reads them (part of the replacement
 * server).
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The site's subtitles are the subtitle files (.srt, .ass, .ssa, .vtt) of the sharing drive, one
 * page per video that has some beside it (same name up to the extension, e.g. "a.s01e02.chs.srt"
 * for "a.s01e02.mp4"). Search finds the pages whose video name holds the words, or is held by
 * them: {@code div.item p.tt a[href=/subs/<video id>.html]}; a page lists its files as
 * {@code table tbody tr td.first a[href=/download/<file id>]}; a download is the file's bytes.
 */
public final class SubtitleSite {
    static final String HOST = "so.zimuku.org";
    private static final List<String> FORMATS = List.of("srt", "ass", "ssa", "vtt");

    private final State state;

    SubtitleSite(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.host(HOST, "zimuku.org", "www.zimuku.org")
                .get("/search", this::search)
                .get("/subs/{page}", this::page)
                .get("/download/{id}", this::download);
    }

    private Response search(Request request) {
        String q = request.param("q") == null ? "" : request.param("q").trim().toLowerCase(Locale.ROOT);
        StringBuilder items = new StringBuilder();
        Drive drive = state.shares.drive();
        for (Drive.Entry video : drive.walk(null)) {
            String stem = video.stem().toLowerCase(Locale.ROOT);
            if (!"video".equals(Category.of(video)) || q.isEmpty() || !(stem.contains(q) || q.contains(stem))
                    || subtitles(drive, video).isEmpty()) {
                continue;
            }
            items.append("<div class=\"item\"><p class=\"tt\"><a href=\"/subs/").append(video.id).append(".html\">")
                    .append(escape(video.stem())).append(" 字幕</a></p><p>")
                    .append(subtitles(drive, video).size()).append(" 个字幕文件</p></div>\n");
        }
        String body = "<h1>搜索: " + escape(q) + "</h1>\n"
                + (items.length() == 0 ? "<p class=\"empty\">没有找到相关字幕</p>" : items.toString());
        return html(200, "字幕搜索", body);
    }

    private Response page(Request request) {
        String name = request.path("page");
        String id = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        Drive drive = state.shares.drive();
        Drive.Entry video = drive.get(id);
        if (video == null || !"video".equals(Category.of(video)) || subtitles(drive, video).isEmpty()) {
            return html(404, "404", "<p>页面不存在</p>");
        }
        StringBuilder rows = new StringBuilder();
        for (Drive.Entry subtitle : subtitles(drive, video)) {
            rows.append("<tr><td class=\"first\"><a href=\"/download/").append(subtitle.id).append("\">")
                    .append(escape(subtitle.name)).append("</a></td><td>").append(language(video, subtitle))
                    .append("</td><td>").append(subtitle.size).append(" B</td></tr>\n");
        }
        return html(200, video.stem() + " 字幕", "<h1>" + escape(video.stem()) + "</h1>\n<table><tbody>\n"
                + rows + "</tbody></table>");
    }

    private Response download(Request request) throws IOException {
        Drive.Entry subtitle = state.shares.drive().get(request.path("id"));
        if (subtitle == null || !FORMATS.contains(subtitle.extension())) {
            return html(404, "404", "<p>文件不存在</p>");
        }
        return Response.file(subtitle.path, "text/plain;charset=UTF-8", request.header("Range"))
                .header("Content-Disposition", "attachment; filename*=UTF-8''"
                        + URLEncoder.encode(subtitle.name, StandardCharsets.UTF_8).replace("+", "%20"));
    }

    /** The subtitle files beside the video whose names start with its name up to the extension. */
    private static List<Drive.Entry> subtitles(Drive drive, Drive.Entry video) {
        List<Drive.Entry> list = new ArrayList<>();
        List<Drive.Entry> siblings = drive.list(video.parentId);
        if (siblings == null) {
            return list;
        }
        siblings.sort(AliyunOpenApi.order("name", "ASC"));
        for (Drive.Entry entry : siblings) {
            if (!entry.folder && FORMATS.contains(entry.extension()) && entry.name.startsWith(video.stem() + ".")) {
                list.add(entry);
            }
        }
        return list;
    }

    /** The language the file name tells between the video's name and the extension, else 中文. */
    private static String language(Drive.Entry video, Drive.Entry subtitle) {
        List<String> tags = List.of(subtitle.stem().substring(video.stem().length()).toLowerCase(Locale.ROOT).split("\\."));
        if (tags.contains("eng") || tags.contains("en")) {
            return "英文";
        }
        return tags.contains("cht") || tags.contains("tc") || tags.contains("big5") ? "繁体中文" : "简体中文";
    }

    private static Response html(int status, String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escape(title)
                + "</title></head><body>\n" + body + "\n</body></html>\n";
        return Response.bytes(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
