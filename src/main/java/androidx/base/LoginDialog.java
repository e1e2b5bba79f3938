package androidx.base;

import android.app.Activity;

/**
 * What the Quark home's thumbs-up button opens (another name of {@link ThumbsUpDialog}).
 */
public class LoginDialog extends ThumbsUpDialog {
    public LoginDialog(Activity activity) {
        super(activity);
    }
}
