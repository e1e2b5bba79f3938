package androidx.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Short name of {@link ActivityUtil#startActivity(Activity, Class, Bundle)}.
 */
public class h0 extends ActivityUtil {

    public static void a(Activity activity, Class<?> cls, Bundle extras) {
        startActivity(activity, cls, extras);
    }
}
