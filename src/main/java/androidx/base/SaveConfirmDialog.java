package androidx.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welsatra.cloudisk.tv.common.R;

/**
 * A confirm dialog with a check box under the message (for example "保存到转存列表，以便下次追更"
 * or "不再显示"); without a label there is no box. alignLeft sets a long message (a list of
 * numbered points) flush left instead of centred. The listener hears the confirm button
 * (onPositive), the second button (onNegative), BACK (cancel), and each change of the box.
 */
public class SaveConfirmDialog extends ConfirmDialog {

    public interface OnActionListener {
        void onPositive();

        void onNegative();

        void cancel();

        default void onCheckedChanged(boolean checked) {
        }
    }

    private final boolean alignLeft;
    private final String checkLabel;
    private final boolean checked;
    private final OnActionListener actionListener;

    public SaveConfirmDialog(Context context, String title, String message, String confirmText,
                             String cancelText, boolean alignLeft, String checkLabel,
                             boolean checked, OnActionListener listener) {
        super(context, title, message, confirmText, cancelText, new Listener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onPositive();
                }
            }

            @Override
            public void onNeutral() {
                if (listener != null) {
                    listener.onNegative();
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        this.alignLeft = alignLeft;
        this.checkLabel = checkLabel;
        this.checked = checked;
        this.actionListener = listener;
    }

    @Override
    public void initView() {
        super.initView();
        if (alignLeft) {
            ((TextView) findView(R.id.tvDialogMessage)).setGravity(Gravity.START);
        }
        CheckBox checkBox = findView(R.id.cbDialogOption);
        if (checkLabel != null) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(checkLabel);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                if (actionListener != null) {
                    actionListener.onCheckedChanged(isChecked);
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Puts focus on the confirm button.
     */
    public void requestDefaultFocus() {
        focusConfirm();
    }
}
