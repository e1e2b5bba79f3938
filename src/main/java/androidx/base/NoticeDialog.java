package androidx.base;

import android.app.Activity;
import android.view.View;

/**
 * The notice page (another name of {@link NotifyDialog}).
 */
public class NoticeDialog extends NotifyDialog {
    public NoticeDialog(Activity activity, View flagView) {
        super(activity, flagView);
    }
}
