/*
 * Tells the sort dialog's list that two entries match when their sort codes are equal. Both checks
 * compare unboxed values, because == on Integer objects compares references.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class OrderDiffCallback extends DiffUtil.ItemCallback<Integer> {
    public final OrderClickListener clickListener;

    public OrderDiffCallback(OrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean areItemsTheSame(@NonNull Integer oldItem, @NonNull Integer newItem) {
        return oldItem.intValue() == newItem.intValue();
    }

    @Override
    public boolean areContentsTheSame(@NonNull Integer oldItem, @NonNull Integer newItem) {
        return oldItem.intValue() == newItem.intValue();
    }

}
