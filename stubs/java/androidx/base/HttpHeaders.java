package androidx.base;

import java.util.LinkedHashMap;

/**
 * Stands in for OkGo's request headers (HttpHeaders), of the app's renamed copy of OkGo: named
 * values in the order they were put.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
