/*
 * Quick adapter that puts each split search word into tvSearchWord. It starts from an empty list
 * and registers no click targets here.
 */
package com.welsatra.cloudisk.tv.adapter;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    // 创建一个空构造
    public SearchWordAdapter() {
        super(R.layout.item_search_word_split, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder viewHolder, String word) {
        viewHolder.setText(R.id.tvSearchWord, word);
    }
}
