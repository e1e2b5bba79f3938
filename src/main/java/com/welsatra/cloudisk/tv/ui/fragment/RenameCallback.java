/*
 * Takes the text from the rename dialog, asks the API to rename the menu's item to it, and hands
 * the reply to RenameResponseCallback.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.InputCallback;

public class RenameCallback implements InputCallback {
    public final MenuSelectListener menuListener;

    public RenameCallback(MenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onInput(Object value) {
        String name = value.toString();
        ApiCallback.getInstance().renameFile(menuListener.item.getFile_id(), name, new RenameResponseCallback(this, name));
    }

}
