/*
 * Shows the watch-history grid and keeps it in step with playback, using either local records or
 * the cloud's recent-play list depending on the cloud-sync setting. Refreshes go through an event
 * bus: postRefreshEvent posts type 106, and cloudDiskEventAsync re-reads settings and local
 * history off the main thread. It then calls handleLocalItem in local mode or refreshItem in cloud
 * mode, which either rebuild the whole list when no item is given or move, replace or insert one
 * record at the top. With series grouping on, records sharing a parent folder collapse to the
 * first one. historyList holds the latest local records and is shared with the callback classes.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.CloudApi;
import androidx.base.ClickSound;
import androidx.base.DateUtil;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import org.greenrobot.eventbus.EventBus;
import androidx.base.FocusManager;
import androidx.base.JsonUtil;
import androidx.base.ListItemHelper;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.PathUtil;
import androidx.base.HttpResponse;
import androidx.base.SettingsPrefs;
import androidx.base.ShareLauncher;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.ToastUtil;
import androidx.base.TvPlaySettings;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.BatchGetResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoRecentListResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.VideoHistoryItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class VideoHistoryActivity extends BaseActivity
{
    /**
     * Set true in onStart and false in onStop.
     */
    public boolean visible = true;
    public VideoHistoryItemAdapter adapter;
    public ListItemHelper focusBorder;
    public TvRecyclerView recyclerView;
    /**
     * Local records from the latest refresh, capped at historyLimit; cloud conversions read parent
     * ids and serial numbers from it.
     */
    public List<VideoHistory> historyList;

    /**
     * The first two are read in init and again on each refresh event; historyLimit is read only in
     * init.
     */
    public boolean groupBySeries;
    public boolean cloudSyncMode;
    public int historyLimit;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_video_history;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        this.visible = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        this.visible = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void init()
    {
        // Registration must come before initViews, because initViews ends with requestRefresh, and
        // its type-106 event reaches this activity only once it is subscribed.
        EventBus.getDefault().register(this);

        // Settings are read before initViews because the adapter is built with cloudSyncMode.
        this.groupBySeries = SettingsPrefs.isGroupBySeries();
        this.cloudSyncMode = SettingsPrefs.isCloudSync();
        this.historyLimit = SettingsPrefs.getHistoryLimit();

        this.initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregistering stops refresh events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
        AppEventBus.post(4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Menu or page-down deletes the selected record, in local mode only; the key is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
        {
            if (cloudSyncMode)
            {
                ToastUtil.show("不能删除云同步记录");
            }
            else
            {
                int pos = recyclerView.getSelectedPosition();

                if (pos < 0)
                {
                    ToastUtil.show("请选定一条播放历史");
                }
                else
                {
                    VideoHistory item = adapter.getItem(pos);
                    if (item == null)
                        return true;

                    // With grouping, each row stands for a whole folder, so every local record
                    // with that parent id is deleted; a grouped row without a parent id is left
                    // untouched.
                    if (groupBySeries)
                    {
                        if (TextUtils.isEmpty(item.getParentFileId()))
                            return true;

                        PathUtil.deleteByParentFileId(item.getParentFileId());
                    }
                    else
                        PathUtil.deleteByFileId(item.getFileId());

                    adapter.remove(pos);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 本地历史
     */
    public final List<VideoHistory> queryLocalHistory()
    {
        return PathUtil.queryAll();
    }

    /**
     * Returns the input untouched when grouping is off. Otherwise it keeps list order and drops
     * every record whose non-null parent id has been seen before, while records with a null parent
     * are kept. Example: parents A, A, null, B, A give three records: the first A, the null one
     * and B.
     */
    public final List<VideoHistory> groupBySeries(List<VideoHistory> originList)
    {
        if (!groupBySeries)
            return originList;

        if (originList == null || originList.isEmpty())
            return Collections.emptyList();

        List<VideoHistory> list = new ArrayList<>();

        Set<String> parentFileIds = new HashSet<>();
        for (int i = 0; i < originList.size(); i++)
        {
            VideoHistory history = originList.get(i);
            String parentFileId = history.getParentFileId();
            if (parentFileId == null)
            {
                list.add(history);
            }
            else
            {
                if (!parentFileIds.contains(parentFileId))
                {
                    // 每个父目录只保留第一条记录
                    list.add(history);

                    parentFileIds.add(parentFileId);
                }
            }
        }

        return list;
    }

    /**
     * Linear scan by file id; returns null for an empty id or when nothing matches, and expects
     * each record in the list to have a non-null file id.
     */
    public final VideoHistory findHistoryByFileId(String fileId, List<VideoHistory> list)
    {
        if (TextUtils.isEmpty(fileId))
            return null;

        for (int i = 0; i < list.size(); i++)
        {
            VideoHistory history = list.get(i);
            if (history.getFileId().equals(fileId))
                return history;
        }

        return null;
    }

    /**
     * 转化阿里历史
     */
    public final List<VideoHistory> convertRecentItems(List<VideoRecentListResp.ItemsBean> items,
                                                  List<VideoHistory> localHistories)
    {
        // Builds one cloud-flagged record per recent item in reply order, so callers can match the
        // result by index; null items give an empty list.
        if (items == null)
            return Collections.emptyList();

        List<VideoHistory> list = new ArrayList<>();
        DiskInfo di = DiskManager.current();

        for (int i = 0; i < items.size(); i++)
        {
            VideoRecentListResp.ItemsBean item = items.get(i);

            VideoHistory history = new VideoHistory();
            history.setDriveId(item.getDriveId());

            if (localHistories != null || !localHistories.isEmpty())
            {
                // A local record for the same file supplies its parent id and serial number, which
                // grouping needs before any batch lookup.
                VideoHistory localHistory = findHistoryByFileId(item.getFileId(), localHistories);
                if (localHistory != null)
                {
                    history.setParentFileId(localHistory.getParentFileId());
                    history.setSerialNum(localHistory.getSerialNum());
                }
            }

            history.setFileId(item.getFileId());
            history.setUserId(di.getUserId());
            history.setName(item.getName());

            if (item.getDuration() != null)
                history.setDuration(item.getDuration().doubleValue());

            try
            {
                Double playTime = AspectRatioUtil.toDouble(item.getPlayCursor());
                Double duration = AspectRatioUtil.toDouble(item.getDuration());

                // The percentage is cursor divided by duration at six digits, so a cursor of 45
                // with a duration of 1800 gives 0.025. The position is the cursor times 1000, so
                // 45 becomes 45000. Any exception here is caught and leaves both fields unset.
                float per = AspectRatioUtil.divide(playTime, duration, 6);

                history.setPlayPercentage(per);
                history.setPlayPosition((long) (playTime * 1000));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            history.setThumbnail(item.getThumbnail());

            // Update time stays unset when the last-played string cannot be parsed.
            Date date = DateUtil.parse(item.getLastPlayedAt());
            if (date != null)
                history.setUpdateTime(date.getTime());

            history.setCloud(true);

            list.add(history);
        }

        return list;
    }

    /**
     * 按fileId查找记录位置
     */
    public final int indexOfFileId(List<VideoHistory> localHistories, String fileId)
    {
        // The probe carries only a file id, so the match depends on VideoHistory.equals comparing
        // file ids; the method returns -1 when the id is absent.
        VideoHistory fake = new VideoHistory();
        fake.setFileId(fileId);
        return localHistories.indexOf(fake);
    }

    public final void handleLocalItem(VideoItem item)
    {
        // A null item means a full reload: the grouped local list is rendered, and then the cloud
        // is asked which of those files are gone.
        if (item == null)
        {
            List<VideoHistory> removeGroup = groupBySeries(historyList);
            if (removeGroup.isEmpty())
            {
                // 如果没有本地历史了，则进入空页面
                showError();
                return;
            }

            LogUtil.d("setNewData渲染");
            adapter.setNewData(removeGroup);

            scrollToTop();

            removeStaleHistory(removeGroup);
            return;
        }

        // Share playback is keyed by the share file id, which is the same id cloudDiskEvent puts
        // into fileId for share items.
        String fileId = item.isPlayShare() ? item.getShareFileId() : item.getFileId();

        // 利用返回播放参数判断新加记录还是刷新
        List<VideoHistory> oldData = adapter.getData();

        // An existing row is refreshed and moved to the top; otherwise a new row is inserted
        // there.
        int index = indexOfFileId(oldData, fileId);
        if (index != -1)
        {
            List<VideoHistory> curData = adapter.getData();
            if (curData.isEmpty())
                return;

            updateHistoryAt(item, index, curData);
        }
        else
        {
            insertNewHistory(item);
        }

        scrollToTop();
    }


    public final void updateHistoryAt(VideoItem item, int index, List<VideoHistory> oldData)
    {
        // The row is replaced by a record rebuilt from the played item rather than edited in
        // place.
        VideoHistory history = PathUtil.toHistory(item);
        if (index == 0)
        {
            // 记录已在首位，直接替换
            adapter.setItem(0, history);
        }
        else
        {
            // 移除旧位置的记录并插入到首位
            adapter.remove(index);
            adapter.addItem(0, history);
        }
    }

    /**
     * Adds or refreshes the row for a played item that had no row with its file id.
     */
    public final void insertNewHistory(VideoItem item)
    {
        if (groupBySeries)
        {
            // 按剧集目录合并：先查询文件的父目录
            CloudApi.instance().getFile(item.getDriveId(), item.getFileId(), new CloudApi.ApiCallback<GetFileResp>()
            {
                @Override
                public void onError(HttpResponse<GetFileResp> resp)
                {
                    // On failure nothing is added to the list.
                    super.onError(resp);
                }

                @Override
                public void onSuccess(HttpResponse<GetFileResp> resp)
                {
                    super.onSuccess(resp);

                    // The lookup is asynchronous, so the adapter is read again here. If a row
                    // already shows a file from the same folder, that row is replaced by this item
                    // and moved to the top, so the series does not get a second row.
                    String parentFileId = resp.body().getParentFileId();
                    List<VideoHistory> oldData = adapter.getData();
                    for (int i = 0; i < oldData.size(); i++)
                    {
                        VideoHistory history = oldData.get(i);
                        if (history == null || history.getParentFileId() == null)
                            continue;

                        if (history.getParentFileId().equals(parentFileId))
                        {
                            updateHistoryAt(item, i, oldData);
                            return;
                        }
                    }

                    VideoHistory history = PathUtil.toHistory(item);

                    // 新建记录，设置当前播放进度
                    try
                    {
                        // A percentage above 1 is not copied, which leaves whatever toHistory set.
                        if (item.getPlayPercentage() <= 1)
                            history.setPlayPercentage(Double.valueOf(item.getPlayPercentage()).floatValue());
                    }
                    catch (Exception ignored)
                    {
                    }

                    // 并且在列表首部插入
                    adapter.addItem(0, history);
                }
            });
        }
        else
        {
            // 创建一个新的播放记录
            VideoHistory history = PathUtil.toHistory(item);
            // 新建记录，设置当前播放进度
            try
            {
                history.setPlayPercentage(Double.valueOf(item.getPlayPercentage()).floatValue());
            }
            catch (Exception ignored)
            {
            }

            // 并且在列表首部插入
            adapter.addItem(0, history);
        }
    }

    public final void scrollToTop()
    {
        // Posted to the UI thread because callers include network callbacks and the background
        // event handler.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                recyclerView.setSelection(0);
            }
        });
    }

    /**
     * 请求阿里网络历史
     */
    public final void loadRecentList(VideoItem item)
    {
        // No batch lookup is made here, so grouping only merges records whose parent id came from
        // a matching local record.
        CloudApi.instance().getRecentVideoList(new CloudApi.ApiCallback<VideoRecentListResp>()
        {
            @Override
            public void onError(HttpResponse<VideoRecentListResp> resp)
            {
                super.onError(resp);

                // Errors show the empty state without falling back to local history.
                showError();
            }

            @Override
            public void onSuccess(HttpResponse<VideoRecentListResp> resp)
            {
                super.onSuccess(resp);

                VideoRecentListResp result = resp.body();
                List<VideoRecentListResp.ItemsBean> items = result.getItems();

                List<VideoHistory> list = convertRecentItems(items, historyList);
                List<VideoHistory> history = groupBySeries(list);
                // A limit of 20 keeps the first 20 records after grouping.
                if (history.size() > historyLimit)
                    history = history.subList(0, historyLimit);

                // Both branches render the same list and scroll to the top.
                if (item == null)
                {
                    LogUtil.d("setNewData渲染");
                    adapter.setNewData(history);

                    scrollToTop();
                    return;
                }

                LogUtil.d("setNewData渲染");
                adapter.setNewData(history);

                scrollToTop();
            }
        });
    }

    /**
     * Called from cloudDiskEventAsync, so it runs off the main thread. A given item is located by
     * file id and then moved or inserted at the top. A null item reloads the whole cloud list,
     * through a batch parent lookup when grouping is on.
     */
    public final void refreshItem(VideoItem item)
    {
        if (item != null)
        {
            // 刷新单个元素
            List<VideoHistory> curData = adapter.getData();
            // With no rows present, the played item is neither updated nor inserted.
            if (curData.isEmpty())
                return;

            int index = indexOfFileId(curData, item.getFileId());

            if (index != -1)
                updateHistoryAt(item, index, curData);
            else
                insertNewHistory(item);

            scrollToTop();
        }
        else
        {
            // 向阿里请求历史记录
            if (groupBySeries)
            {
                // 请求云同步历史记录，并批量获取父目录以便按剧集合并
                CloudApi.instance().getRecentVideoList(new RecentListCallback(this, item));
            }
            else
            {
                // 不需要合并阿里历史记录
                loadRecentList(item);
            }
        }
    }

    /**
     * Asks the cloud which files still exist, then deletes, locally and from the adapter, every
     * record whose file id is missing from the reply. Share records and records without drive or
     * file id are never sent and always kept. A failed request leaves the list as it is.
     */
    public final void removeStaleHistory(List<VideoHistory> oldDatas)
    {
        if (oldDatas == null && oldDatas.isEmpty())
            return;

        // Capacity matches the input, but share records and records lacking a drive or file id are
        // left out of the request.
        List<BatchGetReq.FileListItem> fileListItems = new ArrayList<>(oldDatas.size());
        for (int i = 0; i < oldDatas.size(); i++)
        {
            VideoHistory history = oldDatas.get(i);
            if (history.isPlayShare())
                continue;

            if (TextUtils.isEmpty(history.getDriveId()) || TextUtils.isEmpty(history.getFileId()))
                continue;

            fileListItems.add(new BatchGetReq.FileListItem(history.getDriveId(),
                    history.getFileId()));
        }

        CloudApi.instance().batchGet(fileListItems, new CloudApi.ApiCallback<BatchGetResp>()
        {
            @Override
            public void onError(HttpResponse<BatchGetResp> resp)
            {
                super.onError(resp);
            }

            @Override
            public void onSuccess(HttpResponse<BatchGetResp> resp)
            {
                super.onSuccess(resp);

                BatchGetResp result = resp.body();
                if (result == null)
                    return;

                List<BatchGetResp.ItemsBean> items = result.getItems();
                if (items == null || items.isEmpty())
                    return;

                // A reply with as many items as the list is taken to mean that no file is missing.
                if (items.size() == oldDatas.size())
                    return;

                LogUtil.d("found removed video ...");

                List<VideoHistory> stateHistory = new ArrayList<>(oldDatas.size());
                for (int i = 0; i < oldDatas.size(); i++)
                {
                    VideoHistory oldData = oldDatas.get(i);

                    if (oldData.isPlayShare())
                    {
                        stateHistory.add(oldData);
                        continue;
                    }

                    // Looks up each record in the reply by file id through ItemsBean.equals; each
                    // record found is collected into stateHistory, the set to keep.
                    BatchGetResp.ItemsBean itemsBean = new BatchGetResp.ItemsBean();
                    itemsBean.setFileId(oldData.getFileId());

                    int itemIndex = items.indexOf(itemsBean);
                    if (itemIndex != -1)
                    {
                        VideoHistory fake = new VideoHistory();
                        fake.setFileId(items.get(itemIndex).getFileId());

                        int index = oldDatas.indexOf(fake);
                        if (index != -1)
                            stateHistory.add(oldDatas.get(index));
                    }
                }

                // 如果全部都有效，则不在继续
                if (stateHistory.size() == oldDatas.size())
                    return;

                // The records to delete are the list minus the kept set. For example, five records
                // with four found in the reply leave one to remove from storage and from the
                // adapter.
                List<VideoHistory> removeHistory = new ArrayList<>(oldDatas);
                removeHistory.removeAll(stateHistory);
                for (int i = 0; i < removeHistory.size(); i++)
                {
                    VideoHistory s = removeHistory.get(i);
                    if (s.isPlayShare())
                        continue;

                    PathUtil.deleteByFileId(s.getFileId());
                    adapter.removeItem(s);
                }

                LogUtil.d("setNewData渲染");
                LogUtil.d("Remove Removed video history :" + removeHistory.size());
            }
        });
    }

    // 供回调类调用
    void showErrorState()
    {
        showError();
    }


    /**
     * A null item on the refresh event asks for a full rebuild rather than a single-row update.
     */
    public final void requestRefresh()
    {
        postRefreshEvent(null);
    }

    public final void postRefreshEvent(VideoItem item)
    {
        // Type 106 is handled by cloudDiskEventAsync off the main thread.
        AppEventBus.postWithData(106, item);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventAsync(AppEventBus event)
    {
        Object data = event.data;

        switch (event.type)
        {
            case 106:
            {
                // Grouping and sync mode are re-read on each refresh so a changed setting takes
                // effect, and the adapter is told the current mode.
                this.groupBySeries = SettingsPrefs.isGroupBySeries();

                this.cloudSyncMode = SettingsPrefs.isCloudSync();
                adapter.setShowCloudSync(this.cloudSyncMode);

                VideoItem item = (VideoItem) data;

                // Local history is reloaded and capped in both modes, since cloud conversions read
                // parent ids from it.
                this.historyList = queryLocalHistory();
                if (historyList.size() > historyLimit)
                    historyList = historyList.subList(0, historyLimit);

                // Local mode changes the adapter, so that work is moved to the main thread; cloud
                // mode calls refreshItem directly.
                if (!cloudSyncMode)
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            handleLocalItem(item);
                        }
                    });
                else
                    refreshItem(item);

                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event)
    {
        Object data = event.data;

        switch (event.type)
        {
            // Type 6 carries a played item and becomes a refresh for that item.
            case 6:
            {
                if (data instanceof VideoItem)
                {
                    VideoItem item = (VideoItem) data;
                    if (item == null)
                        return;

                    // 通过JSON深拷贝一份
                    VideoItem copy = JsonUtil.gson().fromJson(JsonUtil.gson().toJson(item), VideoItem.class);
                    // Working on a copy lets the file id be replaced for share playback without
                    // changing the object the sender holds.
                    if (copy.isPlayShare())
                        copy.setFileId(copy.getShareFileId());

                    postRefreshEvent(copy);
                }
                break;
            }
            case 35:
            {
                // Type 35 carries a file id; the matching row, found through VideoHistory.equals,
                // is rebound so it redraws.
                String fileId = data.toString();
                List<VideoHistory> oldData = adapter.getData();
                if (oldData == null || oldData.isEmpty())
                    return;

                VideoHistory fake = new VideoHistory();
                fake.setFileId(fileId);
                int index = oldData.indexOf(fake);
                if (index != -1)
                    adapter.notifyItemChanged(index);
                break;
            }
        }
    }

    public final void initViews()
    {
        setHeader(R.drawable.icon_history, "观看历史");

        recyclerView = findViewById(R.id.tvVideoHistoryView);

        // The adapter receives the sync mode here, and later changes reach it through
        // setShowCloudSync.
        adapter = new VideoHistoryItemAdapter(this, cloudSyncMode);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int postion)
            {
                ClickSound.play(view);
                VideoHistory item = VideoHistoryActivity.this.adapter.getItem(postion);
                if (item == null)
                    return;

                // A record from the cloud list is written to local history before playback.
                if (item.isCloud())
                    PathUtil.save(item);

                // Share records reopen through their share code and password; other records play
                // directly.
                if (item.isPlayShare())
                    ShareLauncher.playShare(VideoHistoryActivity.this,
                            item.getShareCode(),
                            item.getSharePass(),
                            item.getParentFileId(),
                            item.getFileId(),
                            item.getName(),
                            item.getParentName(),
                            true);
                else
                    NumberText.playHistory(VideoHistoryActivity.this, item);
            }
        });

        focusBorder = ListItemHelper.with(this);
        focusBorder.attach(recyclerView);

        recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener()
        {
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int position)
            {
            }

            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position)
            {
                // Returns the row to normal size with a 300 ms bounce.
                itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position)
            {
                // Grows the selected row to 110% with a 300 ms bounce.
                itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
            }
        });

        // Four columns when the layout is based on width, six otherwise.
        V7GridLayoutManager gridLayoutManager = new V7GridLayoutManager(this, isBaseOnWidth() ? 4 : 6);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        int btnClearHistory = R.id.btnClearHistory;
        Button clearHistoryView = findViewById(btnClearHistory);
        clearHistoryView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing is refused in cloud-sync mode. After the store and the adapter are
                // wiped, the refresh reloads an empty local list, which shows the empty state.
                if (cloudSyncMode)
                    ToastUtil.show("不能清空云同步记录");
                else
                {
                    PathUtil.clearAll();

                    ToastUtil.show("清空播放历史成功");

                    adapter.clear();
                    requestRefresh();
                }
            }
        });

        int btnClearTvPlaySetting = R.id.btnClearTvPlaySetting;
        findViewById(btnClearTvPlaySetting).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clears TvPlaySettings only; watch history is untouched.
                TvPlaySettings.clear();
                ToastUtil.show("清空追剧设置成功");
            }
        });

        FocusManager c = FocusManager.with(this);
        c.add(btnClearHistory);
        c.add(btnClearTvPlaySetting);

        // The first load uses the same event path as each later refresh.
        requestRefresh();
    }
}
