/*
 * Runnable posted by scheduleTaskPolling that queries a save task once, passing the dialog's
 * current retryCount, and hands the response to TaskStatusCallback.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import androidx.base.QuarkApi;

public class SaveTaskPoller implements Runnable {

    public final QuarkShareResourceDialog dlg;
    public final String taskId;
    /**
     * May be null; TaskStatusCallback then skips markSaved.
     */
    public final String fileId;

    public SaveTaskPoller(QuarkShareResourceDialog dlg, String taskId, String fileId) {
        this.dlg = dlg;
        this.taskId = taskId;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        QuarkApi.getInstance().queryTask(taskId, dlg.retryCount, new TaskStatusCallback(this));
    }
}
