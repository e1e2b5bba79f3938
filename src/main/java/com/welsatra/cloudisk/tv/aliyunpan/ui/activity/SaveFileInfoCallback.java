package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import androidx.base.DriveApi;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;
import androidx.base.ShareSaver;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;

// Callback for file info retrieval
public class SaveFileInfoCallback extends DriveApi.Callback<GetFileResp> {
    /**
     * Second step after a share transfer. It points the current item at the saved copy and starts
     * playback.
     */
    public final SaveTransferCallback parent;
    public final ShareSaver.SaveResult transfer;

    public SaveFileInfoCallback(SaveTransferCallback parent, ShareSaver.SaveResult transfer) {
        this.parent = parent;
        this.transfer = transfer;
    }

    @Override
    public void onError(HttpResponse<GetFileResp> response) {
        // No further step runs, so playback does not start on error.
        super.onError(response);
    }

    @Override
    public void onSuccess(HttpResponse<GetFileResp> response) {
        GetFileResp savedFile = response.body();

        // Update video item with saved file info
        parent.activity.videoItem.setSaved(true);
        parent.activity.videoItem.setDriveId(savedFile.getDriveId());
        // The parent folder id is taken from the share item, so per-folder settings and progress
        // keep using it.
        parent.activity.videoItem.setParentFileId(parent.item.getParentFileId());
        parent.activity.videoItem.setFileId(savedFile.getFileId());
        LogUtil.d("savedFileInfo.getFileId():%s",savedFile.getFileId());
        parent.activity.videoItem.setName(savedFile.getName());
        parent.activity.videoItem.setContentHash(savedFile.getContentHash());

        // Update playlist hash if first item matches
        if (parent.activity.videoItems.get(0).getFileId().equals(parent.item.getShareFileId())) {
            parent.activity.videoItems.get(0).setContentHash(savedFile.getContentHash());
        }

        // Keeps the share id and transfer id alongside the new drive ids.
        parent.activity.videoItem.setShareId(transfer.getShareId());
        parent.activity.videoItem.setTransferFileId(transfer.getFileId());

        // Fetch play info for the saved file
        parent.activity.fetchPlayInfo(parent.activity.videoItem);
    }
}
