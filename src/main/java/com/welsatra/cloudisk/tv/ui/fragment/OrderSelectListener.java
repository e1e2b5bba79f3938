/*
 * Applies a chosen sort code: it saves it in Hawk, relabels the order button, sets it on
 * ApiCallback and reloads the current directory with REFRESH, then closes the dialog. getText
 * supplies each row's label through the fragment's orderLabel.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.DirStack;
import androidx.base.LoadType;
import androidx.base.SelectDialog;

import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;
import com.orhanobut.hawk.Hawk;

public class OrderSelectListener implements SelectDialogAdapter.OnItemSelectListener<Integer> {
    public final OrderClickListener clickListener;
    public final SelectDialog dialog;

    public OrderSelectListener(OrderClickListener clickListener, SelectDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(Integer value, int pos) {
        Hawk.put("fileListOrder", value);
        clickListener.view.setText(CloudDiskFragment.getSortLabelOf(clickListener.fragment, value));
        // 刷新列表
        ApiCallback.getInstance().setFileOrder(value);
        CloudDiskFragment.navigateTo(clickListener.fragment, DirStack.current(), LoadType.REFRESH);
        dialog.dismiss();
    }

    @Override
    public String getText(Integer value) {
        return CloudDiskFragment.getSortLabelOf(clickListener.fragment, value);
    }
}
