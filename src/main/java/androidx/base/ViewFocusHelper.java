package androidx.base;

import android.app.Activity;

import androidx.annotation.IdRes;

/**
 * Gives a screen's toolbar buttons the focus effect (another name of {@link FocusHelper}); init
 * must run before getInstance.
 */
public class ViewFocusHelper {
    private final FocusHelper helper;

    private ViewFocusHelper(FocusHelper helper) {
        this.helper = helper;
    }

    public static void init(Activity activity) {
        FocusHelper.attach(activity);
    }

    /** The helper of the screen init attached last; it keeps no screen once that one is gone. */
    public static ViewFocusHelper getInstance() {
        return new ViewFocusHelper(FocusHelper.getInstance());
    }

    public void add(@IdRes int id) {
        helper.register(id);
    }
}
