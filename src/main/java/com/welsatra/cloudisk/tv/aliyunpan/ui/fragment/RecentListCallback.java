/*
 * Starts the grouped cloud history load. It turns each recent-play entry's drive id and file id
 * into one batch lookup item, keeping the same order. The original entries go to
 * BatchSyncCallback, which pairs them back to the reply by position. It holds the fragment to
 * update and the item that triggered the load.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import androidx.base.b1;
import androidx.base.qx0;

import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoRecentListResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class RecentListCallback extends b1.h0<VideoRecentListResp> {

    public final VideoHistoryFragment fragment;
    /**
     * loadFromCloud creates this callback only when its own item is null.
     */
    public final VideoItem item;

    public RecentListCallback(VideoHistoryFragment fragment, VideoItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    /**
     * If the recent list cannot be fetched, the screen falls back to local records, grouped by
     * series, kept to the capped cache.
     */
    @Override
    public void a(qx0<VideoRecentListResp> resp) {
        super.a(resp);

        // Replaces the fragment's cache with its grouped form, so later reads of histories see at
        // most one row per parent folder.
        fragment.histories = fragment.dedupeBySeries(fragment.histories);
        if (fragment.histories.isEmpty()) {
            fragment.showEmptyView();
            return;
        }
        fragment.historyAdapter.setNewData(fragment.histories);

    }

    @Override
    public void b(qx0<VideoRecentListResp> resp) {
        super.b(resp);


        VideoRecentListResp data = resp.a();
        List<VideoRecentListResp.ItemsBean> itemsBeans = data.getItems();
        // With nothing to look up, the empty view is shown and no batch request is sent.
        if (itemsBeans == null || itemsBeans.isEmpty()) {
            fragment.showEmptyView();
            return;
        }

        // The lookup list is built in the same order as itemsBeans, which BatchSyncCallback
        // depends on when it pairs rows by index.
        List<BatchGetReq.FileListItem> fileListItems = new ArrayList<>(itemsBeans.size());
        for (int i = 0; i < itemsBeans.size(); i++) {
            VideoRecentListResp.ItemsBean recent = itemsBeans.get(i);
            BatchGetReq.FileListItem fileListItem = new BatchGetReq.FileListItem(recent.getDriveId(), recent.getFileId());
            fileListItems.add(fileListItem);
        }

        b1.m().f(fileListItems, new BatchSyncCallback(this, itemsBeans));
    }


}
