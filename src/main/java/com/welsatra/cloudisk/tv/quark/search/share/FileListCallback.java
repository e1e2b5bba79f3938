/*
 * Handles the listing of a shared folder during the ShareSaveApi save path. On success it creates
 * a folder named after the resource keyword under the dialog's parentFolderId, then hands the
 * listed files to FolderCreateCallback, which saves them.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.QuarkApi;
import androidx.base.FileListResult;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;

import java.util.List;

public class FileListCallback extends QuarkApi.Callback<FileListResult> {

    public final ShareTransferCallback transferCallback;
    /**
     * This is the token received by ShareTransferCallback, and FolderCreateCallback puts it into
     * the save request.
     */
    public final String resultId;

    public FileListCallback(ShareTransferCallback transferCallback, String resultId) {
        this.transferCallback = transferCallback;
        this.resultId = resultId;
    }

    @Override
    public void onError(HttpResponse<FileListResult> response) {
        super.onError(response);
        ToastUtil.show("读取文件列表失败");
    }

    @Override
    public void onSuccess(HttpResponse<FileListResult> response) {
        super.onSuccess(response);
        List<FileListResult.Data.FileItem> shareFiles = response.getBody().getData().getList();
        QuarkApi.getInstance().createFolder(transferCallback.resultCallback.retryTask.dlg.parentFolderId, transferCallback.resultCallback.retryTask.dlg.shareInfo.getKeywordName(), new FolderCreateCallback(this, shareFiles));
    }
}
