/*
 * Opens the sort dialog when the order label is clicked. It offers codes 0 to 5, passes the choice
 * to OrderSelectListener, and uses OrderDiffCallback to compare rows.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.base.ClickUtil;
import androidx.base.SelectDialog;

import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.List;

public class OrderClickListener implements View.OnClickListener {
    public final CloudDiskFragment fragment;
    public final TextView view;

    public OrderClickListener(CloudDiskFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ClickUtil.onViewClick(view);
        // The saved code also serves as the initially selected row, because the list holds 0 to 5
        // in order; 3 is used when nothing is saved.
        int position = Hawk.get("fileListOrder", 3);
        List<Integer> items = Arrays.asList(0, 1, 2, 3, 4, 5);
        SelectDialog<Integer> itemOrder = new SelectDialog<>(CloudDiskFragment.getFragmentContext(fragment));
        itemOrder.setTip("排序方式");
        itemOrder.setItems(new OrderSelectListener(this, itemOrder), new OrderDiffCallback(this), items, position);
        itemOrder.show();
    }

}
