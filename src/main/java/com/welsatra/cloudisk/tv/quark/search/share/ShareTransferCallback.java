/*
 * Receives the share token requested by SaveResultCallback and uses it to list the shared folder's
 * files, passing the token on to FileListCallback for the later save.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.QuarkApi;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.ShareTokenResult;
import androidx.base.ShareSaveInfo;

public class ShareTransferCallback extends QuarkApi.Callback<ShareTokenResult> {

    public final SaveResultCallback resultCallback;
    /**
     * Result of the ShareSaveApi task. Its share folder fid is listed here, and its parent fid
     * later goes into the save request and to markSaved.
     */
    public final ShareSaveInfo saveResult;
    public final String shareToken;

    public ShareTransferCallback(SaveResultCallback resultCallback, ShareSaveInfo saveResult, String shareToken) {
        this.resultCallback = resultCallback;
        this.saveResult = saveResult;
        this.shareToken = shareToken;
    }

    @Override
    public void onError(HttpResponse<ShareTokenResult> response) {
        super.onError(response);
        ToastUtil.show("转存分享文件失败");
    }

    @Override
    public void onSuccess(HttpResponse<ShareTokenResult> response) {
        super.onSuccess(response);
        final String resultId = response.getBody().getData().getToken();
        QuarkApi.getInstance().listShareFiles(saveResult.getShareDirFid(), shareToken, resultId, new FileListCallback(this, resultId));
    }
}
