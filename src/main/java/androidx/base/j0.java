package androidx.base;

import android.content.Context;

/**
 * A notice with one button, shown in place of a feature that is switched off (the message comes
 * from the app's configuration).
 */
public class j0 extends ConfirmDialog {

    public j0(Context context, String message) {
        super(context, "提示", message, "知道了", null, null);
    }
}
