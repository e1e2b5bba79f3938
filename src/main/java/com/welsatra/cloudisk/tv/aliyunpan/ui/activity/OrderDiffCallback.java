/*
 * Lets the sort-order dialog's list compare its integer options by numeric value. Two boxed
 * Integers count as the same item, and as having the same content, exactly when their int values
 * are equal, so two distinct Integer objects both holding 4 still match.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

// A DiffUtil.ItemCallback instance that defines the logic for comparing items in the list.
public class OrderDiffCallback extends DiffUtil.ItemCallback<Integer> {

    public final OrderByClickListener listener;

    public OrderDiffCallback(OrderByClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean areItemsTheSame(
        @NonNull Integer oldItem,
        @NonNull Integer newItem
    ) {
        return oldItem.intValue() == newItem.intValue();
    }

    @Override
    public boolean areContentsTheSame(
        @NonNull Integer oldItem,
        @NonNull Integer newItem
    ) {
        return oldItem.intValue() == newItem.intValue();
    }
}
