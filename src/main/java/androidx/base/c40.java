package androidx.base;

import com.google.gson.Gson;

/**
 * The app's shared Gson under its obfuscated name; thin twin of {@link JsonUtil}.
 */
public class c40 {

    public static Gson a() {
        return JsonUtil.gson();
    }
}
