/*
 * Completes the grouped cloud-history load started by RecentListCallback. It receives the batch
 * file-info reply and copies each reply item's parent folder id onto the converted history record
 * at the same position. It then groups the records by parent folder, trims them to the history
 * limit and renders them in the activity's adapter. An empty or short reply falls back to
 * loadRecentList instead, and a failed request shows the error state.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import androidx.base.CloudApi;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyunpan.response.BatchGetResp;

import java.util.List;

public class BatchGetCallback extends CloudApi.ApiCallback<BatchGetResp>
{
    /**
     * The recent-list items whose ids were sent, in request order; the reply is matched to them by
     * index, while the local variable in onSuccess holds the reply items.
     */
    private final List items;
    private final RecentListCallback outer;

    public BatchGetCallback(RecentListCallback callback, List items)
    {
        this.outer = callback;
        this.items = items;
    }

    @Override
    public void onError(HttpResponse<BatchGetResp> resp)
    {
        super.onError(resp);

        ToastUtil.show("获取云同步记录失败");
        outer.activity.showErrorState();
    }

    @Override
    public void onSuccess(HttpResponse<BatchGetResp> resp)
    {
        super.onSuccess(resp);

        BatchGetResp result = resp.body();

        List<BatchGetResp.ItemsBean> items = result.getItems();
        if (items == null || items.isEmpty())
        {
            ToastUtil.show("合并云同步记录失败，可能有违规的文件记录");

            // 合并失败不得不重新获取全部数据
            outer.activity.loadRecentList(outer.item);
            return;
        }

        // Converted records keep the order of the sent items, so history.get(i) and items.get(i)
        // describe the same file.
        List<VideoHistory> history = outer.activity.convertRecentItems(this.items, outer.activity.historyList);
        if (items.size() < history.size())
        {
            // A short reply cannot be matched by position; fall back to the ungrouped cloud list.
            ToastUtil.show("合并云同步记录失败，可能有违规的文件记录");
            outer.activity.loadRecentList(outer.item);
            return;
        }
        for (int i = 0; i < history.size(); i++)
        {
            VideoHistory pathItem = history.get(i);
            BatchGetResp.ItemsBean item = items.get(i);

            pathItem.setParentFileId(item.getParentFileId());
        }

        List<VideoHistory> removeGroup = outer.activity.groupBySeries(history);
        // For example, a limit of 20 with 26 grouped records keeps the first 20; subList returns a
        // view of removeGroup rather than a new list.
        if (removeGroup.size() > outer.activity.historyLimit)
            removeGroup = removeGroup.subList(0, outer.activity.historyLimit);

        if (outer.item == null)
        {
            LogUtil.d("setNewData渲染");
            outer.activity.adapter.setNewData(removeGroup);

            outer.activity.scrollToTop();
            return;
        }

        LogUtil.d("setNewData渲染");
        outer.activity.adapter.setNewData(removeGroup);

        outer.activity.scrollToTop();
    }
}
