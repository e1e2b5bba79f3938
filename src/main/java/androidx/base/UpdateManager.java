package androidx.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;

/**
 * The app's version check against its own server and the dialog that offers a newer build.
 * <p>
 * {@code GET /version/check} (with the common fields of {@link AppServer}) answers
 * {@link CheckVersionResp}: code 0 and the latest build (versionCode as text, versionName,
 * changeLog, url ...), plus the notice version the home screen compares.
 */
public class UpdateManager {
    /** Hawk key of the version the user chose to skip; the Quark home screen reads it. */
    public static final String KEY_IGNORE_VERSION = "versionIgnoreCode";

    /** Asks the server for the latest build. */
    public static void checkVersion(AbsCallback<CheckVersionResp> callback) {
        AppServer.<CheckVersionResp>get("/version/check").params("osType", 1).execute(callback);
    }

    public static void check(AbsCallback<CheckVersionResp> callback) {
        checkVersion(callback);
    }

    public static void checkUpdate(AbsCallback<CheckVersionResp> callback) {
        checkVersion(callback);
    }

    /** This app's version code. */
    public static int getVersionCode(Context context) {
        return AppServer.getVersionCode(context);
    }

    /**
     * Offers the build: "立即更新" opens its download address, "忽略此版本" stores its version code
     * so the home screen stops offering it.
     */
    public static void showUpdateDialog(final Activity activity, final CheckVersionResp.DataBean data) {
        String title = "发现新版本 " + (data.getVersionName() == null ? "" : data.getVersionName());
        String message = TextUtils.isEmpty(data.getChangeLog()) ? "是否更新到最新版本?" : data.getChangeLog();
        new ConfirmDialog(activity, title, message, "立即更新", "忽略此版本", new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                download(activity, data);
            }

            @Override
            public void onNeutral() {
                Hawk.put(KEY_IGNORE_VERSION, data.getVersionCode());
            }
        }).show();
    }

    public static void showUpdate(Activity activity, CheckVersionResp.DataBean data) {
        showUpdateDialog(activity, data);
    }

    /** Opens the build's download address (the mirror address when the main one is missing). */
    private static void download(Activity activity, CheckVersionResp.DataBean data) {
        String url = !TextUtils.isEmpty(data.getUrl()) ? data.getUrl() : data.getLanzouUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("没有找到新版本的下载地址");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("请在浏览器中打开下载: " + url);
        }
    }
}
