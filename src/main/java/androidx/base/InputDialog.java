package androidx.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatra.cloudisk.tv.common.R;

/**
 * Asks for one line of text (a folder name, a new name, an invitation code), under an icon and a
 * title. Confirm hands the text to the callback; an empty field is refused.
 */
public class InputDialog extends BaseDialog {
    private final int iconRes;
    private final String text;
    private final String title;
    private final InputCallback callback;
    private EditText etInput;

    public InputDialog(Context context, int iconRes, String title, InputCallback callback) {
        this(context, iconRes, "", title, callback);
    }

    /**
     * @param text the field's starting text (the current name when renaming)
     */
    public InputDialog(Context context, int iconRes, String text, String title, InputCallback callback) {
        super(context);
        this.iconRes = iconRes;
        this.text = text;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void initView() {
        ((ImageView) findView(R.id.ivInputIcon)).setImageResource(iconRes);
        ((TextView) findView(R.id.tvInputTitle)).setText(title);
        etInput = findView(R.id.etInput);
        etInput.setText(text);
        etInput.setSelection(etInput.getText().length());
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirm();
                return true;
            }
            return false;
        });
        findView(R.id.btnInputConfirm).setOnClickListener(v -> confirm());
        findView(R.id.btnInputCancel).setOnClickListener(v -> dismiss());
        etInput.requestFocus();
    }

    private void confirm() {
        String value = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show("请输入内容");
            return;
        }
        dismiss();
        if (callback != null) {
            callback.onInput(value);
        }
    }
}
