package androidx.base;

import android.content.Context;

/**
 * A message with a single button; the callback hears the button.
 */
public class MessageDialog extends ConfirmDialog {

    public interface Callback extends ConfirmDialog.Listener {
    }

    public MessageDialog(Context context, String title, String message, String buttonText, Callback callback) {
        super(context, title, message, buttonText, null, callback);
    }
}
