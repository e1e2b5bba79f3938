package androidx.base;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the app's server configuration across starts.
 */
public class ConfigUtil {
    public static final String KEY_APP_CONFIG = "appConfig";

    /**
     * Puts the configuration saved by the last run in place until a fresh one arrives.
     */
    public static void init() {
        DeviceUtil.setConfig(Hawk.get(KEY_APP_CONFIG, new AppConfig()));
    }
}
