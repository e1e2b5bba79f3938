package androidx.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsatra.cloudisk.tv.common.R;

/**
 * A question with a confirm and a cancel button. The listener hears which way it was left: the
 * confirm button (onConfirm), the cancel button (onNeutral), BACK (cancel), and, whichever of
 * these closed it, onDismiss. A countdown can run on the confirm button; at zero it confirms.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * What the caller hears. Only onConfirm has to be written.
     */
    public interface Listener {
        void onConfirm();

        /** The dialog was cancelled with BACK. */
        default void cancel() {
        }

        /** The cancel (second) button was pressed. */
        default void onNeutral() {
        }

        /** The dialog went away, whatever closed it. */
        default void onDismiss() {
        }
    }

    public interface OnDialogClickListener extends Listener {
    }

    public interface OnConfirmListener extends Listener {
    }

    /**
     * A listener as a class to extend; onClose is its name for onDismiss.
     */
    public abstract static class Callback implements Listener {
        @Override
        public void onDismiss() {
            onClose();
        }

        public void onClose() {
        }
    }

    private final String title;
    private final String message;
    private final String confirmText;
    private final String cancelText;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Button btnConfirm;
    protected Button btnCancel;
    private int secondsLeft;

    public ConfirmDialog(Context context, String title, String message, String confirmText,
                         String cancelText, Listener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initView() {
        TextView tvTitle = findView(R.id.tvDialogTitle);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findView(R.id.tvDialogMessage)).setText(message);
        btnConfirm = findView(R.id.btnDialogConfirm);
        btnCancel = findView(R.id.btnDialogCancel);
        btnConfirm.setText(confirmText);
        btnCancel.setText(cancelText);
        btnCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        btnConfirm.setOnClickListener(v -> {
            dismiss();
            onConfirmClicked();
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
            onCancelClicked();
        });
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.cancel();
            }
        });
        setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onDismiss();
            }
        });
        btnConfirm.requestFocus();
    }

    protected void onConfirmClicked() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    protected void onCancelClicked() {
        if (listener != null) {
            listener.onNeutral();
        }
    }

    /**
     * Builds the dialog's views now, before it is shown.
     */
    public void prepare() {
        create();
    }

    public void build() {
        prepare();
    }

    public void applyStyle() {
        prepare();
    }

    /**
     * Puts focus on the confirm button, so OK confirms at once.
     */
    public void focusConfirm() {
        if (btnConfirm != null) {
            btnConfirm.requestFocus();
        }
    }

    public void setFocusable() {
        focusConfirm();
    }

    public void focusConfirmButton() {
        focusConfirm();
    }

    /**
     * Counts down on the confirm button ("播放(10)"), then confirms by itself.
     */
    public void startCountdown(int seconds) {
        if (btnConfirm == null) {
            create();
        }
        handler.removeCallbacksAndMessages(null);
        secondsLeft = seconds;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                if (secondsLeft <= 0) {
                    btnConfirm.setText(confirmText);
                    btnConfirm.performClick();
                    return;
                }
                btnConfirm.setText(confirmText + "(" + secondsLeft + ")");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        });
    }

    public void setTimeout(int seconds) {
        startCountdown(seconds);
    }
}
