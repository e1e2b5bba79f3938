package androidx.base;

import android.app.Activity;
import android.content.Context;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;

/**
 * The version check under its short name; thin delegate of {@link UpdateManager}.
 */
public class m2 {

    /** checkVersion */
    public static void c(AbsCallback<CheckVersionResp> callback) {
        UpdateManager.checkVersion(callback);
    }

    /** getVersionCode */
    public static int f(Context context) {
        return UpdateManager.getVersionCode(context);
    }

    /** showUpdateDialog */
    public static void h(Activity activity, CheckVersionResp.DataBean data) {
        UpdateManager.showUpdateDialog(activity, data);
    }
}
