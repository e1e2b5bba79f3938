/*
 * Runnable that queries the result of a ShareSaveApi save task; the dialog posts it one second
 * apart.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.ShareSaveApi;
import androidx.base.ToastUtil;
import androidx.base.SaveTaskQuery;

public class SaveRetryTask implements Runnable {

    public final QuarkShareResourceDialog dlg;
    public final SaveTaskQuery params;

    public SaveRetryTask(QuarkShareResourceDialog dlg, SaveTaskQuery params) {
        this.dlg = dlg;
        this.params = params;
    }

    @Override
    public void run() {
        // pollCount is shared across runs; the 21st run shows a message and makes no further
        // query.
        if (++dlg.pollCount > 20) {
            ToastUtil.show("转存文件超时");
        } else {
            ShareSaveApi.getInstance().querySaveResult(params.getTaskId(), new SaveResultCallback(this));
        }
    }
}
