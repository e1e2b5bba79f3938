/*
 * One Gson with default settings, shared by every caller of gson().
 */
package androidx.base;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
