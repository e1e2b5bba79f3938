/*
 * Empty-state view for LoadSir-managed screens, built from the layout_empty resource.
 */
package androidx.base;

import com.kingja.loadsir.callback.Callback;
import com.welsatra.cloudisk.tv.common.R;

public class EmptyCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.layout_empty;
    }
}
