/*
 * Handles the rename reply. A failure toasts the requested name. A success toasts the old and new
 * names, then reloads the current folder from page 1, so the list shows the server's new name.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.HttpResponse;
import androidx.base.LoadMode;
import androidx.base.QuarkApi;
import androidx.base.ToastUtil;

class RenameResponse extends QuarkApi.Callback<Object> {
    final RenameCallback callback;

    final String newName;

    RenameResponse(RenameCallback cb, String str) {
        callback = cb;
        newName = str;
    }
    @Override
    public void onError(HttpResponse<Object> response) {
        ToastUtil.show(String.format("%s 重命名失败", newName));
    }

    @Override
    public void onSuccess(HttpResponse<Object> response) {
        // The old name is read from the menu's item object, which the rename does not change here.
        ToastUtil.show(String.format("%s 重命名为 %s", callback.parent.item.getFileName(), newName));
        callback.parent.fragment.loadDir(callback.parent.fragment.currentDir, LoadMode.REFRESH);
    }
}
