/*
 * Shows the user's watch history in a focusable TV grid. The history comes from the local
 * VideoHistoryStore or, when cloud sync is on, from QuarkApi's history list merged with local
 * records. init reads the settings, registers on the EventBus and builds the views.
 * loadHistoryData then reads and trims the local records and hands off to either the local or the
 * cloud loader. Each loader rebuilds the whole grid when given no item, or moves or inserts just
 * that item's tile at the top when given a VideoItem.
 */
package com.welsatra.cloudisk.tv.quark.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.base.HttpResponse;
import androidx.base.ClickFeedback;
import androidx.base.CloudDiskEvent;
import androidx.base.CloudHistoryResponse;
import androidx.base.DiskInfo;
import androidx.base.DiskInfoStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.FileDetail;
import androidx.base.FocusHelper;
import androidx.base.FocusManager;
import androidx.base.NumberUtil;
import androidx.base.PlaySettingUtil;
import androidx.base.PlayerLauncher;
import androidx.base.QuarkApi;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;
import androidx.base.VideoHistoryStore;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.VideoHistoryItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class QuarkVideoHistoryActivity extends BaseActivity {

    /**
     * Backs the grid; its data list is what is on screen, and the loaders replace, reorder or
     * insert into it directly.
     */
    public VideoHistoryItemAdapter historyAdapter;
    public TvRecyclerView gridView;
    public FocusHelper focusHelper;
    /**
     * Series mode treats a parent folder id as one group: lists are deduplicated by it and deletes
     * remove the whole group.
     */
    public boolean isSeriesMode;
    public boolean isCloudSync;
    /**
     * Upper bound on local records used by loadHistoryData; with 20 here and 35 stored, only the
     * first 20 are kept.
     */
    public int maxHistoryCount;
    /**
     * True between onStart and onStop, false after onStop.
     */
    public boolean isVisible = true;
    /**
     * Local records as last read and trimmed by loadHistoryData; the cloud loader also reads it to
     * restore parent ids and serial numbers.
     */
    public List<VideoHistory> historyList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(CloudDiskEvent event) {
        // Type 7 re-reads both settings before reloading, so a changed setting takes effect. A
        // VideoItem payload updates only that entry and a null payload rebuilds everything. Type
        // 35 redraws the one row whose file id equals the payload's string form.
        Object obj = event.data;
        int eventType = event.type;
        if (eventType == 7) {
            isSeriesMode = SettingsPrefs.isSeriesMode();
            isCloudSync = SettingsPrefs.isCloudSync();
            historyAdapter.setShowCloudSync(isCloudSync);
            if (obj == null) {
                loadHistoryData(null);
            } else if (obj instanceof VideoItem) {
                loadHistoryData((VideoItem) obj);
            }
        } else if (eventType == 35) {
            String fileId = obj.toString();
            List<VideoHistory> data = historyAdapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }
            // Probe entry carrying only the file id; whether indexOf finds a row depends on how
            // VideoHistory compares entries.
            VideoHistory history = new VideoHistory();
            history.setFileId(fileId);
            int idx = data.indexOf(history);
            if (idx != -1) {
                historyAdapter.notifyItemChanged(idx);
            }
        }
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so bus events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        isSeriesMode = SettingsPrefs.isSeriesMode();
        isCloudSync = SettingsPrefs.isCloudSync();
        // Read before initViews because the adapter, the grid and the first load all depend on
        // these values.
        maxHistoryCount = SettingsPrefs.getMaxHistoryCount();
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Other bus subscribers get a type 4 event once this activity no longer listens.
        CloudDiskEvent.post(4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu (82) or page-down (93) deletes the selected history entry
        if (keyCode != 82 && keyCode != 93) {
            return super.onKeyDown(keyCode, event);
        }
        // Only local records can be removed here; with cloud sync on, the key just shows a
        // warning.
        if (isCloudSync) {
            ToastUtil.show("不能删除云同步记录");
        } else {
            int position = gridView.getSelectedPosition();
            if (position < 0) {
                ToastUtil.show("请选定一条播放历史");
            } else {
                VideoHistory item = historyAdapter.getItem(position);
                if (item == null) {
                    return true;
                }
                // In series mode one tile stands for a whole parent folder, so every record under
                // that parent is deleted. An entry with no parent id is left in place and the key
                // is consumed.
                if (isSeriesMode) {
                    if (TextUtils.isEmpty(item.getParentFileId())) {
                        return true;
                    }
                    VideoHistoryStore.deleteByParentId(item.getParentFileId());
                } else {
                    VideoHistoryStore.deleteByFileId(item.getFileId());
                }
                // Also removes the tile from the adapter, so the grid matches the store without a
                // reload.
                historyAdapter.remove(position);
            }
        }
        // The key still reaches the base class after a deletion or a warning.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    public final void initViews() {
        setHeader(R.drawable.icon_history, "观看历史");
        registerLoadService(findViewById(R.id.contentLayout));
        gridView = findViewById(R.id.tvVideoHistoryView);
        // The adapter gets the sync flag at creation; cloudDiskEvent later updates it through
        // setShowCloudSync.
        historyAdapter = new VideoHistoryItemAdapter(this, isCloudSync);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ClickFeedback.play(view);
                VideoHistory item = historyAdapter.getItem(position);
                // Original quality needs the file size, fetch it first when it is unknown
                if (SettingsPrefs.getVideoQuality().equals("OrgHD") && (item.getFileSize() == null || item.getFileSize() == 0)) {
                    // The player opens only inside this callback, and the return below stops the
                    // direct path from opening it a second time.
                    QuarkApi.getInstance().getFileDetail(item.getFileId(), new QuarkApi.Callback<FileDetail>() {
                        @Override
                        public void onStart(HttpResponse<FileDetail> response) {
                            super.onStart(response);
                        }

                        @Override
                        public void onSuccess(HttpResponse<FileDetail> response) {
                            super.onSuccess(response);
                            FileDetail msg = response.body();
                            // The fetched size is kept on the entry; cloud entries are also
                            // written to the store before playback starts.
                            item.setFileSize(msg.getData().getSize());
                            if (item.isCloud()) {
                                VideoHistoryStore.update(item);
                            }
                            PlayerLauncher.openPlayer(QuarkVideoHistoryActivity.this, item);
                        }
                    });
                    return;
                }
                // Cloud entries are written to the local store before playback starts.
                if (item.isCloud()) {
                    VideoHistoryStore.update(item);
                }
                PlayerLauncher.openPlayer(QuarkVideoHistoryActivity.this, item);
            }
        });
        focusHelper = FocusHelper.attach(this);
        focusHelper.bindRecyclerView(gridView);
        gridView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The tile losing selection shrinks back to normal size, while the newly selected
                // one grows by 10%; both use a 300 ms bounce.
                itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        // Four columns when the base class reports a width-based layout, six otherwise.
        gridView.setLayoutManager(new V7GridLayoutManager(this, isBaseOnWidth() ? 4 : 6));
        gridView.setAdapter(historyAdapter);
        Button btnClear = findViewById(R.id.btnClearHistory);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCloudSync) {
                    ToastUtil.show("不能清空云同步记录");
                } else {
                    // Clears the store first, then the adapter; refreshHistory then reloads from
                    // the empty store, which ends in the error state.
                    VideoHistoryStore.clearAll();
                    ToastUtil.show("清空播放历史成功");
                    historyAdapter.clear();
                    refreshHistory();
                }
            }
        });
        View btnClearTvPlaySetting = findViewById(R.id.btnClearTvPlaySetting);
        btnClearTvPlaySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the follow settings are reset; watch history is left untouched.
                PlaySettingUtil.clearFollowSettings();
                ToastUtil.show("清空追剧设置成功");
            }
        });
        FocusManager focusManager = FocusManager.attach(this);
        focusManager.addFocusable(R.id.btnClearHistory);
        focusManager.addFocusable(R.id.btnClearTvPlaySetting);
        // The first load runs after the adapter and layout manager are attached, so its results
        // can be shown.
        refreshHistory();
    }

    public final List<VideoHistory> loadLocalHistory() {
        return VideoHistoryStore.getAll();
    }

    /**
     * Keeps the first entry for each parent folder id and every entry without one, in the original
     * order; parents A, A, null, B give A, null, B. Outside series mode the list comes back
     * unchanged, even when null. In series mode a null or empty list gives an empty list.
     */
    public final List<VideoHistory> dedupeByParentId(List<VideoHistory> list) {
        if (!isSeriesMode) {
            return list;
        }
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<VideoHistory> filtered = new ArrayList<>();
        Set<String> parentIds = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            VideoHistory history = list.get(i);
            String parentId = history.getParentFileId();
            if (parentId == null) {
                filtered.add(history);
            } else if (!parentIds.contains(parentId)) {
                filtered.add(history);
                parentIds.add(parentId);
            }
        }
        return filtered;
    }

    /**
     * With no item, requests the full cloud list. With an item, updates the grid in place without
     * a request, and does nothing when the grid is empty.
     */
    public final void loadCloudHistory(VideoItem item) {
        if (item == null) {
            showLoading();
            QuarkApi.getInstance().getHistoryList(new QuarkApi.Callback<CloudHistoryResponse>() {
                @Override
                public void onStart(HttpResponse<CloudHistoryResponse> response) {
                    super.onStart(response);
                    // As soon as the request starts, the deduplicated local history is shown, or
                    // the error state when it is empty. The cloud reply then replaces it.
                    historyList = dedupeByParentId(historyList);
                    if (historyList.isEmpty()) {
                        showError();
                    } else {
                        historyAdapter.setNewData(historyList);
                        showSuccess();
                    }
                }

                @Override
                public void onSuccess(HttpResponse<CloudHistoryResponse> response) {
                    super.onSuccess(response);
                    CloudHistoryResponse.Data data = response.body().getData();
                    if (response.body().getData() == null || response.body().getData().getList() == null) {
                        showError();
                        return;
                    }
                    // Only the first file of each cloud list entry becomes a tile.
                    List<CloudHistoryResponse.Data.Item.Video> videoList = new ArrayList<>();
                    for (int i = 0; i < data.getList().size(); i++) {
                        videoList.add(data.getList().get(i).getFiles().get(0));
                    }
                    // Local history is passed in so that convertToHistories can copy parent ids
                    // and serial numbers from matching local records.
                    List<VideoHistory> dataList = convertToHistories(videoList, historyList);
                    historyAdapter.setNewData(dataList);
                    showSuccess();
                    gridView.setSelection(0);
                }
            });
        } else {
            // An item already in the grid moves to the top. An unknown item goes through
            // addOrUpdateHistory, which in series mode fetches file details first.
            List<VideoHistory> currentData = historyAdapter.getData();
            if (currentData.isEmpty()) {
                return;
            }
            int index = indexOfFileId(currentData, item.getFileId());
            if (index != -1) {
                updateHistoryEntry(item, index, currentData);
            } else {
                addOrUpdateHistory(item);
            }
            gridView.setSelection(0);
        }
    }

    /**
     * Linear scan by exact file id; a null or empty id returns null without scanning.
     */
    public final VideoHistory findHistoryByFileId(String fileId, List<VideoHistory> history) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        for (int i = 0; i < history.size(); i++) {
            VideoHistory data = history.get(i);
            if (data.getFileId().equals(fileId)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Builds one cloud-flagged VideoHistory per cloud video, stamped with the current disk's user
     * id. Play percentage is watched time over duration to 6 places, and position is watched time
     * in milliseconds. For example, a rounded time of 90 and a duration of 1800 give 0.05 and
     * position 90000. If that math throws, the error is printed and the item is still added
     * without a percentage or position.
     */
    public final List<VideoHistory> convertToHistories(List<CloudHistoryResponse.Data.Item.Video> cloudList, List<VideoHistory> localHistory) {
        if (cloudList == null) {
            return Collections.emptyList();
        }
        List<VideoHistory> result = new ArrayList<>();
        DiskInfo diskInfo = DiskInfoStore.getDiskInfo();
        for (int i = 0; i < cloudList.size(); i++) {
            CloudHistoryResponse.Data.Item.Video video = cloudList.get(i);
            VideoHistory item = new VideoHistory();
            if (localHistory != null && !localHistory.isEmpty()) {
                VideoHistory local = findHistoryByFileId(video.getFileId(), localHistory);
                if (local != null) {
                    item.setParentFileId(local.getParentFileId());
                    item.setSerialNum(local.getSerialNum());
                }
            }
            item.setFileId(video.getFileId());
            item.setUserId(diskInfo.getUserId());
            item.setName(video.getName());
            item.setDuration(video.getDuration());
            item.setThumbnail(video.getCover());
            try {
                // Dividing by 1.0 leaves the value unchanged before rounding.
                Double currentTime = NumberUtil.round(((double) video.getTime().getValue()) / 1.0d);
                Double duration = NumberUtil.round(((double) video.getDuration()) / 1.0d);
                item.setPlayPercentage(NumberUtil.divide(currentTime, duration, 6));
                item.setPlayPosition((long) (currentTime * 1000.0d));
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setThumbnail(video.getPoster());
            item.setUpdateTime(video.getTime().getValue());
            item.setCloud(true);
            result.add(item);
        }
        return result;
    }

    /**
     * With no item, shows the trimmed, deduplicated local list, or the error state when it is
     * empty. With an item, moves or inserts just that entry, then selects the first tile.
     */
    public final void loadLocalHistoryForItem(VideoItem item) {
        showLoading();
        if (item == null) {
            List<VideoHistory> list = dedupeByParentId(historyList);
            if (list.isEmpty()) {
                showError();
                return;
            } else {
                historyAdapter.setNewData(list);
                showSuccess();
                gridView.setSelection(0);
                return;
            }
        } else {
            // The index comes from the file id probe; -1 means the item is not in the grid yet.
            int index = indexOfFileId(historyAdapter.getData(), item.getFileId());
            if (index != -1) {
                List<VideoHistory> historyList = historyAdapter.getData();
                if (historyList.isEmpty()) {
                    return;
                }
                updateHistoryEntry(item, index, historyList);
            } else {
                addOrUpdateHistory(item);
            }
        }
        gridView.setSelection(0);
        showSuccess();
    }

    /**
     * Outside series mode, the item is converted and placed at the top. In series mode its parent
     * folder id is fetched first. A tile already holding that parent is replaced by this item and
     * moved to the top; otherwise a new tile is inserted at the top. Errors while copying the
     * percentage are swallowed, leaving toHistory's value.
     */
    public final void addOrUpdateHistory(final VideoItem item) {
        if (isSeriesMode) {
            QuarkApi.getInstance().getFileDetail(item.getFileId(), new QuarkApi.Callback<FileDetail>() {
                @Override
                public void onStart(HttpResponse<FileDetail> response) {
                    super.onStart(response);
                }

                @Override
                public void onSuccess(HttpResponse<FileDetail> response) {
                    super.onSuccess(response);
                    String parentFileId = response.body().getData().getParentFileId();
                    List<VideoHistory> history = historyAdapter.getData();
                    for (int i = 0; i < history.size(); i++) {
                        VideoHistory ite = history.get(i);
                        if (ite != null && ite.getParentFileId() != null && ite.getParentFileId().equals(parentFileId)) {
                            updateHistoryEntry(item, i, history);
                            return;
                        }
                    }
                    VideoHistory historyItem = VideoHistoryStore.toHistory(item);
                    try {
                        // Copied only when it is at most 1.0; a larger value keeps whatever
                        // toHistory set.
                        if (item.getPlayPercentage() <= 1.0) {
                            historyItem.setPlayPercentage((float) Double.valueOf(item.getPlayPercentage()).doubleValue());
                        }
                    } catch (Exception e) {
                    }
                    historyAdapter.addData(0, historyItem);
                }
            });
        } else {
            VideoHistory newHistoryItem = VideoHistoryStore.toHistory(item);
            try {
                newHistoryItem.setPlayPercentage((float) Double.valueOf(item.getPlayPercentage()).doubleValue());
            } catch (Exception e) {
            }
            historyAdapter.addData(0, newHistoryItem);
        }
    }

    public final void refreshHistory() {
        loadHistoryData(null);
    }

    /**
     * Reads every local record and keeps at most maxHistoryCount of them as a subList view. The
     * sync setting then picks the local or cloud loader.
     */
    public final void loadHistoryData(VideoItem item) {
        historyList = loadLocalHistory();
        if (historyList.size() > maxHistoryCount) {
            historyList = historyList.subList(0, maxHistoryCount);
        }
        if (!isCloudSync) {
            loadLocalHistoryForItem(item);
        } else {
            loadCloudHistory(item);
        }
    }

    /**
     * Returns the first matching position or -1, as List.indexOf does.
     */
    public final int indexOfFileId(List<VideoHistory> history, String fileId) {
        VideoHistory item = new VideoHistory();
        item.setFileId(fileId);
        return history.indexOf(item);
    }

    /**
     * Index 0 is replaced in place; any other index is removed and reinserted at 0, so the latest
     * played entry always leads the grid. For example, index 3 moves to 0 and the former entries 0
     * to 2 shift down by one.
     */
    public final void updateHistoryEntry(VideoItem item, int index, List<VideoHistory> historyList) {
        VideoHistory history = VideoHistoryStore.toHistory(item);
        if (index == 0) {
            historyAdapter.setData(0, history);
        } else {
            historyAdapter.remove(index);
            historyAdapter.addData(0, history);
        }
    }

}
