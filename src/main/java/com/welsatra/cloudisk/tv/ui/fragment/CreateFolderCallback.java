/*
 * Takes the name typed in the create-folder dialog and asks the API to create that folder inside
 * the directory id the menu captured; CreateFolderResponseCallback handles the reply.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.InputCallback;

public class CreateFolderCallback implements InputCallback {
    public final MenuSelectListener menuListener;

    public CreateFolderCallback(MenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onInput(Object value) {
        String name = value.toString();
        ApiCallback.getInstance().createFolder(name, menuListener.dirId, new CreateFolderResponseCallback(this, name));
    }

}
