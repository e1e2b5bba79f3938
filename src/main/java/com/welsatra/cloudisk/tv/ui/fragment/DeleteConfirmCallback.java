/*
 * Connects the delete confirmation dialog to the fragment: confirming trashes the item the menu
 * was opened on, while cancel and close do nothing.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ConfirmDialog;

public class DeleteConfirmCallback extends ConfirmDialog.Callback {
    public final MenuSelectListener menuListener;

    public DeleteConfirmCallback(MenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        CloudDiskFragment.deleteItemAction(menuListener.fragment, menuListener.item);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onClose() {
    }
}
