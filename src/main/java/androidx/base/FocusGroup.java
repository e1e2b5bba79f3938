package androidx.base;

import android.app.Activity;

import androidx.annotation.IdRes;

/**
 * Gives a group of an activity's buttons the focus effect (another name of {@link FocusHelper}).
 * Ids are looked up in the activity's window.
 */
public class FocusGroup {
    private final FocusHelper helper;

    private FocusGroup(FocusHelper helper) {
        this.helper = helper;
    }

    public static FocusGroup of(Activity activity) {
        return new FocusGroup(FocusHelper.attach(activity));
    }

    public void add(@IdRes int id) {
        helper.register(id);
    }
}
