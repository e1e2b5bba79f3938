package com.welsatra.cloudisk.tv.ui.adapter;

import android.text.TextUtils;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SubtitleItemAdapter extends BaseQuickAdapter<SubTitleItem, BaseViewHolder>{

    public SubtitleItemAdapter() {
        super(R.layout.item_subtitle, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SubTitleItem o) {

        // Search entries get the search icon and every other subtitle the subtitle icon. The row
        // text is the file's name (its label) where it has one (a disk file's path is its id),
        // else the path.
        int icon;
        if(o.isType1()) {
            icon = R.drawable.icon_search;
        }
        else {
            icon = R.drawable.icon_subtitle;
        }
        baseViewHolder.setImageResource(R.id.ivSubtitleIcon, icon);
        baseViewHolder.setText(R.id.subTitle, TextUtils.isEmpty(o.getLabel()) ? o.getPath() : o.getLabel());
    }
}
