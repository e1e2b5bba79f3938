/*
 * Quick adapter that writes each filter value string into filterValue, starting from an empty list
 * and registering no click targets.
 */
package com.welsatra.cloudisk.tv.adapter;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class GridFilterKVAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GridFilterKVAdapter() {
        super(R.layout.item_grid_filter_value, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.filterValue, item);
    }
}
