package androidx.base;

import android.app.Activity;

/**
 * {@link ActivityUtil} for a screen that takes no extras.
 */
public class IntentUtil extends ActivityUtil {

    public static void jump(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }
}
