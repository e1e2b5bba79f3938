package androidx.base;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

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

    /**
     * Puts a configuration from the app's server in place and keeps it, with its splash tips,
     * whose pictures not yet on the device are fetched for the splash screens of the next starts.
     */
    public static void save(AppConfig config) {
        DeviceUtil.setConfig(config);
        Hawk.put(KEY_APP_CONFIG, config);
        if (config.splashTips != null) {
            SettingsPrefs.setSplashTips(new Gson().toJson(config.splashTips));
            fetchPictures(config.splashTips);
        }
    }

    private static void fetchPictures(final List<SplashTip> tips) {
        new Thread(() -> {
            for (SplashTip tip : tips) {
                File file = new File(AdImageStore.getDirectory(), String.valueOf(tip.getId()));
                if (file.isFile()) {
                    // Fetched after an earlier status check: each status check would fetch it again.
                    continue;
                }
                Request request = new Request.Builder().url(tip.imageUrl).build();
                try (Response response = HttpClientManager.getInstance().getClient().newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] picture = response.body().bytes();
                        try (OutputStream out = new FileOutputStream(file)) {
                            out.write(picture);
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    LogUtil.e("启动图片下载失败", e);
                }
            }
        }).start();
    }
}
