/*
 * Finishes the grouped cloud history load that RecentListCallback starts. It rebuilds history rows
 * from the recent-play items and fills each row's parent folder id from the batch reply. It then
 * groups the rows by series, caps them at the fragment's maximum and shows them from the top. An
 * empty reply shows the failure toast and leaves the grid as it is.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import androidx.base.b1;
import androidx.base.ToastUtil;
import androidx.base.qx0;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyunpan.response.BatchGetResp;

import java.util.List;

public class BatchSyncCallback extends b1.h0<BatchGetResp> {
    public final RecentListCallback parent;
    /**
     * The raw recent-play items, in the same order as the file list that was sent, so row i lines
     * up with reply entry i.
     */
    public final List recentItems;

    public BatchSyncCallback(RecentListCallback parent, List results) {
        this.parent = parent;

        this.recentItems = results;
    }

    @Override
    public void a(qx0<BatchGetResp> resp) {
        super.a(resp);
        // Unlike an empty reply in b, this path also replaces the grid with the empty view.
        ToastUtil.show("获取云同步记录失败");
        parent.fragment.showEmptyView();
    }

    @Override
    public void b(qx0<BatchGetResp> resp) {
        super.b(resp);
        BatchGetResp data = resp.a();
        List<BatchGetResp.ItemsBean> items = data.getItems();
        if (items == null || items.isEmpty()) {
            ToastUtil.show("获取云同步记录失败");
            return;
        }

        VideoHistoryFragment fragment = parent.fragment;
        List<VideoHistory> dataSource = fragment.buildHistoriesFromRecent(this.recentItems, fragment.histories);
        if (items.size() < dataSource.size()) {
            ToastUtil.show("获取云同步记录失败");
            return;
        }
        // Pairs by position: the batch reply must list files in request order and have at least as
        // many entries as recentItems; a shorter one is refused above. The parent ids set here replace any copied from local
        // records.
        for (int i = 0; i < dataSource.size(); i++) {
            VideoHistory h = dataSource.get(i);
            h.setParentFileId(items.get(i).getParentFileId());
        }

        // Grouping runs only after the parent ids are filled in, because a row without one is
        // always kept as a separate entry.
        dataSource = fragment.dedupeBySeries(dataSource);

        // 截取最大条数
        if (dataSource.size() > fragment.maxHistoryCount) {
            dataSource = dataSource.subList(0, fragment.maxHistoryCount);
        }

        // 没有指定 fileId,直接更新
        if (parent.item == null) {
            parent.fragment.historyAdapter.setNewData(dataSource);
            parent.fragment.scrollToTop();
            return;
        }

        parent.fragment.historyAdapter.setNewData(dataSource);
        parent.fragment.scrollToTop();
    }


}
