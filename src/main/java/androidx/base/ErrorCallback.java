/*
 * Error-state view for LoadSir-managed screens, built from the layout_error resource.
 */
package androidx.base;

import com.kingja.loadsir.callback.Callback;
import com.welsatra.cloudisk.tv.common.R;

public class ErrorCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.layout_error;
    }
}
