/*
 * Handles the response to the save request built by FolderCreateCallback. On success the task is
 * polled through scheduleTaskPolling and TaskStatusCallback; otherwise the dialog shows the
 * failure.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.QuarkApi;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.SaveShareResult;

public class TransferCallback extends QuarkApi.Callback<SaveShareResult> {

    public final FolderCreateCallback folderCreate;

    public TransferCallback(FolderCreateCallback folderCreate) {
        this.folderCreate = folderCreate;
    }

    @Override
    public void onError(HttpResponse<SaveShareResult> response) {
        super.onError(response);
        // The dialog is reached through the chain of callbacks that led to this one.
        QuarkShareResourceDialog dlg = folderCreate.fileListCallback.transferCallback.resultCallback.retryTask.dlg;
        dlg.showSaveFailed();
        ToastUtil.show("转存失败");
    }

    @Override
    public void onSuccess(HttpResponse<SaveShareResult> response) {
        super.onSuccess(response);
        SaveShareResult result = response.getBody();
        // Needs both code 0 and status 200, unlike saveFilesByLink, which accepts either one.
        if (result.getCode() == 0 && result.getStatus() == 200) {
            QuarkShareResourceDialog dlg = folderCreate.fileListCallback.transferCallback.resultCallback.retryTask.dlg;
            dlg.retryCount = 0;
            // The share task's parent fid is passed as the file id, which TaskStatusCallback hands
            // to markSaved.
            dlg.scheduleTaskPolling(result.getData().getTaskId(), folderCreate.fileListCallback.transferCallback.saveResult.getParentFid());
        } else {
            ToastUtil.show("转存失败:" + result.getMessage());
            QuarkShareResourceDialog dlg = folderCreate.fileListCallback.transferCallback.resultCallback.retryTask.dlg;
            dlg.showSaveFailed();
        }
    }
}
