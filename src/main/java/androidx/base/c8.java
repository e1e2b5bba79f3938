package androidx.base;

import android.app.Activity;

/**
 * Gives a screen's buttons the focus effect (short name of {@link FocusManager}).
 */
public class c8 {
    private final FocusHelper helper;

    private c8(FocusHelper helper) {
        this.helper = helper;
    }

    public static c8 h(Activity activity) {
        return new c8(FocusHelper.attach(activity));
    }

    public void d(int id) {
        helper.register(id);
    }
}
