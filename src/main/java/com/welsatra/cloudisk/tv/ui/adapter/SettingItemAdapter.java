/*
 * Shows each setting item's name in a row, coloured springgreen when the item is selected and
 * white otherwise.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.widget.TextView;

import androidx.base.SettingItem;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SettingItemAdapter extends BaseQuickAdapter<SettingItem, BaseViewHolder> {
    public SettingItemAdapter() {
        super(R.layout.item_setting, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SettingItem settingItem) {
        TextView tvName = baseViewHolder.getView(R.id.tvName);
        tvName.setText(settingItem.getName());
        // Both branches set a colour because a recycled row keeps the colour of the item it last
        // showed.
        if(settingItem.getIsSelected()) {
            tvName.setTextColor(tvName.getResources().getColor(R.color.springgreen));
        }
        else {
            tvName.setTextColor(tvName.getResources().getColor(R.color.white));
        }
    }
}
