package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.InputCallback;
import androidx.base.QuarkApi;

/**
 * Creates a folder with the entered name. The menu's item must not be null.
 */
class CreateFolderCallback implements InputCallback {
    final OptionClickListener parent;

    CreateFolderCallback(OptionClickListener p) {
        this.parent = p;
    }

    @Override
    public void onInput(Object o) {
        String str = o.toString();
        // The new folder goes beside the selected entry, in that entry's parent.
        String parentId = parent.item.getParentId();
        QuarkApi.getInstance().createFolder(parentId, o.toString(), new CreateFolderResponse(this, str));
    }
}
