/*
 * Confirm callback for the delete dialog: on confirmation it deletes the entry the option menu was
 * opened on.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.ConfirmDialog;

class DeleteConfirmAction extends ConfirmDialog.Callback {
    final OptionClickListener parent;

    DeleteConfirmAction(OptionClickListener p) {
        this.parent = p;
    }

    @Override
    public void onConfirm() {
        parent.fragment.deleteItem(parent.item);
    }
}
