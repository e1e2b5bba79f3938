/*
 * Stands in for: the search calls of the app's own server, http://203.0.113.10/cloudisk/api/search
 * (hot words, trending topics, the resource-search configuration, keyword and share reports)
 * (part of the replacement server). The engines its configuration names are in {@link SearchSites}.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppSearch {
    static final String BASE = "http://" + AppServer.HOST + AppServer.API;
    static final int ENGINE_SECONDS = 15;
    private static final int HOT_WORDS = 10;

    private final State state;
    /** "diskType keyword" -> {count, last time}. */
    private final Map<String, long[]> keywords = new LinkedHashMap<>();
    /** The share reports (what a share held when a search result was opened). */
    private final List<JsonObject> reports = new ArrayList<>();

    AppSearch(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        String api = AppServer.API;
        server.host(AppServer.HOST)
                .get(api + "/search/hotWords", this::hotWords)
                .get(api + "/search/hotspot", this::hotspot)
                .get(api + "/search/config", this::config)
                .post(api + "/search/keyword", this::keyword)
                .post(api + "/search/report", this::report)
                .get(api + "/search/icon/{name}", this::icon);
    }

    private static String disk(Request request) {
        return AppServer.number(request.param("diskType"), 1) == 2 ? Accounts.QUARK : Accounts.ALIYUN;
    }

    /**
     * The words searched most on this disk type (most first), then the titles of the disk's shares,
     * up to ten: {"code":0,"msg":"ok","data":[{"keyword","searchTime"}]}.
     */
    private Response hotWords(Request request) {
        String prefix = AppServer.number(request.param("diskType"), 0) + " ";
        List<Map.Entry<String, long[]>> searched = new ArrayList<>();
        synchronized (keywords) {
            for (Map.Entry<String, long[]> e : keywords.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    searched.add(Map.entry(e.getKey().substring(prefix.length()), e.getValue().clone()));
                }
            }
        }
        searched.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        Map<String, Long> words = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> e : searched) {
            words.put(e.getKey(), e.getValue()[1]);
        }
        for (Shares.Share share : state.shares.all(disk(request))) {
            words.putIfAbsent(share.title, 0L);
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Long> e : words.entrySet()) {
            if (data.size() == HOT_WORDS) {
                break;
            }
            data.add(Json.obj("keyword", e.getKey(), "searchTime", e.getValue()));
        }
        return Response.json(Json.obj("code", 0, "msg", "ok", "data", data));
    }

    /**
     * Trending topics: per top folder of the sharing drive, its videos and sub-folders holding
     * videos, each with a cover (a video's picture): {"data":[{"title","list":[{"name","cover"}]}]}.
     */
    private Response hotspot(Request request) {
        String disk = disk(request);
        Drive drive = state.shares.drive();
        List<Object> data = new ArrayList<>();
        for (Drive.Entry top : sorted(drive.list(drive.rootId()))) {
            if (!top.folder) {
                continue;
            }
            List<Object> topics = new ArrayList<>();
            for (Drive.Entry entry : sorted(drive.list(top.id))) {
                Drive.Entry video = entry.folder ? firstVideo(drive, entry.id) : "video".equals(Category.of(entry)) ? entry : null;
                if (video != null) {
                    topics.add(Json.obj("name", entry.folder ? entry.name : entry.stem(),
                            "cover", state.links.thumbnail(disk, drive, video, "", 0, 480)));
                }
            }
            if (!topics.isEmpty()) {
                data.add(Json.obj("title", top.name, "list", topics));
            }
        }
        return Response.json(Json.obj("code", 0, "msg", "ok", "data", data));
    }

    /**
     * The engines of the asking disk type (each with its crawler, see {@link SearchSites#engines}),
     * the seconds each may take, no blocked words, "追更" served.
     */
    private Response config(Request request) {
        int diskType = AppServer.number(request.param("diskType"), 1) == 2 ? 2 : 1;
        return Response.json(Json.obj("code", 0, "msg", "ok", "data", Json.obj(
                "sources", SearchSites.engines(state, diskType), "option", ENGINE_SECONDS,
                "blockWords", Collections.emptyList(), "autoUpdate", true)));
    }

    /** {keyword, deviceId, diskType}: counted for the hot words. */
    private Response keyword(Request request) {
        JsonObject body = request.json();
        String word = AliyunOpenApi.text(body, "keyword");
        if (word == null || word.trim().isEmpty()) {
            return Response.json(Json.obj("code", -1, "msg", "keyword is empty"));
        }
        String key = AppServer.number(AliyunOpenApi.text(body, "diskType"), 0) + " " + word.trim();
        synchronized (keywords) {
            long[] counted = keywords.computeIfAbsent(key, k -> new long[2]);
            counted[0]++;
            counted[1] = System.currentTimeMillis();
        }
        return Response.json(Json.obj("code", 0, "msg", "ok"));
    }

    /** {type, parentId, shareCode, sharePass, status, keyword, fileNum, maxFileSize, deviceId}: kept. */
    private Response report(Request request) {
        synchronized (reports) {
            reports.add(request.json());
        }
        return Response.json(Json.obj("code", 0, "msg", "ok"));
    }

    /** A small picture for an engine. */
    private Response icon(Request request) {
        return Response.bytes(200, "image/png", Png.snapshot(request.path("name"), 1, 64, 64));
    }

    private static Drive.Entry firstVideo(Drive drive, String folderId) {
        for (Drive.Entry entry : sorted(drive.walk(folderId))) {
            if ("video".equals(Category.of(entry))) {
                return entry;
            }
        }
        return null;
    }

    private static List<Drive.Entry> sorted(List<Drive.Entry> entries) {
        List<Drive.Entry> list = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
        list.sort(AliyunOpenApi.order("name", "ASC"));
        return list;
    }
}
