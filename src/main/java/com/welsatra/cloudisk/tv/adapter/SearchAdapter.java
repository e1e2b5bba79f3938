/*
 * Quick adapter for cloud-disk search result items, built without an initial list. convert binds
 * nothing, so each row shows the layout as inflated with no per-item data.
 */
package com.welsatra.cloudisk.tv.adapter;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchAdapter extends BaseQuickAdapter<CloudDiskItems.Items, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    public void convert(BaseViewHolder helper, CloudDiskItems.Items item) {
    }

}
