package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.InputCallback;
import androidx.base.QuarkApi;

/**
 * Creates a folder with the entered name.
 */
class CreateFolderCallback implements InputCallback {
    final OptionClickListener parent;

    CreateFolderCallback(OptionClickListener p) {
        this.parent = p;
    }

    @Override
    public void onInput(Object o) {
        String str = o.toString();
        // The new folder goes beside the selected entry, in that entry's parent, or into the
        // folder shown when nothing is selected.
        String parentId = parent.item != null ? parent.item.getParentId() : parent.fragment.currentDir.getDirId();
        QuarkApi.getInstance().createFolder(parentId, o.toString(), new CreateFolderResponse(this, str));
    }
}
