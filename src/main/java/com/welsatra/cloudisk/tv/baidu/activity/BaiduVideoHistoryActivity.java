/*
 * Shows a TV grid of watch history, filled from local records via PathUtil or, when cloud sync is
 * on, from the cloud file list merged with those local records. init reads the settings, builds
 * the views and calls reloadHistory. That call goes through loadHistory to either
 * loadLocalHistoryRefresh or loadCloudHistory. Each of those rebuilds the whole list when given no
 * item, or moves or inserts one entry at the top when given a VideoItem. Event bus messages of
 * type 7 re-read settings and reload, and type 35 redraws one matching row. In series mode,
 * entries are collapsed so each parent folder appears once.
 */
package com.welsatra.cloudisk.tv.baidu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.base.CloudApi;
import androidx.base.FileDetailResponse;
import androidx.base.FocusBinder;
import androidx.base.ClickSound;
import androidx.base.NumberText;
import androidx.base.ListItemHelper;
import org.greenrobot.eventbus.EventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import androidx.base.PathUtil;
import androidx.base.PlaySettingsCleaner;
import androidx.base.FileListResponse;
import androidx.base.FileListResponse.Data.Group.Item;
import org.greenrobot.eventbus.Subscribe;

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

public class BaiduVideoHistoryActivity extends BaseActivity {
    /**
     * Upper bound on how many local records loadHistory keeps in historyList; records past it are
     * cut off with subList.
     */
    public int historyLimit;
    /**
     * Selects the cloud or local loading path and blocks both single deletion and clearing, since
     * cloud records are not removed here.
     */
    public boolean cloudSync;
    /**
     * In series mode, entries are deduplicated by parent id, deleted by parent id, and matched to
     * existing rows through the parent id fetched from the server.
     */
    public boolean seriesMode;
    /**
     * Set to true in onStart and to false in onStop.
     */
    public boolean isForeground = true;
    public TvRecyclerView historyRecyclerView;
    public VideoHistoryItemAdapter historyAdapter;
    public ListItemHelper focusHelper;
    /**
     * Local records after trimming to historyLimit. They are the fallback content when the cloud
     * request fails and the source of parent ids and serial numbers in convertCloudList.
     */
    public List<VideoHistory> historyList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. For type 7, a null payload
     * rebuilds the list, a VideoItem updates one row, and any other payload only refreshes the
     * settings fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object data = event.data;
        switch (event.type) {
            case 7:
                // 重新读取设置并刷新历史
                seriesMode = SettingsPrefs.isSeriesMode();
                cloudSync = SettingsPrefs.isCloudSync();
                // The adapter gets the new flag before the reload below, so rebuilt rows render in
                // the matching mode.
                historyAdapter.setCloudSync(cloudSync);
                if (data == null) {
                    loadHistory(null);
                } else if (data instanceof VideoItem) {
                    loadHistory((VideoItem) data);
                }
                break;
            case 35:
                // 检查数据有效性并更新相关信息
                String fileKey = data.toString();
                List<VideoHistory> historyAdapterList = historyAdapter.getData();
                if (historyAdapterList == null || historyAdapterList.isEmpty()) {
                    break;
                }
                VideoHistory compareHistory = new VideoHistory();
                compareHistory.setFileId(fileKey);
                // The probe carries only a file id, so the lookup depends on how
                // VideoHistory.equals treats it; a match only redraws that row, it does not
                // reorder it.
                int index = historyAdapterList.indexOf(compareHistory);
                if (index != -1) {
                    historyAdapter.notifyItemChanged(index);
                }
                break;
        }
    }

    @Override
    public void init() {
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        seriesMode = SettingsPrefs.isSeriesMode();
        cloudSync = SettingsPrefs.isCloudSync();
        // Read before initViews because initViews ends with reloadHistory, which trims the list
        // using this limit.
        historyLimit = SettingsPrefs.getHistoryLimit();
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Event type 4 is posted after this screen is torn down, for whoever listens to it.
        AppEventBus.post(4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the menu key and key code 93 as a delete-selected command; afterwards the key
        // still goes to the superclass unless an early return consumes it.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == 93) {
            if (cloudSync) {
                ToastUtil.show("不能删除云同步记录");
            } else {
                // A negative position means no row is selected.
                int selectedIndex = historyRecyclerView.getSelectedPosition();
                if (selectedIndex < 0) {
                    ToastUtil.show("请选定一条播放历史");
                } else {
                    VideoHistory videoHistory = historyAdapter.getItem(selectedIndex);
                    if (videoHistory == null) {
                        return true;
                    }
                    // In series mode, every stored record under the same parent is deleted, not
                    // just the selected one. A row with an empty parent id is left alone and the
                    // key is consumed.
                    if (seriesMode) {
                        if (TextUtils.isEmpty(videoHistory.getParentFileId())) {
                            return true;
                        }
                        PathUtil.deleteByParentFileId(videoHistory.getParentFileId());
                    } else {
                        PathUtil.deleteByFileId(videoHistory.getFileId());
                    }
                    // Storage is deleted before the row is removed, so the grid does not show an
                    // entry that no longer exists in storage.
                    historyAdapter.remove(selectedIndex);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initViews() {
        setHeader(R.drawable.icon_history, "观看历史");
        // Registers contentLayout so that showLoading, showError and showSuccess swap what that
        // area displays.
        registerLoadService(findViewById(R.id.contentLayout));
        historyRecyclerView = findViewById(R.id.tvVideoHistoryView);
        historyAdapter = new VideoHistoryItemAdapter(this, cloudSync);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ClickSound.play(view);
                VideoHistory videoHistory = historyAdapter.getItem(i);
                // With quality "OrgHD" and an unknown size (null or 0), the file detail is fetched
                // first to fill in the size before playing. If that request fails, nothing opens.
                if (SettingsPrefs.getPlayQuality().equals("OrgHD") && (videoHistory.getFileSize() == null || videoHistory.getFileSize() == 0)) {
                    CloudApi.instance().getFileDetail(videoHistory.getFileId(), new CloudApi.CloudCallback<FileDetailResponse>() {
                        @Override
                        public void onError(HttpResponse<FileDetailResponse> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(HttpResponse<FileDetailResponse> response) {
                            super.onSuccess(response);
                            FileDetailResponse fileDetailResponse = response.body();
                            videoHistory.setFileSize(fileDetailResponse.getData().getSize());
                            if (videoHistory.isCloud()) {
                                // Cloud entries are written to local storage before playback
                                // opens.
                                PathUtil.save(videoHistory);
                            }
                            NumberText.openVideoHistory(BaiduVideoHistoryActivity.this, videoHistory);
                        }
                    });
                } else {
                    if (videoHistory.isCloud()) {
                        PathUtil.save(videoHistory);
                    }
                    NumberText.openVideoHistory(BaiduVideoHistoryActivity.this, videoHistory);
                }
            }
        });
        // Attaches the focus helper to the grid before its listeners and adapter are set.
        focusHelper = ListItemHelper.with(this);
        focusHelper.attach(historyRecyclerView);
        historyRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // 失去焦点时：恢复原样
                itemView.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(300)
                    .setInterpolator(new BounceInterpolator())
                    .start();
            }

            // The focused card grows to 110%, and onItemPreSelected shrinks the card losing focus
            // back to 100%, both over 300 ms with a bounce.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // 获得焦点时：放大
                itemView.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(300)
                    .setInterpolator(new BounceInterpolator())
                    .start();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        // Six columns when isBaseOnWidth is true, otherwise seven.
        historyRecyclerView.setLayoutManager(new V7GridLayoutManager(this, (isBaseOnWidth()) ? 6 : 7));
        historyRecyclerView.setAdapter(historyAdapter);

        int btnClearHistory = R.id.btnClearHistory;
        ((Button) findViewById(btnClearHistory)).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View view) {
                    // After clearing storage and the adapter, the reload runs the local path. For
                    // example, an empty list yields showError, which shows the empty state.
                    if (cloudSync) {
                        ToastUtil.show("不能清空云同步记录");
                    } else {
                        PathUtil.clear();
                        ToastUtil.show("清空播放历史成功");
                        historyAdapter.clear();
                        BaiduVideoHistoryActivity.refreshFromTask(BaiduVideoHistoryActivity.this);
                    }
                }
            }
        );

        int btnClearTvPlaySetting = R.id.btnClearTvPlaySetting;
        findViewById(btnClearTvPlaySetting).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View view) {
                    // Clears play settings whether or not cloud sync is on, and leaves the history
                    // grid untouched.
                    PlaySettingsCleaner.clear();
                    ToastUtil.show("清空追剧设置成功");
                }
            }
        );
        // Both buttons are registered with the focus binder so they take part in focus handling
        // alongside the grid.
        FocusBinder focusBinder = FocusBinder.with(this);
        focusBinder.bind(btnClearHistory);
        focusBinder.bind(btnClearTvPlaySetting);
        // First load of the list; it goes through loadHistory with no item, so the whole list is
        // built.
        reloadHistory();
    }

    public final List<VideoHistory> loadLocalHistory() {
        return PathUtil.getAll();
    }

    /**
     * This and the static methods below only forward to instance methods, so the callbacks can
     * call them with the activity passed explicitly.
     */
    public static void refreshFromTask(BaiduVideoHistoryActivity activity) {
        activity.reloadHistory();
    }

    public static void showEmptyFromTask(BaiduVideoHistoryActivity activity) {
        activity.showError();
    }

    public static List mergeCloudListFromTask(BaiduVideoHistoryActivity activity, List items, List historyList) {
        return activity.convertCloudList(items, historyList);
    }

    public static void showContentFromTask(BaiduVideoHistoryActivity activity) {
        activity.showSuccess();
    }

    public static List loadLocalFromTask(BaiduVideoHistoryActivity activity) {
        return activity.loadLocalHistory();
    }

    public static List dedupeFromTask(BaiduVideoHistoryActivity activity, List source) {
        return activity.dedupeByParent(source);
    }

    public static void showEmptyFromRefresh(BaiduVideoHistoryActivity activity) {
        activity.showError();
    }

    public static void showContentFromRefresh(BaiduVideoHistoryActivity activity) {
        activity.showSuccess();
    }

    /**
     * Keeps the first entry for each parent id and preserves order; entries with a null parent id
     * are always kept. For example, parents [A, null, A, B, null] keep positions 0, 1, 3 and 4.
     * Outside series mode the list is returned unchanged, and in series mode an empty or null
     * source gives an empty list.
     */
    public final List<VideoHistory> dedupeByParent(List<VideoHistory> source) {
        if (!seriesMode) {
            return source;
        }
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        List<VideoHistory> deduped = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < source.size(); i++) {
            VideoHistory item = source.get(i);
            String parentId = item.getParentFileId();
            if (parentId == null) {
                deduped.add(item);
                continue;
            }
            if (!seen.contains(parentId)) {
                deduped.add(item);
                seen.add(parentId);
            }
        }
        return deduped;
    }

    /**
     * With an item, only the rows already shown are updated, with no network call, and an empty
     * grid is left as is. With null, the full list is fetched from the cloud.
     */
    public final void loadCloudHistory(VideoItem sourceItem) {
        if (sourceItem != null) {
            final List<VideoHistory> historyAdapterList = historyAdapter.getData();
            if (historyAdapterList.isEmpty()) {
                return;
            }
            int index = indexOfFileId(historyAdapterList, sourceItem.getFileId());
            if (index != -1) {
                updateHistoryAt(sourceItem, index, historyAdapterList);
            } else {
                upsertHistoryItem(sourceItem);
            }
            historyRecyclerView.setSelection(0);
        } else {
            showLoading();
            CloudApi.instance().getFileList(new CloudApi.CloudCallback<FileListResponse>() {
                @Override
                public void onError(HttpResponse<FileListResponse> httpResponse) {
                    super.onError(httpResponse);
                    BaiduVideoHistoryActivity activity = BaiduVideoHistoryActivity.this;
                    // A failed request falls back to the trimmed local records, deduplicated in
                    // series mode, or to the empty state when there are none.
                    List<VideoHistory> fallbackList = dedupeFromTask(activity, activity.historyList);
                    if (fallbackList.isEmpty()) {
                        BaiduVideoHistoryActivity.showEmptyFromRefresh(BaiduVideoHistoryActivity.this);
                    } else {
                        historyAdapter.setNewData(fallbackList);
                        BaiduVideoHistoryActivity.showContentFromRefresh(BaiduVideoHistoryActivity.this);
                    }
                }

                @Override
                public void onSuccess(HttpResponse<FileListResponse> httpResponse) {
                    super.onSuccess(httpResponse);
                    FileListResponse.Data data = httpResponse.body().getData();
                    if (httpResponse.body().getData() == null || httpResponse.body().getData().getList() == null) {
                        BaiduVideoHistoryActivity.showEmptyFromTask(BaiduVideoHistoryActivity.this);
                    } else {
                        ArrayList<Item> arrayList = new ArrayList<>();
                        // Each group in the response contributes only its first item.
                        for (int i = 0; i < data.getList().size(); i++) {
                            arrayList.add(data.getList().get(i).getItems().get(0));
                        }
                        // Local records are passed in so that converted entries keep their parent
                        // id and serial number.
                        List result = BaiduVideoHistoryActivity.mergeCloudListFromTask(
                            BaiduVideoHistoryActivity.this,
                            arrayList,
                            historyList
                        );
                        historyAdapter.setNewData(result);
                        BaiduVideoHistoryActivity.showContentFromTask(BaiduVideoHistoryActivity.this);
                        historyRecyclerView.setSelection(0);
                    }
                }
            });
        }
    }

    /**
     * Converts the item through PathUtil.fromVideoItem and puts it at the top. Row 0 is replaced
     * in place. For any other position, the row is removed and reinserted at 0; for example,
     * position 3 moves to 0 and old rows 0 to 2 shift down to 1 to 3.
     */
    public final void updateHistoryAt(VideoItem sourceItem, int position, List<VideoHistory> historyList) {
        VideoHistory updated = PathUtil.fromVideoItem(sourceItem);
        if (position == 0) {
            historyAdapter.setItem(0, updated);
            return;
        }
        historyAdapter.remove(position);
        historyAdapter.addItem(0, updated);
    }

    /**
     * Builds a probe that carries only the file id and uses List.indexOf, which returns -1 when no
     * element equals it.
     */
    public final int indexOfFileId(List<VideoHistory> list, String fileId) {
        VideoHistory compare = new VideoHistory();
        compare.setFileId(fileId);
        return list.indexOf(compare);
    }

    /**
     * Builds one cloud-flagged VideoHistory per item, filling user id from the current disk and
     * parent id and serial number from a local record with the same file id. A null items list
     * gives an empty list.
     */
    public final List<VideoHistory> convertCloudList(List<Item> items, List<VideoHistory> historyList) {
        if (items == null) {
            return Collections.emptyList();
        }
        Item item;
        List<VideoHistory> videoHistoryList = new ArrayList<>();
        DiskInfo diskInfo = DiskManager.getCurrentDisk();
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            VideoHistory videoHistory = new VideoHistory();
            if (historyList != null && !historyList.isEmpty()) {
                VideoHistory existingHistory = findHistoryByFileId(item.getFileId(), historyList);
                if (existingHistory != null) {
                    videoHistory.setParentFileId(existingHistory.getParentFileId());
                    videoHistory.setSerialNum(existingHistory.getSerialNum());
                }
            }
            videoHistory.setFileId(item.getFileId());
            videoHistory.setUserId(diskInfo.getUserId());
            videoHistory.setName(item.getName());
            videoHistory.setDuration(item.getDuration());
            videoHistory.setThumbnail(item.getThumbnail());
            try {
                // The percentage is record time divided by duration to 6 decimal places, and the
                // position is the record time times 1000. For example, time 600 and duration 2400
                // give 0.25 and 600000. If anything here throws, both fields stay unset and the
                // item is still added.
                Double position = AspectRatioUtil.toDecimal(item.getRecord().getTime() / 1.0);
                Double duration = AspectRatioUtil.toDecimal(item.getDuration() / 1.0);
                videoHistory.setPlayPercentage(AspectRatioUtil.divide(position, duration, 6));
                videoHistory.setPlayPosition((long) (position * 1000.0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The poster replaces the thumbnail assigned above, so the row shows the poster.
            videoHistory.setThumbnail(item.getPoster());
            videoHistory.setUpdateTime(item.getRecord().getTime());
            videoHistory.setCloud(true);
            videoHistoryList.add(videoHistory);
        }
        return videoHistoryList;
    }

    /**
     * Linear scan that returns the first record whose file id equals the given one; an empty or
     * null id returns null without scanning.
     */
    public final VideoHistory findHistoryByFileId(String fileId, List<VideoHistory> historyList) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        for (int i = 0; i < historyList.size(); i++) {
            VideoHistory item = historyList.get(i);
            if (item.getFileId().equals(fileId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * With a null item, the grid is rebuilt from historyList, deduplicated in series mode, and
     * shows the error state when that is empty. Otherwise the one matching row is moved or
     * inserted at the top.
     */
    public final void loadLocalHistoryRefresh(VideoItem sourceItem) {
        showLoading();
        if (sourceItem == null) {
            List<VideoHistory> historyData = dedupeByParent(historyList);
            if (historyData.isEmpty()) {
                showError();
                return;
            }
            historyAdapter.setNewData(historyData);
            showSuccess();
            historyRecyclerView.setSelection(0);
            return;
        }
        // This local variable shadows the field and holds the rows currently shown, not the stored
        // records.
        List<VideoHistory> historyList = historyAdapter.getData();
        int index = indexOfFileId(historyList, sourceItem.getFileId());
        if (index != -1) {
            final List<VideoHistory> historyAdapterList = historyAdapter.getData();
            if (historyAdapterList.isEmpty()) {
                return;
            }
            updateHistoryAt(sourceItem, index, historyAdapterList);
        } else {
            upsertHistoryItem(sourceItem);
        }
        historyRecyclerView.setSelection(0);
        showSuccess();
    }

    /**
     * Outside series mode, the item is inserted at the top directly. In series mode, the parent id
     * is fetched from the server first; a shown row with that parent is replaced and moved to the
     * top, so each series keeps one row. Otherwise a new row is inserted, and if the request fails
     * nothing is added.
     */
    public final void upsertHistoryItem(VideoItem item) {
        if (seriesMode) {
            CloudApi.instance().getFileDetail(item.getFileId(), new CloudApi.CloudCallback<FileDetailResponse>() {
                @Override
                public void onError(HttpResponse<FileDetailResponse> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(HttpResponse<FileDetailResponse> response) {
                    super.onSuccess(response);
                    String parentFileId = response.body().getData().getParentFileId();
                    List<VideoHistory> historyAdapterList = historyAdapter.getData();
                    for (int i = 0; i < historyAdapterList.size(); i++) {
                        VideoHistory historyItem = historyAdapterList.get(i);
                        if (historyItem != null && historyItem.getParentFileId() != null
                                && historyItem.getParentFileId().equals(parentFileId)) {
                            updateHistoryAtFromTask(BaiduVideoHistoryActivity.this, item, i, historyAdapterList);
                            return;
                        }
                    }
                    VideoHistory videoHistory = PathUtil.fromVideoItem(item);
                    try {
                        // In series mode, progress is copied only when it is at most 1.0;
                        // otherwise the value set by fromVideoItem stays.
                        if (item.getPlayProgress() <= 1.0D) {
                            videoHistory.setPlayPercentage(Double.valueOf(item.getPlayProgress()).floatValue());
                        }
                    } catch (Exception e1) {}
                    historyAdapter.addItem(0, videoHistory);
                }
            });
        } else {
            VideoHistory videoHistory = PathUtil.fromVideoItem(item);
            try {
                // Here progress is copied without the upper-bound check used in series mode.
                videoHistory.setPlayPercentage(Double.valueOf(item.getPlayProgress()).floatValue());
            } catch (Exception ignored) {}
            historyAdapter.addItem(0, videoHistory);
        }
    }

    public static void updateHistoryAtFromTask(
        BaiduVideoHistoryActivity activity,
        VideoItem item,
        int position,
        List historyAdapterList
    ) {
        activity.updateHistoryAt(item, position, historyAdapterList);
    }

    /**
     * Full rebuild entry point, used at startup and after clearing.
     */
    public final void reloadHistory() {
        loadHistory(null);
    }

    /**
     * Re-reads every local record on each call, then trims it. For example, 120 stored records
     * with a limit of 50 keep the first 50, as a subList view of the loaded list. The flag then
     * chooses between the local and cloud paths.
     */
    public final void loadHistory(VideoItem sourceItem) {
        historyList = loadLocalHistory();
        if (historyList.size() > historyLimit) {
            historyList = historyList.subList(0, historyLimit);
        }
        if (!cloudSync) {
            loadLocalHistoryRefresh(sourceItem);
        } else {
            loadCloudHistory(sourceItem);
        }
    }
}
