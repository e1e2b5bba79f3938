/*
 * Builds an explicit intent naming the target activity class, copies in any extras, and launches
 * it from the calling activity.
 */
package androidx.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens.
 */
public class ActivityUtil {

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        // Null extras start the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
