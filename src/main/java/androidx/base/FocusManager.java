/*
 * Wraps the activity's FocusHelper from FocusHelper.attach, which also makes that helper current.
 * attach and with do the same, as do add and addFocusable, each registering a view by id and
 * skipping ids not found.
 */
package androidx.base;

import android.app.Activity;

import androidx.annotation.IdRes;

/**
 * Gives a screen's buttons the focus effect (another name of {@link FocusHelper}).
 */
public class FocusManager {
    private final FocusHelper helper;

    private FocusManager(FocusHelper helper) {
        this.helper = helper;
    }

    public static FocusManager attach(Activity activity) {
        return new FocusManager(FocusHelper.attach(activity));
    }

    public static FocusManager with(Activity activity) {
        return attach(activity);
    }

    public void addFocusable(@IdRes int id) {
        helper.register(id);
    }

    public void add(@IdRes int id) {
        helper.register(id);
    }
}
