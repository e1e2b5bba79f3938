/*
 * Handles one SaveRetryTask query of a ShareSaveApi task. An empty body means the result is not
 * ready, so the query is scheduled again. Otherwise a token is requested for the returned share id
 * and ShareTransferCallback continues.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.QuarkApi;
import androidx.base.ShareSaveApi;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.ShareSaveInfo;

public class SaveResultCallback extends ShareSaveApi.Callback<ShareSaveInfo> {

    public final SaveRetryTask retryTask;

    public SaveResultCallback(SaveRetryTask retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void onError(HttpResponse<ShareSaveInfo> response) {
        super.onError(response);
        ToastUtil.show("等待转存任务失败");
    }

    @Override
    public void onSuccess(HttpResponse<ShareSaveInfo> response) {
        super.onSuccess(response);
        String shareToken;
        ShareSaveInfo result = response.getBody();
        if (result == null) {
            // Rescheduling keeps pollCount as it is, so SaveRetryTask's limit still applies.
            retryTask.dlg.scheduleSaveRetry(retryTask.params);
        } else {
            shareToken = result.getShareId();
            QuarkApi.getInstance().requestShareToken(shareToken, null, new ShareTransferCallback(this, result, shareToken));
        }
    }
}
