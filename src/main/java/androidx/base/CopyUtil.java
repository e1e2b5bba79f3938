package androidx.base;

import com.google.gson.Gson;

/**
 * Deep copies through Gson, so that a copy can be changed without touching the original.
 */
public class CopyUtil {
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T copy(T source) {
        if (source == null) {
            return null;
        }
        return (T) GSON.fromJson(GSON.toJson(source), source.getClass());
    }
}
