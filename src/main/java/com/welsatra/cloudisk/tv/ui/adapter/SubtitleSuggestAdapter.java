package com.welsatra.cloudisk.tv.ui.adapter;

import androidx.base.ia1;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SubtitleSuggestAdapter extends BaseQuickAdapter<ia1.d, BaseViewHolder>{

    public SubtitleSuggestAdapter() {
        super(R.layout.item_subtitle, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ia1.d suggestion) {
        // Uses the same layout as SubtitleItemAdapter but hides the icon, so only a() shows.
        baseViewHolder.o(R.id.ivSubtitleIcon, false);
        baseViewHolder.setText(R.id.subTitle, suggestion.a());
    }
}
