package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import androidx.base.DriveApi;
import androidx.base.LogUtil;
import androidx.base.ShareSaver;

import com.welsatra.cloudisk.tv.bean.VideoItem;

// Callback for file transfer completion
public class SaveTransferCallback implements ShareSaver.Callback {
    /**
     * Keeps the activity and the share item until the transfer finishes.
     */
    public final DefaultVideoPlayerActivity activity;
    public final VideoItem item;

    public SaveTransferCallback(DefaultVideoPlayerActivity activity, VideoItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Fetches the saved copy's metadata. SaveFileInfoCallback continues the chain.
     */
    @Override
    public void onTransferComplete(ShareSaver.SaveResult transfer) {
        LogUtil.d("转存完成 : %s", transfer);
        DriveApi.getInstance().getFile(
                transfer.getDriveId(),
                transfer.getFileId(),
                new SaveFileInfoCallback(this, transfer));
    }
}
