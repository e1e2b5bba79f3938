/*
 * Handles the reply to a move started by paste. Both branches read the fragment's selectedItem at
 * reply time to build the message. On success it tells DirStack about the moved item, clears
 * selectedItem and reloads the current entry; dir only supplies the destination name.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.DirEntry;
import androidx.base.DirStack;
import androidx.base.HttpResponse;
import androidx.base.LoadType;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.aliyun.response.FileMoveResp;

public class PasteCallback extends ApiCallback.ResponseCallback<FileMoveResp> {
    public final MenuSelectListener menuListener;
    public final DirEntry dir;

    public PasteCallback(MenuSelectListener menuListener, DirEntry dir) {
        this.menuListener = menuListener;
        this.dir = dir;
    }

    @Override
    public void onError(HttpResponse<FileMoveResp> response) {
        ToastUtil.show(String.format("%s 移动失败", CloudDiskFragment.getSelectedItem(menuListener.fragment).getName()));
    }

    @Override
    public void onSuccess(HttpResponse<FileMoveResp> response) {
        ToastUtil.show(String.format("%s 移动到 %s",
                CloudDiskFragment.getSelectedItem(menuListener.fragment).getName(), dir.getPathName()));
        // 重新设置文件列表item
        DirStack.onItemMoved(CloudDiskFragment.getSelectedItem(menuListener.fragment));
        // Once it is cleared, a second paste reports that there is nothing to paste.
        CloudDiskFragment.setSelectedItem(menuListener.fragment, null);
        // 刷新列表
        CloudDiskFragment.navigateTo(menuListener.fragment, DirStack.current(), LoadType.REFRESH);
    }
}
