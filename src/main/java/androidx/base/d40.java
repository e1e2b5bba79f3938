package androidx.base;

import android.app.Activity;
import android.view.View;

/**
 * Gives one view of a screen the focus effect (short name of {@link FocusHelper}).
 */
public class d40 {
    public static void e(Activity activity, View view) {
        if (view != null) {
            FocusHelper.attach(activity).register(view);
        }
    }
}
