package androidx.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welsatra.cloudisk.tv.base.App;

import okhttp3.HttpUrl;

/**
 * The app's own server: its address and the fields every request to it carries (this device,
 * the app version and the signed-in account: deviceId, versionCode, diskType, userId).
 */
public class AppServer {
    public static final String BASE_URL = "http://203.0.113.10/cloudisk/api";

    /** The address of one of the server's calls with the common fields in its query. */
    public static String url(String path) {
        DiskInfo disk = DiskManager.getCurrentDisk();
        return HttpUrl.get(BASE_URL + path).newBuilder()
                .addQueryParameter("deviceId", getDeviceId())
                .addQueryParameter("versionCode", String.valueOf(getVersionCode(App.getInstance())))
                .addQueryParameter("diskType", String.valueOf(disk == null ? 0 : disk.getDiskType()))
                .addQueryParameter("userId", disk == null || disk.getUserId() == null ? "" : disk.getUserId())
                .build().toString();
    }

    /** A GET of one of the server's calls, with the common fields. */
    public static <T> HttpGetRequest<T> get(String path) {
        return HttpClient.get(url(path));
    }

    /** A POST of one of the server's calls with a JSON body. */
    public static <T> PostRequest<T> postJson(String path, String json) {
        return HttpClient.<T>post(url(path)).upJson(json);
    }

    public static String getDeviceId() {
        Context context = App.getInstance();
        return context == null ? "" : IdUtil.getDeviceId(context);
    }

    /** This app's version code, or 0 when it can't be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
