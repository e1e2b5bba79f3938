/*
 * Handles the reply to one poll of an async copy task that the share dialog started, and drives
 * the dialog's saving state from it. The failure branch ends the save as failed. The response
 * branch reads the first task's status string. It either finishes the save or, for any status it
 * does not name, counts the attempt and asks the dialog for another poll. Polling therefore stops
 * on a named status, on an empty task list or at maxPollCount.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import androidx.base.c1;
import androidx.base.ToastUtil;
import androidx.base.qx0;
import androidx.base.s6;

import java.util.List;

public class PollCallback extends c1.h<s6> {
    public final PollTask task;

    public PollCallback(PollTask task) {
        this.task = task;
    }

    @Override
    public void a(qx0<s6> response) {
        ToastUtil.show("等待转存任务失败");
        task.dialog.showSaveFailed();
    }

    @Override
    public void b(qx0<s6> response) {
        List<s6.a> data = response.a().a();
        // A null or empty task list counts as finished: the saving state ends and the user is told
        // that no task was found.
        if (data == null || data.isEmpty()) {
            task.dialog.showSaveSuccess();
            ToastUtil.show("没找到转存任务，请检查您的空间是否已满");
            return;
        }
        String statusStr = data.get(0).a().a();

        if ("Succeed".equals(statusStr)) {
            task.dialog.showSaveSuccess();
            if (task.dialog.toastOnly) {
                ToastUtil.show("转存成功,请到首页-[小白云盘资源-" + task.dialog.shareInfo.e() + "]中进行查看");
            } else {
                task.dialog.showPlayDialogForSaved();
            }
        } else if ("PartialSucceed".equals(statusStr)) {
            ToastUtil.show("转存未完成，云盘可用空间不足,请到首页-[小白云盘资源-" +
                    task.dialog.shareInfo.e() + "]中进行查看");
            task.dialog.showSaveSuccess();
            if (task.dialog.toastOnly) {
                ToastUtil.show("转存成功,请到首页-[小白云盘资源-" + task.dialog.shareInfo.e() + "]中进行查看");
            } else {
                task.dialog.showPlayDialogForSaved();
            }
        } else if ("Failed".equals(statusStr)) {
            ToastUtil.show("转存失败，云盘可用空间不足");
            task.dialog.showSaveSuccess();
        } else {
            // Any status other than the three above counts as still running. copyItemsToFolder
            // resets pollCount to 0, maxPollCount is 60 and schedulePoll waits 1000 ms, so the
            // dialog gives up after the 60th such reply, about one minute plus request time.
            task.dialog.pollCount++;
            if (task.dialog.pollCount >= task.dialog.maxPollCount) {
                ToastUtil.show("等待转存任务超时");
                task.dialog.showSaveSuccess();
            } else {
                task.dialog.schedulePoll(task.response);
            }
        }
    }
}
