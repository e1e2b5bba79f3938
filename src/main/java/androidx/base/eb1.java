package androidx.base;

import android.app.Activity;
import android.widget.ImageView;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

/**
 * Short names of {@link AppInfoUtil}.
 */
public class eb1 extends AppInfoUtil {

    public static void m(Activity activity, ImageView view, String title) {
        saveImageToGallery(activity, view, title);
    }

    public static boolean d(Activity activity, String packageName, String className) {
        return launchApp(activity, packageName, className);
    }

    /** Installs an APK of the Aliyun drive. */
    public static void n(Activity activity, CloudDiskItems.Items item) {
        installApk(activity, item);
    }

    /** Opens a PDF of the Aliyun drive. */
    public static void f(Activity activity, CloudDiskItems.Items item) {
        openPdf(activity, item);
    }

    /** Re-reads the installed apps. */
    public static void q() {
        refreshInstalledApps();
    }
}
