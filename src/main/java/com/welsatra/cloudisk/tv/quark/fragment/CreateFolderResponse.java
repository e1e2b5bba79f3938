/*
 * Receives the server's answer to a folder creation started by CreateFolderCallback. A failure
 * toasts the requested folder name. A success refreshes the fragment's current folder from page 1,
 * so the new folder appears.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.CreateFolderResult;
import androidx.base.HttpResponse;
import androidx.base.QuarkApi;
import androidx.base.ToastUtil;

class CreateFolderResponse extends QuarkApi.Callback<CreateFolderResult> {
    final CreateFolderCallback callback;

    final String folderName;

    CreateFolderResponse(CreateFolderCallback cb, String str) {
        callback = cb;
        folderName = str;
    }
    @Override
    public void onError(HttpResponse<CreateFolderResult> response) {
        ToastUtil.show(String.format("创建文件夹失败: %s", folderName));
    }

    @Override
    public void onSuccess(HttpResponse<CreateFolderResult> response) {
        callback.parent.fragment.refresh();
    }
}
