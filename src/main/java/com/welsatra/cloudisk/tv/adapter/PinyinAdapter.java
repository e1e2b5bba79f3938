/*
 * Quick adapter for search keywords, filled either from search history entries or from plain
 * strings. Both fill methods ignore null or empty input and leave the current data unchanged.
 * Otherwise they build SearchWord objects and replace the data through setNewData. Each history
 * entry carries its flag and search time, and each plain word gets a false flag and a time of 0.
 */
package com.welsatra.cloudisk.tv.adapter;

import androidx.base.SearchHistory;
import androidx.base.SearchWord;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PinyinAdapter extends BaseQuickAdapter<SearchWord, BaseViewHolder> {

    // 创建一个空构造
    public PinyinAdapter() {
        super(R.layout.item_search_word_hot, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, SearchWord item) {
        // Both branches show the keyword the same way, so history and plain words look alike.
        if (item.isHistory()) {
            helper.setText(R.id.tvSearchWord, item.getKeyword());
            return;
        }

        helper.setText(R.id.tvSearchWord, item.getKeyword());
    }

    public void updateHistory(List<SearchHistory> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        List<SearchWord> newWords = new ArrayList<>(data.size());
        List<SearchWord> oldWords = getData();

        for (int i=0; i<data.size(); i++) {
            SearchHistory oh = data.get(i);
            SearchWord nh = new SearchWord();
            nh.setHistory(true);
            nh.setKeyword(oh.getKeyword());
            nh.setSearchTime(oh.getSearchTime());

            // 已经存在了
            int pos = oldWords.indexOf(nh);
            if (pos != -1) {
                addData(pos, nh);
            } else {
                newWords.add(nh);
            }
        }

        // Replaces the whole data set with the collected words only.
        setNewData(newWords);
    }

    public void setPlainWords(List<String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        List<SearchWord> newWords = new ArrayList<>(data.size());

        // 添加新数据
        for (int i=0; i<data.size(); i++) {
            String oh = data.get(i);

            SearchWord nh = new SearchWord();
            nh.setHistory(false);
            nh.setKeyword(oh);
            nh.setSearchTime(0);
            // 添加到新的结果集合中
            newWords.add(nh);
        }

        setNewData(newWords);
    }

    public void clear() {
        // Drops all words by handing setNewData a null list.
        setNewData(null);
    }
}
