package androidx.base;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.welsatra.cloudisk.tv.common.R;

/**
 * Shows the system information (app, version, device, Android version) with a close button.
 */
public class SysInfoDialog extends ConfirmDialog {

    public SysInfoDialog(Activity activity, String info) {
        super(activity, "系统信息", info, "关闭", null, null);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findView(R.id.tvDialogMessage)).setGravity(Gravity.START);
    }
}
