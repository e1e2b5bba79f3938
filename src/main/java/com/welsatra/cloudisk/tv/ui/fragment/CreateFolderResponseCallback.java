/*
 * Reports the result of creating a folder with a message naming it, and on success reloads the
 * current directory with REFRESH so the new folder appears in the list.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.DirStack;
import androidx.base.HttpResponse;
import androidx.base.LoadType;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.aliyun.response.CreateFolderResp;

public class CreateFolderResponseCallback extends ApiCallback.ResponseCallback<CreateFolderResp> {
    public final CreateFolderCallback callback;
    public final String folderName;

    public CreateFolderResponseCallback(CreateFolderCallback callback, String folderName) {
        this.callback = callback;
        this.folderName = folderName;
    }

    @Override
    public void onError(HttpResponse<CreateFolderResp> response) {
        ToastUtil.show(String.format("文件夹:%s创建失败", folderName));
    }

    @Override
    public void onSuccess(HttpResponse<CreateFolderResp> response) {
        // The refresh uses DirStack's current entry at reply time, which may not be the folder the
        // menu was opened in.
        ToastUtil.show(String.format("文件夹:%s创建成功", folderName));
        // 刷新列表
        CloudDiskFragment.navigateTo(callback.menuListener.fragment, DirStack.current(), LoadType.REFRESH);
    }
}
