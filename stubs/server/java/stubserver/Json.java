/*
 * Stands in for: the JSON writing of the remote hosts the app calls (part of the replacement
 * server).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one Gson of the server and a short way to write a JSON object in key order.
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /**
     * obj("a", 1, "b", "x") is {"a":1,"b":"x"}; a null value leaves its key out.
     */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }
}
