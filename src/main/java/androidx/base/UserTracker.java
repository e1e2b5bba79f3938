package androidx.base;

import com.google.gson.JsonObject;
import com.welsatra.cloudisk.tv.base.App;

/**
 * Tells the app's server which screen this device opened: {@code POST /track/page} with
 * {@code {"page":1001,"deviceId":..,"versionCode":..,"diskType":..,"userId":..,"time":<ms>}}
 * (1001 splash, 1002 Aliyun QR login ...). {@link PageTracker} is another name of it.
 */
public class UserTracker {

    public static void reportActivity(int page) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.addProperty("deviceId", AppServer.getDeviceId());
        body.addProperty("versionCode", AppServer.getVersionCode(App.getInstance()));
        DiskInfo disk = DiskManager.getCurrentDisk();
        body.addProperty("diskType", disk == null ? 0 : disk.getDiskType());
        body.addProperty("userId", disk == null ? "" : disk.getUserId());
        body.addProperty("time", System.currentTimeMillis());
        AppServer.<String>postJson("/track/page", body.toString()).execute(new e2.Report<>());
    }
}
