/*
 * Stands in for: the video-title suggestion site the search screen asks as its user types
 * (https://suggest.video.iqiyi.com/?key=...) (part of the replacement server).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The words it knows are the names on the Aliyun drive, without their extensions; it suggests
 * those that hold the typed key (the last "key" given), letters in any case: {"data":[{"name":...}]}.
 */
public final class Suggestions {
    static final String HOST = "suggest.video.iqiyi.com";
    private static final int MAX = 10;

    private final State state;

    Suggestions(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.host(HOST).get("/", this::suggest);
    }

    private Response suggest(Request request) {
        // The address names a key of its own; the typed one is added after it.
        List<String> keys = request.params("key");
        String key = keys.isEmpty() ? "" : keys.get(keys.size() - 1).trim().toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        for (Drive.Entry entry : state.drive(Accounts.ALIYUN).walk(null)) {
            String name = entry.folder || entry.extension().isEmpty() ? entry.name
                    : entry.name.substring(0, entry.name.length() - entry.extension().length() - 1);
            if (!key.isEmpty() && name.toLowerCase(Locale.ROOT).contains(key) && names.size() < MAX) {
                names.add(name);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String name : names) {
            data.add(Json.obj("name", name));
        }
        return Response.json(Json.obj("data", data));
    }
}
