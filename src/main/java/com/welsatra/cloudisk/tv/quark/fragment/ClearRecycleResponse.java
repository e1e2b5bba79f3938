/*
 * Handles the reply to a recycle-bin clearing request. Errors get only the base callback's
 * handling. A success runs the base handling and then posts app event 11 on AppEventBus.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.AppEventBus;
import androidx.base.HttpResponse;
import androidx.base.QuarkApi;

class ClearRecycleResponse extends QuarkApi.Callback<Object> {
    final ClearRecycleAction action;
    ClearRecycleResponse(ClearRecycleAction action) {
        this.action = action;
    }
    @Override
    public void onError(HttpResponse<Object> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(HttpResponse<Object> response) {
        super.onSuccess(response);
        AppEventBus.post(11);
    }
}
