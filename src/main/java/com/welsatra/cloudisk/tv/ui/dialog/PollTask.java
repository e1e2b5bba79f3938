/*
 * Sends one status request for the async copy task named in the first entry of a batch copy
 * result, and hands the reply to a PollCallback that holds this task. The callback reschedules
 * with the same response, so every repeat asks about the same task id.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import androidx.base.c1;
import androidx.base.q6;
import androidx.base.r6;

import java.util.ArrayList;
import java.util.List;

public class PollTask implements Runnable {
    public final ShareResourceDialog dialog;
    public final r6 response;

    public PollTask(ShareResourceDialog dialog, r6 response) {
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void run() {
        r6.a.a_2 item = response.a().get(0).a();
        String asyncTaskId = item.a();
        // Kept on the dialog so that showPlayDialog can list this id instead of the folder id it
        // looked up.
        dialog.asyncFileId = item.c();
        List<q6.a> paramsList = new ArrayList<>();
        q6.a requestParam = new q6.a();
        requestParam.d(asyncTaskId);
        requestParam.f("/async_task/get");
        requestParam.e("POST");
        q6.a.b requestHeaders = new q6.a.b();
        requestHeaders.a("application/json");
        requestParam.c(requestHeaders);
        q6.a.a_2 bodyParams = new q6.a.a_2();
        bodyParams.b(asyncTaskId);
        requestParam.b(bodyParams);
        paramsList.add(requestParam);
        c1.d().m(dialog.getCurrentFragment().getCurrentShareToken(), paramsList, new PollCallback(this));
    }
}
