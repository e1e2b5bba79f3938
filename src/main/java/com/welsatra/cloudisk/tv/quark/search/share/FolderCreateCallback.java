/*
 * Builds and sends the save request once the target folder exists. It records the new folder on
 * the dialog and fills a SaveShareRequest from values carried down the callback chain and from the
 * listed share files. It then sends the request with TransferCallback as the handler.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.QuarkApi;
import androidx.base.FileListResult;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.SaveShareRequest;
import androidx.base.CreateFolderResult;

import java.util.ArrayList;
import java.util.List;

public class FolderCreateCallback extends QuarkApi.Callback<CreateFolderResult> {

    public final FileListCallback fileListCallback;
    /**
     * Raw list of share file items from FileListCallback; each element is cast to FileItem when
     * the request is built.
     */
    public final List items;

    public FolderCreateCallback(FileListCallback fileListCallback, List items) {
        this.fileListCallback = fileListCallback;
        this.items = items;
    }

    @Override
    public void onError(HttpResponse<CreateFolderResult> response) {
        ToastUtil.show("创建文件夹失败");
        super.onError(response);
    }

    @Override
    public void onSuccess(HttpResponse<CreateFolderResult> response) {
        super.onSuccess(response);
        CreateFolderResult newParentResult = response.getBody();
        // TaskStatusCallback and playShareFile later read targetFolderId, so it must point at this
        // new folder before the save is sent.
        fileListCallback.transferCallback.resultCallback.retryTask.dlg.targetFolderId = newParentResult.getData().getFid();
        SaveShareRequest transferParams = new SaveShareRequest();
        // The share id comes from the transfer callback's shareToken field, and the token comes
        // from FileListCallback's resultId.
        transferParams.setShareId(fileListCallback.transferCallback.shareToken);
        transferParams.setShareToken(fileListCallback.resultId);
        transferParams.setParentFid(fileListCallback.transferCallback.saveResult.getParentFid());
        transferParams.setTargetFid(newParentResult.getData().getFid());
        List<String> fileId = new ArrayList<>();
        List<String> fileName = new ArrayList<>();
        FileListResult.Data.FileItem shareFile;
        // Entry i of the id list and entry i of the token list always belong to the same item.
        for (int i = 0; i < items.size(); i++) {
            shareFile = (FileListResult.Data.FileItem) items.get(i);
            fileId.add(shareFile.getFid());
            fileName.add(shareFile.getFidToken());
        }
        transferParams.setFidList(fileId);
        transferParams.setFidTokenList(fileName);

        sendTransferRequest(transferParams);
    }

    public final void sendTransferRequest(SaveShareRequest transferParams) {
        QuarkApi.getInstance().saveShareFiles(transferParams, new TransferCallback(this));
    }
}
