package androidx.base;

import android.content.Context;

import com.welsatra.cloudisk.tv.common.R;

/**
 * A small "加载中..." dialog shown while a request runs; BACK closes it.
 */
public class rv0 extends BaseDialog {

    public rv0(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(false);
    }
}
