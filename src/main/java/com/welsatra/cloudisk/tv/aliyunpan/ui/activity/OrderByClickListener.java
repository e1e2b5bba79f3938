/*
 * Opens the sort-order picker for the home screen's order label. On click it reads the order saved
 * under the list-order key, or 3 when none is stored, and builds a SelectDialog over the six
 * integer options 0 to 5, with the saved value passed as the current one. Labels and selection go
 * to an OrderSelectCallback and item comparison to an OrderDiffCallback, which both receive this
 * listener so they can reach the activity and the label TextView.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.base.ClickTracker;
import androidx.base.SelectDialog;

import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.List;

public class OrderByClickListener implements View.OnClickListener {

    public final TvHomeActivity activity;
    public final TextView view;

    public OrderByClickListener(TvHomeActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        int order = Hawk.get(TvHomeActivity.KEY_LIST_ORDER, 3);

        List<Integer> orderOptions = Arrays.asList(
            0,
            1,
            2,
            3,
            4,
            5
        );

        SelectDialog<Integer> dialog =
            new SelectDialog<>(
                TvHomeActivity.getActivityContext(activity)
            );

        dialog.setTitle("排序方式");
        dialog.setAdapter(
            new OrderSelectCallback(this, dialog),
            new OrderDiffCallback(this),
            orderOptions,
            order
        );

        dialog.show();
    }
}
