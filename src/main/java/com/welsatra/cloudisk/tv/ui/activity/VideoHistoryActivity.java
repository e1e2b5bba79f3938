/*
 * Shows the watch history as a focusable grid, taken either from the local history store or, in
 * cloud mode, from a fetched recent-play list merged with local records. init reads three settings
 * before initViews builds the grid and buttons, and initViews ends by calling loadHistory. The
 * shared histories field holds the trimmed local list, and the cloud success callback uses it to
 * copy parent id and serial number onto the remote items. Main-thread events replace a matching
 * row in place. In local mode, the menu or page-down key deletes the selected entry.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.base.ApiCallback;
import androidx.base.NumberText;
import org.greenrobot.eventbus.EventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.ClickTracker;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.ToastUtil;
import androidx.base.TvPlaySettings;
import androidx.base.DateFormatUtil;
import androidx.base.HttpResponse;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import androidx.base.PathUtil;
import org.greenrobot.eventbus.Subscribe;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyun.response.RecentListResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.VideoHistoryItemAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class VideoHistoryActivity extends BaseActivity {

    public TvRecyclerView historyView;
    public VideoHistoryItemAdapter historyAdapter;
    /**
     * When true, dedupeByParent keeps only the first entry for each parent file id. It is read in
     * init and must be set before loadHistory runs.
     */
    public boolean groupByParent;
    /**
     * Passed to the adapter's constructor, so it must be set before initViews. It also blocks the
     * clear button and key deletion.
     */
    public boolean cloudMode;
    /**
     * Caps how many entries are shown. A value of 0 makes subList return an empty list.
     */
    public int maxCount;
    /**
     * The local list after trimming to maxCount. The cloud callbacks read it or replace it after
     * loadHistory has returned.
     */
    public List<VideoHistory> histories;

    /**
     * Linear search that returns the first entry whose file id equals fileId. A null or empty id
     * returns null without scanning, and each entry's file id must be non-null because equals is
     * called on it.
     */
    public final VideoHistory findByFileId(String fileId, List<VideoHistory> histories) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        for (int i = 0; i < histories.size(); i++) {
            VideoHistory videoHistory = histories.get(i);
            if (videoHistory.getFileId().equals(fileId)) {
                return videoHistory;
            }
        }
        return null;
    }

    public final void initViews() {
        setHeader(R.drawable.icon_history, "观看历史");
        // Registered before loadHistory, whose showLoading, showSuccess and showContent calls
        // switch the state of this content area.
        registerLoadService(findViewById(R.id.contentLayout));
        historyView = findViewById(R.id.tvVideoHistoryView);
        historyAdapter = new VideoHistoryItemAdapter(this, cloudMode);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClickTracker.track(view);
            final VideoHistory item = historyAdapter.getItem(position);
            // Cloud entries are saved through PathUtil before playback starts, and local entries
            // go straight to playback.
            if (item.isCloud()) {
                PathUtil.saveCloudHistory(item);
            }

            NumberText.playHistory(VideoHistoryActivity.this, item);
        });
        // The focused cell grows to 1.05 scale and returns to 1 when focus leaves, with each
        // change lasting 300 ms with a bounce.
        historyView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.animate().scaleX(1f).scaleY(1f).setDuration(300)
                        .setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300)
                        .setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        // Six columns when isBaseOnWidth is true, otherwise seven.
        historyView.setLayoutManager(new V7GridLayoutManager(this, isBaseOnWidth() ? 6 : 7));
        historyView.setAdapter(historyAdapter);

        Button clearHistoryBtn = findViewById(R.id.btnClearHistory);
        clearHistoryBtn.setOnClickListener(view -> {
            // Cloud records cannot be cleared here. In local mode the store is emptied and
            // loadHistory reruns so the grid shows the now empty list.
            if (cloudMode) {
                ToastUtil.show("不能清空云同步记录");
                return;
            }
            PathUtil.clearAll();
            ToastUtil.show("清空播放历史成功");
            loadHistory();
        });
        View btnClear = findViewById(R.id.btnClearTvPlaySetting);
        btnClear.setOnClickListener(view -> {
            // Only the play settings are cleared, so the grid is not reloaded.
            TvPlaySettings.clear();
            ToastUtil.show("清空追剧设置成功");
        });
        loadHistory();
    }

    public final List<VideoHistory> loadLocalHistories() {
        return PathUtil.getAll();
    }

    /**
     * Returns src untouched when grouping is off, even if it is null. Otherwise order is kept,
     * every entry with a null parent id is kept, and for each parent only the first entry
     * survives. Example: parents A, A, null, B, null give A, null, B, null.
     */
    public final List<VideoHistory> dedupeByParent(List<VideoHistory> src) {
        if (!groupByParent) {
            return src;
        }
        if (src == null || src.isEmpty()) {
            return Collections.emptyList();
        }

        List<VideoHistory> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < src.size(); i++) {
            VideoHistory h = src.get(i);
            String parentFileId = h.getParentFileId();
            if (parentFileId == null) {
                result.add(h);
                continue;
            }
            if (!seen.contains(parentFileId)) {
                result.add(h);
                seen.add(parentFileId);
            }
        }
        return result;
    }

    public final void updateHistoryItem(VideoItem updateItem) {
        // Works on the adapter's current rows, not on the histories field, so an empty grid
        // ignores the event.
        final List<VideoHistory> histories = historyAdapter.getData();
        if (histories == null || histories.isEmpty()) {
            return;
        }

        // Only the first row with the same file id is replaced. If no row matches nothing changes,
        // because no row is ever inserted.
        VideoHistory history = PathUtil.fromVideoItem(updateItem);
        for (int i = 0; i < histories.size(); i++) {
            VideoHistory item = histories.get(i);
            if (history.getFileId().equals(item.getFileId())) {
                // update item
                historyAdapter.setItem(i, history);
                break;
            }
        }
    }

    public final void loadHistory() {
        showLoading();

        // In local mode the list is trimmed before deduplication, so fewer than maxCount rows may
        // appear. Example: maxCount 10 and ten entries where three share a parent give eight rows.
        histories = loadLocalHistories();
        // 最多取maxCount条
        if (histories.size() > maxCount) {
            histories = histories.subList(0, maxCount);
        }
        if (!cloudMode) {
            final List<VideoHistory> newHistories = dedupeByParent(histories);
            historyAdapter.setNewData(newHistories);
            historyView.setSelection(0);
            showSuccess();
            return;
        }

        // The fetch is asynchronous. Until a callback runs, the loading state stays and histories
        // keeps the trimmed local list for onSuccess to match against.
        ApiCallback
                .getInstance()
                .fetchRecentList(new ApiCallback.Callback<RecentListResp>() {
                    @Override
                    public void onError(HttpResponse<RecentListResp> rsp) {
                        // Falls back to local data. Here the deduplicated list is stored back into
                        // histories, an empty result shows the content state, and selection is not
                        // reset.
                        histories = loadLocalHistories();
                        if (histories.size() > maxCount) {
                            histories = histories.subList(0, maxCount);
                        }
                        histories = dedupeByParent(histories);
                        if (histories.isEmpty()) {
                            showContent();
                            return;
                        }

                        historyAdapter.setNewData(histories);
                        showSuccess();
                    }

                    @Override
                    public void onSuccess(HttpResponse<RecentListResp> rsp) {
                        final RecentListResp recentListResp = rsp.body();
                        final List<RecentListResp.ItemsBean> items = recentListResp.getItems();
                        // Order here is build, then deduplicate, then trim, which is the reverse
                        // of the local path. This means up to maxCount distinct rows can appear.
                        // The response body is assumed to be non-null.
                        final List<VideoHistory> newItems = buildRecentHistories(items, histories);
                        List<VideoHistory> ret = dedupeByParent(newItems);

                        // 最多取maxCount条
                        if (ret.size() > maxCount) {
                            ret = ret.subList(0, maxCount);
                        }

                        if (ret.isEmpty()) {
                            showContent();
                            return;
                        }
                        historyAdapter.setNewData(ret);
                        historyView.setSelection(0);
                        showSuccess();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        final Object obj = event.data;
        // Only code 7 is handled. The instanceof check also rejects a null payload.
        if (event.code != 7) {
            return;
        }
        if (obj != null && obj instanceof VideoItem) {
            updateHistoryItem((VideoItem) obj);
        }
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        // 分集合并去重
        groupByParent = SettingsPrefs.isMergeEpisodes();
        cloudMode = SettingsPrefs.isCloudSyncHistory();
        maxCount = SettingsPrefs.getHistoryMaxCount();
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registers only if init has not already registered this instance.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering first means this activity does not receive the code 4 event it posts next.
        EventBus.getDefault().unregister(this);

        AppEventBus.post(4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (cloudMode) {
                    ToastUtil.show("不能删除云同步记录");
                    break;
                }

                // A negative position means no row is selected, so nothing is deleted.
                int selectedIndex = historyView.getSelectedPosition();
                if (selectedIndex < 0) {
                    ToastUtil.show("请选定一条播放历史");
                    break;
                }
                VideoHistory selectedItem = historyAdapter.getItem(selectedIndex);
                // The entry is removed from the store by file id and from the adapter's list, and
                // then the whole grid is refreshed. In every case the key still goes to super.
                PathUtil.deleteByFileId(selectedItem.getFileId());
                historyAdapter.getData().remove(selectedItem);
                historyAdapter.notifyDataSetChanged();
                ToastUtil.show(String.format("已删除 %s 的历史", selectedItem.getName()));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one cloud-flagged history per remote item, in response order. A null item list gives
     * an empty list.
     */
    public final List<VideoHistory> buildRecentHistories(List<RecentListResp.ItemsBean> items, List<VideoHistory> histories) {
        if (items == null) {
            return Collections.emptyList();
        }

        List<VideoHistory> list = new ArrayList<>();
        DiskInfo diskInfo = DiskManager.getCurrentDisk();
        for (int i = 0; i < items.size(); i++) {
            RecentListResp.ItemsBean item = items.get(i);

            VideoHistory it = new VideoHistory();
            // set drive id
            it.setDriveId(item.getDriveId());
            // Parent id and serial number come only from a local entry with the same file id.
            // Remote items with no local match do not get these values from here, so
            // dedupeByParent groups them only if their parent id is set.
            if (histories != null && !histories.isEmpty()) {
                VideoHistory localHistory = findByFileId(item.getFileId(), histories);
                if (localHistory != null) {
                    // set file serial number
                    it.setParentFileId(localHistory.getParentFileId());
                    it.setSerialNum(localHistory.getSerialNum());
                }
            }
            it.setFileId(item.getFileId());

            // Every built entry gets the user id of the disk that is current when this runs.
            it.setUserId(diskInfo.getUserId());

            it.setName(item.getName());
            it.setDuration(item.getDuration());

            it.setPlayPercentage(AspectRatioUtil.percentOf(item.getPlayCursor(), item.getDuration(), 6));
            // The cursor is multiplied by 1000 and truncated toward zero, so 12.5 becomes 12500.
            long playMsPosition = (long) (item.getPlayCursor() * 1000.0);
            it.setPlayPosition(playMsPosition);
            it.setThumbnail(item.getThumbnail());

            // update time
            Date date = DateFormatUtil.parse(item.getLastPlayedAt());
            // The update time is set only when parsing succeeds, and is otherwise left at the
            // object's default.
            if (date != null) {
                long millis = date.getTime();
                it.setUpdateTime(millis);
            }

            // set cloud
            it.setCloud(true);

            list.add(it);
        }
        return list;
    }
}
