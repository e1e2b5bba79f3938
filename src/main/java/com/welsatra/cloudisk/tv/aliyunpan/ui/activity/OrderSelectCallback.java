/*
 * Handles the sort-order dialog's items. getText labels each integer option through the top
 * fragment's getSortLabel. onSelect stores the choice under the list-order key, puts its label on
 * the order TextView, passes it to DriveApi, clears and reloads the top fragment's list, and then
 * closes the dialog. Both the label and the reload use whichever fragment is on top when the call
 * runs.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import androidx.base.DriveApi;
import androidx.base.SelectDialog;

import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;
import com.orhanobut.hawk.Hawk;

public class OrderSelectCallback implements SelectDialogAdapter.OnItemSelectListener<Integer> {

    public final OrderByClickListener listener;
    public final SelectDialog dialog;

    public OrderSelectCallback(OrderByClickListener listener, SelectDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(Integer orderOption, int position) {
        Hawk.put(TvHomeActivity.KEY_LIST_ORDER, orderOption);
        listener.view.setText(
            TvHomeActivity.getActiveFragment(listener.activity).getSortLabel(orderOption)
        );
        DriveApi.getInstance().setOrderType(orderOption);
        TvHomeActivity.getActiveFragment(listener.activity).resetList();
        TvHomeActivity.getActiveFragment(listener.activity).refresh();
        dialog.dismiss();
    }

    @Override
    public String getText(Integer s) {
        return TvHomeActivity.getActiveFragment(listener.activity).getSortLabel(s);
    }
}
