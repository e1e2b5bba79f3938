package androidx.base;

import android.content.Context;

/**
 * {@link IdUtil} under the name the login screen uses.
 */
public class DeviceIdUtil extends IdUtil {

    public static String get(Context context) {
        return getDeviceId(context);
    }
}
