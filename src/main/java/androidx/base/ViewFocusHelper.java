package androidx.base;

import android.app.Activity;

import androidx.annotation.IdRes;

/**
 * Gives a screen's toolbar buttons the focus effect (another name of {@link FocusHelper}); init
 * must run before getInstance.
 */
public class ViewFocusHelper {
    private static ViewFocusHelper instance;
    private final FocusHelper helper;

    private ViewFocusHelper(FocusHelper helper) {
        this.helper = helper;
    }

    public static void init(Activity activity) {
        instance = new ViewFocusHelper(FocusHelper.attach(activity));
    }

    public static ViewFocusHelper getInstance() {
        return instance;
    }

    public void add(@IdRes int id) {
        helper.register(id);
    }
}
