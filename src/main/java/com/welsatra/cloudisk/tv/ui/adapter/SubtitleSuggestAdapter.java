package com.welsatra.cloudisk.tv.ui.adapter;

import androidx.base.SubtitleSearch;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SubtitleSuggestAdapter extends BaseQuickAdapter<SubtitleSearch.Result, BaseViewHolder>{

    public SubtitleSuggestAdapter() {
        super(R.layout.item_subtitle, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SubtitleSearch.Result suggestion) {
        // Uses the same layout as SubtitleItemAdapter but hides the icon, so only the name shows.
        baseViewHolder.setGone(R.id.ivSubtitleIcon, false);
        baseViewHolder.setText(R.id.subTitle, suggestion.getName());
    }
}
