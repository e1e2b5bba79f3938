/*
 * Takes the name typed into the rename dialog and asks QuarkApi to rename the menu's entry, by its
 * fid, to it.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.InputCallback;
import androidx.base.QuarkApi;

class RenameCallback implements InputCallback {
    final OptionClickListener parent;

    RenameCallback(OptionClickListener p) {
        parent = p;
    }

    @Override
    public void onInput(Object o) {
        String str = o.toString();
        QuarkApi.getInstance().renameFile(parent.item.getFid(), str, new RenameResponse(this, str));
    }
}
