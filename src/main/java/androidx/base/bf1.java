package androidx.base;

import android.content.Context;

/**
 * Confirm dialog with an optional check box (short name of {@link SaveConfirmDialog}).
 */
public class bf1 extends SaveConfirmDialog {

    /**
     * a: confirm button, b: the box was (un)ticked, c: second button, cancel: BACK.
     */
    public abstract static class f implements OnActionListener {
        public abstract void a();

        public void b(boolean checked) {
        }

        public void c() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public final void onPositive() {
            a();
        }

        @Override
        public final void onNegative() {
            c();
        }

        @Override
        public final void onCheckedChanged(boolean checked) {
            b(checked);
        }
    }

    public bf1(Context context, String title, String message, String confirmText, String cancelText, f listener) {
        super(context, title, message, confirmText, cancelText, false, null, false, listener);
    }

    public bf1(Context context, String title, String message, String confirmText, String cancelText,
               boolean alignLeft, String checkLabel, boolean checked, f listener) {
        super(context, title, message, confirmText, cancelText, alignLeft, checkLabel, checked, listener);
    }

    /**
     * Puts focus on the confirm button.
     */
    public void f() {
        requestDefaultFocus();
    }
}
