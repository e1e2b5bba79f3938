package androidx.base;

import com.tencent.bugly.crashreport.CrashReport;
import com.welsatra.cloudisk.tv.base.App;

/**
 * Marks which screen the user is on, for crash reports (Bugly's user scene tag).
 */
public class AppEvents {

    public static void post(int sceneTag) {
        CrashReport.setUserSceneTag(App.getInstance(), sceneTag);
    }
}
