package androidx.base;

import java.util.LinkedHashMap;

/**
 * Stands in for OkGo's request parameters (HttpParams), of the app's renamed copy of OkGo: named
 * values in the order they were put, a later value replacing an earlier one.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
