package androidx.base;

import android.app.Activity;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;

/**
 * Offers a newer build ({@link UpdateManager#showUpdateDialog}). Without the build in hand it asks
 * the app's server first and offers the build only when it is newer than this one.
 */
public class UpdateDialog {
    private final Activity activity;
    private final UpdateInfo info;

    public UpdateDialog(Activity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public void show() {
        if (info != null) {
            UpdateManager.showUpdateDialog(activity, info);
            return;
        }
        UpdateManager.checkVersion(new JsonCallback<CheckVersionResp>() {
            @Override
            public void onSuccess(HttpResponse<CheckVersionResp> response) {
                CheckVersionResp body = response.body();
                if (body == null || body.getData() == null || activity.isFinishing()) {
                    return;
                }
                CheckVersionResp.DataBean data = body.getData();
                int latest;
                try {
                    latest = Integer.parseInt(data.getVersionCode());
                } catch (NumberFormatException e) {
                    return;
                }
                if (latest > UpdateManager.getVersionCode(activity)) {
                    UpdateManager.showUpdateDialog(activity, data);
                }
            }
        });
    }
}
