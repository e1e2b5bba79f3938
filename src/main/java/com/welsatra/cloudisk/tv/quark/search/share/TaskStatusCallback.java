/*
 * Evaluates each task poll from SaveTaskPoller. An error response or a non-success code ends the
 * save as failed, and an unfinished task is polled again a second later. A finished task leads to
 * the play prompt or to a search of the saved folder.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import android.text.TextUtils;

import androidx.base.QuarkApi;
import androidx.base.ShareSaveApi;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.TaskResult;

import java.util.List;

public class TaskStatusCallback extends QuarkApi.Callback<TaskResult> {

    public final SaveTaskPoller poller;

    public TaskStatusCallback(SaveTaskPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onError(HttpResponse<TaskResult> httpResponse) {
        poller.dlg.showSaveFailed();
        ToastUtil.show("等待转存任务失败");
    }

    @Override
    public void onSuccess(HttpResponse<TaskResult> t) {
        TaskResult response = t.getBody();
        // Runs on every successful response, finished or not, when the ShareSaveApi path is on and
        // a file id was passed.
        if (poller.dlg.autoUpdateEnabled && !TextUtils.isEmpty(poller.fileId)) {
            ShareSaveApi.getInstance().markSaved(poller.fileId);
        }
        // Both code 0 and status 200 are needed; code 32003 gets its own message.
        if (response.getCode() != 0 || response.getStatus() != 200) {
            if (response.getCode() == 32003) {
                ToastUtil.show("转存失败，云盘可用空间不足");
            } else {
                ToastUtil.show("转存失败");
            }
            poller.dlg.showSaveFailed();
            return;
        }
        // task status 2 means the save task has finished
        if (response.getData().getTaskStatus() == 2) {
            poller.dlg.showSaveResult(true);
            if (poller.dlg.resourceIsFolder) {
                poller.dlg.queryTransferredFile(poller.dlg.targetFolderId);
                return;
            }
            // Without returned file ids the saved folder is searched; otherwise the first id opens
            // the prompt.
            TaskResult.Data.SaveAs data = response.getData().getSaveAs();
            if (data == null) {
                poller.dlg.queryTransferredFile(poller.dlg.targetFolderId);
            } else {
                List<String> fileList = data.getFids();
                if (fileList == null || fileList.isEmpty()) {
                    poller.dlg.queryTransferredFile(poller.dlg.targetFolderId);
                } else {
                    poller.dlg.showPlayDialog(fileList.get(0));
                }
            }
        } else {
            // Polling repeats until the task reaches status 2 or a response fails.
            poller.dlg.retryCount++;
            poller.dlg.scheduleTaskPolling(poller.taskId, poller.fileId);
        }
    }
}
