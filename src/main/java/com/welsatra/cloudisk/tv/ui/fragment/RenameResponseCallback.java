/*
 * Reports a rename with a message. The failure text names only the requested name, while the
 * success text shows the menu item's name followed by the new one. Success also reloads the
 * current directory with REFRESH.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.DirStack;
import androidx.base.HttpResponse;
import androidx.base.LoadType;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.aliyun.response.FileRenameResp;

public class RenameResponseCallback extends ApiCallback.ResponseCallback<FileRenameResp> {
    public final RenameCallback callback;
    public final String newName;

    public RenameResponseCallback(RenameCallback callback, String newName) {
        this.callback = callback;
        this.newName = newName;
    }

    @Override
    public void onError(HttpResponse<FileRenameResp> response) {
        ToastUtil.show(String.format("%s 重命名失败", newName));
    }

    @Override
    public void onSuccess(HttpResponse<FileRenameResp> response) {
        ToastUtil.show(String.format("%s 重命名为 %s", callback.menuListener.item.getName(), newName));
        // 刷新列表
        CloudDiskFragment.navigateTo(callback.menuListener.fragment, DirStack.current(), LoadType.REFRESH);
    }
}
