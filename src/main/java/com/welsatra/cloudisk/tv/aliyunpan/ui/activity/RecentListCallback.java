/*
 * Receives the cloud recent-play list when series grouping is on and turns it into a batch
 * file-info request. It passes the list items and this callback to BatchGetCallback, which reads
 * item and activity from it to finish rendering. A failed request falls back to the activity's
 * local history, grouped by parent folder.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import androidx.base.CloudApi;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;

import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoRecentListResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class RecentListCallback extends CloudApi.ApiCallback<VideoRecentListResp>
{
    /**
     * The played item that triggered the refresh, or null for a full reload; it is passed through
     * unchanged.
     */
    final VideoItem item;
    final VideoHistoryActivity activity;

    public RecentListCallback(VideoHistoryActivity activity, VideoItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onError(HttpResponse<VideoRecentListResp> resp)
    {
        super.onError(resp);

        // 请求失败时改用本地历史，没有本地历史则直接进入空界面
        activity.historyList = activity.groupBySeries(activity.historyList);
        if (activity.historyList.isEmpty())
            activity.showErrorState();
        else
        {
            LogUtil.d("setNewData渲染");
            activity.adapter.setNewData(activity.historyList);
        }
    }

    @Override
    public void onSuccess(HttpResponse<VideoRecentListResp> resp)
    {
        super.onSuccess(resp);

        VideoRecentListResp result = resp.body();
        List<VideoRecentListResp.ItemsBean> items = result.getItems();
        // An empty cloud list goes straight to the error state; local history is not consulted
        // here.
        if (items == null || items.isEmpty())
        {
            activity.showErrorState();
            return;
        }

        // 批量获取文件信息以取得父目录
        List<BatchGetReq.FileListItem> fileListItems = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++)
        {
            VideoRecentListResp.ItemsBean item = items.get(i);
            fileListItems.add(new BatchGetReq.FileListItem(item.getDriveId(),
                    item.getFileId()));
        }

        CloudApi.instance().batchGet(fileListItems, new BatchGetCallback(this, items));
    }
}
