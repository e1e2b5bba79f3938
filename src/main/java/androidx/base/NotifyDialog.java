package androidx.base;

import android.app.Activity;
import android.view.View;

/**
 * The notice (announcement) page of the app's server. Showing it marks the notice as read: the
 * stored flag is cleared and the unread marker of the home screen is hidden.
 */
public class NotifyDialog extends WebDialog {
    public static final String NOTICE_URL = "http://203.0.113.10/cloudisk/notice.html";

    private final View flagView;

    public NotifyDialog(Activity activity, View flagView) {
        super(activity, NOTICE_URL);
        this.flagView = flagView;
    }

    @Override
    public void show() {
        super.show();
        SettingsPrefs.setNotified(false);
        if (flagView != null) {
            flagView.setVisibility(View.GONE);
        }
    }
}
