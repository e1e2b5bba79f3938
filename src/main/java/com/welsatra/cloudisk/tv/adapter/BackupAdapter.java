/*
 * Quick adapter that shows each backup name in tvName and registers tvName as a child click
 * target, so taps reach whatever child-click listener the caller sets. It starts with an empty
 * list.
 */
package com.welsatra.cloudisk.tv.adapter;

import androidx.annotation.NonNull;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class BackupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BackupAdapter() {
        super(R.layout.item_dialog_backup, new ArrayList());
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tvName, item);
        helper.addOnClickListener(R.id.tvName);
    }
}
