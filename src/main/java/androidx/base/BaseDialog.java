package androidx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.welsatra.cloudisk.tv.common.R;

/**
 * Base of the app's small dialogs (confirm, input, select, message, web pages). Each one inflates
 * its own layout (getLayoutId) when it is first created, then initView fills it in.
 */
public abstract class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.UiDialog);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }
}
