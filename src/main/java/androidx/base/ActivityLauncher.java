package androidx.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * {@link ActivityUtil} under the name the Aliyun home uses.
 */
public class ActivityLauncher extends ActivityUtil {

    public static void start(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    public static void start(Activity activity, Class<?> cls, Bundle extras) {
        startActivity(activity, cls, extras);
    }
}
