package androidx.base;

import android.app.Activity;

/**
 * The "点赞" (thumbs-up) page of the app's server, opened by the home screen's thumbs-up button.
 */
public class ThumbsUpDialog extends WebDialog {
    public static final String THUMBS_UP_URL = "http://203.0.113.10/cloudisk/thumbs_up.html";

    public ThumbsUpDialog(Activity activity) {
        super(activity, THUMBS_UP_URL);
    }
}
