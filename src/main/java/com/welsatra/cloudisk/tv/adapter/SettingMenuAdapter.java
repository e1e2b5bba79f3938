/*
 * Quick adapter for setting menu names. It writes each name into tvName and registers tvName as a
 * child click target, so the caller's child-click listener receives menu taps. It starts with an
 * empty list.
 */
package com.welsatra.cloudisk.tv.adapter;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SettingMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SettingMenuAdapter() {
        super(R.layout.item_setting_menu, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvName, item);
        helper.addOnClickListener(R.id.tvName);
    }
}
