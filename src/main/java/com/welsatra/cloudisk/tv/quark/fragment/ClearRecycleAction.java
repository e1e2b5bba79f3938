/*
 * Confirm callback for the empty-recycle-bin dialog: on confirmation it asks QuarkApi to clear the
 * bin, answered by ClearRecycleResponse.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.ConfirmDialog;
import androidx.base.QuarkApi;

class ClearRecycleAction extends ConfirmDialog.Callback {
    final OptionClickListener parent;
    ClearRecycleAction(OptionClickListener father) {
        this.parent = father;
    }

    @Override
    public void onConfirm() {
        QuarkApi.getInstance().clearRecycleBin(new ClearRecycleResponse(this));
    }
}
