/*
 * Shows the watch history grid on a TV screen and keeps it in step with local storage and, when
 * cloud sync is on, with the drive's recent-play list. Every reload goes through
 * cloudDiskEventAsync with type 106. That handler rereads the settings and loads and caps the
 * local cache in histories. It then calls loadLocal on the UI thread or loadFromCloud. A null
 * VideoItem rebuilds the whole grid, while a non-null one only moves or inserts that file's row at
 * the top. Grouping by series keeps the first row per parent folder, so cloud rows need their
 * parent ids before they are shown.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.base.b1;
import androidx.base.FocusManager;
import androidx.base.co0;
import androidx.base.d80;
import org.greenrobot.eventbus.EventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.ClickTracker;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.PlaySettingUtil;
import androidx.base.mi;
import androidx.base.qx0;
import androidx.base.vi1;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.DiskManager;
import androidx.base.PathUtil;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.BatchGetResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoRecentListResp;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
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

public class VideoHistoryFragment extends BaseLazyFragment {


    public TvRecyclerView videoListView;


    public d80 focusManager;

    /**
     * 阿里云视频历史
     */
    public boolean cloudSyncEnabled;
    /**
     * Read once in initData; each reload caps both the cache and the shown list at this
     * size.
     */
    public int maxHistoryCount;

    /**
     * Local records loaded by each type-106 reload and cut to maxHistoryCount.
     * buildHistoriesFromRecent reads them to copy parent ids and serial numbers onto cloud rows.
     */
    public List<VideoHistory> histories;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }


    @Override
    public void initData() {
        // Registration comes first so the subscriber methods below are live before initViews calls
        // requestReload.
        EventBus.getDefault().register(this);

        // Settings are read before initViews because the adapter is constructed with
        // cloudSyncEnabled.
        groupBySeries = SettingsPrefs.isGroupBySeries();
        cloudSyncEnabled = SettingsPrefs.isCloudSync();
        maxHistoryCount = SettingsPrefs.getMaxHistoryCount();

        initViews();
    }


    /**
     * 指定文件，插入到记录首位
     */
    public final void insertFromFile(final VideoItem videoItem) {
        // Without grouping every play gets its own row, so the record goes straight to the top
        // with no server lookup.
        if (!groupBySeries) {
            VideoHistory history = PathUtil.fromVideoItem(videoItem);
            try {
                // A percentage that fails to parse leaves the record without one. Here, unlike the
                // grouped path, no upper bound is checked.
                double percent = Double.valueOf(videoItem.getPlayPercentage());
                history.setPlayPercentage((float) percent);
            } catch (Exception ignore) {
            }

            historyAdapter.addItem(0, history);
            return;
        }
        // With grouping, the file's parent folder must be known first. It is fetched and compared
        // against the parent ids of the rows on screen.
        b1.m().s(videoItem.getDriveId(), videoItem.getFileId(), new b1.h0<GetFileResp>() {
            @Override
            public void a(qx0<GetFileResp> resp) {
                super.a(resp);
            }

            @Override
            public void b(qx0<GetFileResp> resp) {
                super.b(resp);
                GetFileResp file = resp.a();
                String folderFileId = file.getParentFileId();
                List<VideoHistory> histories = historyAdapter.getData();

                // Finds the first row in the same folder. Null rows and rows with a null parent id
                // are skipped.
                int index = -1;
                for (int i = 0; i < histories.size(); i++) {
                    VideoHistory history = histories.get(i);
                    if (history == null || history.getParentFileId() == null) {
                        continue;
                    }

                    if (history.getParentFileId().equals(folderFileId)) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    // 存在更新现有记录，记录插入顶部
                    updateHistoryAt(videoItem, index, histories);
                    return;
                }


                // 不存在插入新纪录
                VideoHistory history = PathUtil.fromVideoItem(videoItem);
                try {
                    double percent = Double.valueOf(videoItem.getPlayPercentage());
                    // A value above 1 is dropped. For example, 0.4 is kept, but 40 leaves the
                    // percentage unset.
                    if (percent <= 1d) {
                        history.setPlayPercentage((float) percent);
                    }
                } catch (Exception ignore) {
                }

                historyAdapter.addItem(0, history);
            }
        });

    }

    /**
     * Checks the given rows against the drive. If the reply lists fewer files than rows were
     * passed, only the rows the reply still names stay on screen, and the rest are deleted from
     * storage by file id.
     */
    public final void removeStaleHistories(List<VideoHistory> histories) {
        if (histories == null || histories.isEmpty()) {
            return;
        }

        List<BatchGetReq.FileListItem> fileListItems = new ArrayList<>(histories.size());


        for (int i = 0; i < histories.size(); i++) {
            VideoHistory history = histories.get(i);
            // Rows lacking a drive id or file id are not sent, so the request can be shorter than
            // the list.
            if (TextUtils.isEmpty(history.getDriveId()) || TextUtils.isEmpty(history.getFileId())) {
                continue;
            }
            fileListItems.add(new BatchGetReq.FileListItem(history.getDriveId(), history.getFileId()));
        }

        b1.m().f(fileListItems, new b1.h0<BatchGetResp>() {
            @Override
            public void a(qx0<BatchGetResp> resp) {
                super.a(resp);
            }

            @Override
            public void b(qx0<BatchGetResp> resp) {
                super.b(resp);

                BatchGetResp data = resp.a();
                if (data == null) {
                    return;
                }

                List<BatchGetResp.ItemsBean> items = data.getItems();
                if (items == null || items.isEmpty()) {
                    return;
                }

                // 处理需要删除的
                if (!items.isEmpty() && histories.size() > items.size()) {
                    LogUtil.d("found removed video ...");
                    List<VideoHistory> removedItems = new ArrayList<>(histories.size());

                    for (int i = 0; i < items.size(); i++) {
                        BatchGetResp.ItemsBean apiHistory = items.get(i);
                        VideoHistory comparator = new VideoHistory();
                        comparator.setFileId(apiHistory.getFileId());

                        // The probe carries only the file id, so the match depends on how
                        // VideoHistory.equals treats a record that holds just that field.
                        int idx = histories.indexOf(comparator);
                        if (idx != -1) {
                            // 合法历史
                            removedItems.add(histories.get(idx));
                        }
                    }

                    // 删除UI中的数据
                    historyAdapter.setNewData(removedItems);
                    // 删除缓存中的数据
                    histories.removeAll(removedItems);
                    // After removeAll, the passed list holds only rows the reply did not name, and
                    // each is deleted from storage. For example, with 5 rows sent and 3 named
                    // back, 3 stay on screen and 2 are deleted. Without grouping the passed list
                    // is the fragment's own cache, so that cache is trimmed too.
                    List<VideoHistory> willRemoved = histories;
                    for (int i = 0; i < willRemoved.size(); i++) {
                        VideoHistory h2 = willRemoved.get(i);
                        PathUtil.deleteByFileId(h2.getFileId());
                    }

                    LogUtil.d("Remove Removed video history :" + willRemoved.size());
                }
            }
        });
    }

    /**
     * Turns recent-play entries into cloud-flagged rows of the same count and order, so callers
     * can pair row i with batch reply entry i. A null list gives an immutable empty list.
     */
    public final List<VideoHistory> buildHistoriesFromRecent(List<VideoRecentListResp.ItemsBean> results, List<VideoHistory> histories) {
        if (results == null) {
            return Collections.emptyList();
        }

        List<VideoHistory> dataSource = new ArrayList<>();
        vi1 diskInfo = DiskManager.getCurrentUser();
        for (int i = 0; i < results.size(); i++) {
            VideoRecentListResp.ItemsBean item = results.get(i);
            VideoHistory history = new VideoHistory();
            history.setDriveId(item.getDriveId());
            if (histories != null && !histories.isEmpty()) {
                // A local record with the same file id supplies its parent folder id and serial
                // number, so grouping can work before any batch lookup.
                VideoHistory localVideo = findHistoryByFileId(item.getFileId(),
                        histories);
                if (localVideo != null) {
                    history.setParentFileId(localVideo.getParentFileId());
                    history.setSerialNum(localVideo.getSerialNum());
                }
            }
            history.setFileId(item.getFileId());
            history.setUserId(diskInfo.getUserId());
            history.setName(item.getName());
            if (item.getDuration() != null) {
                history.setDuration(item.getDuration().doubleValue());
            }

            // The position is the cursor times 1000, so a cursor of 12.5 gives 12500. An exception
            // stops the block at that point, so a failed conversion or division leaves both the
            // percentage and the position unset.
            try {
                Double playCursor = AspectRatioUtil.toDouble(item.getPlayCursor());
                Double duration = AspectRatioUtil.toDouble(item.getDuration());

                float playPercentage = AspectRatioUtil.divide(playCursor, duration, 6);
                history.setPlayPercentage(playPercentage);
                history.setPlayPosition((long) (playCursor * 1000L));
            } catch (Exception e) {
                e.printStackTrace();
            }

            history.setThumbnail(item.getThumbnail());

            Date updateAt = mi.i(item.getLastPlayedAt());
            if (updateAt != null) {
                history.setUpdateTime(updateAt.getTime());
            }
            // The cloud flag makes a click save the row to local storage before it is opened.
            history.setCloud(true);
            dataSource.add(history);
        }
        return dataSource;
    }


    /**
     * Only the menu and page-down keys act. The method returns true only when the selected row is
     * null or, with grouping, has no parent id. Every other path, including a successful delete,
     * returns false.
     */
    public boolean handleDeleteKey(KeyEvent event) {
        int code = event.getKeyCode();
        switch (code) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                // Cloud rows cannot be deleted here; the toast is the only effect.
                if (cloudSyncEnabled) {
                    ToastUtil.show("不能删除云同步记录");
                    break;
                }

                int position = videoListView.getSelectedPosition();
                if (position < 0) {
                    ToastUtil.show("请选定一条播放历史");
                    break;
                }
                VideoHistory history = historyAdapter.getItem(position);
                if (history == null) {
                    // 可能是错误
                    return true;
                }

                // With grouping, one row stands for a whole folder, so storage is cleared by
                // parent id instead of file id. A row without a parent id is left untouched.
                if (groupBySeries) {
                    if (TextUtils.isEmpty(history.getParentFileId())) {
                        return true;
                    }

                    PathUtil.deleteByParentFileId(history.getParentFileId());
                } else {
                    PathUtil.deleteByFileId(history.getFileId());
                }
                historyAdapter.remove(position);
                break;
        }
        return false;
    }

    /**
     * Returns the first row with an equal file id, or null when the id is empty or nothing
     * matches.
     */
    public final VideoHistory findHistoryByFileId(String fileId, List<VideoHistory> histories) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        for (int i = 0; i < histories.size(); i++) {
            VideoHistory history = histories.get(i);
            if (history.getFileId().equals(fileId)) {
                return history;
            }
        }

        return null;
    }


    /**
     * Uses the same file-id probe as elsewhere and returns -1 when no row matches.
     */
    public final int indexOfFileId(List<VideoHistory> dataSource, String fileId) {
        VideoHistory history = new VideoHistory();
        history.setFileId(fileId);

        return dataSource.indexOf(history);
    }


    public VideoHistoryItemAdapter historyAdapter;
    /**
     * Reread on every reload. When true, lists keep one row per parent folder, and deletes and
     * inserts work by folder.
     */
    public boolean groupBySeries;
    public final void initViews() {
        setPageTitle(R.drawable.icon_history,"观看历史");

        videoListView = (TvRecyclerView) findViewById(R.id.tvVideoHistoryView);
        // The adapter gets the sync flag at construction; later reloads update it through
        // setShowCloudSync.
        historyAdapter = new VideoHistoryItemAdapter(getActivity(), cloudSyncEnabled);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                ClickTracker.trackClick(v);

                VideoHistory history = historyAdapter.getItem(position);
                if (history == null) {
                    return;
                }
                // Cloud rows were built from the server reply, so they are saved to local storage
                // before co0.I receives them.
                if (history.isCloud()) {
                    PathUtil.save(history);
                }
                co0.I(getActivity(), history);
            }
        });


        focusManager = d80.d(getActivity());
        focusManager.h(videoListView);

        videoListView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // A deselected item returns to normal size and the selected one grows by 10%, both
                // over 300 ms with a bounce.
                itemView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(300)
                        .setInterpolator(new BounceInterpolator())
                        .start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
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


        // The grid has six columns when isBaseOnWidth is true and seven otherwise.
        videoListView.setLayoutManager(new V7GridLayoutManager(getActivity(), isBaseOnWidth() ? 6 : 7));
        videoListView.setAdapter(historyAdapter);


        Button button = (Button) findViewById(R.id.btnClearHistory);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused while cloud sync is on, the same rule the delete key
                // follows.
                if (cloudSyncEnabled) {
                    ToastUtil.show("不能清空云同步记录");
                    return;
                }

                // Clears storage and the grid, then reloads so the empty state comes from the
                // normal load path.
                PathUtil.clearAll();
                ToastUtil.show("清空播放历史成功");
                historyAdapter.clear();
                requestReload();
            }
        });


        View clearPlaySettings = findViewById(R.id.btnClearTvPlaySetting);
        clearPlaySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySettingUtil.clearFollowSettings();
                ToastUtil.show("清空追剧设置成功");
            }
        });

        FocusManager focusHelper = FocusManager.attach(getActivity());
        focusHelper.add(R.id.btnClearHistory);
        focusHelper.add(R.id.btnClearTvPlaySetting);

        // This is the first load of the grid; later loads arrive through the type-106 handler.
        requestReload();
    }

    public final List<VideoHistory> loadAllHistories() {
        return PathUtil.getAll();
    }


    /**
     * Without grouping, the same list object comes back unchanged. With grouping, row order is
     * kept, every row without a parent id stays, and only the first row per parent id is kept. For
     * example, A(p1), B(none), C(p1), D(p2) becomes A, B, D. Null or empty input gives an
     * immutable empty list.
     */
    public final List<VideoHistory> dedupeBySeries(List<VideoHistory> source) {
        if (!groupBySeries) {
            return source;
        }

        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        List<VideoHistory> result = new ArrayList<>();
        Set<String> fileIds = new HashSet<>();

        for (int i = 0; i < source.size(); i++) {
            VideoHistory history = source.get(i);
            String parentId = history.getParentFileId();
            if (parentId == null) {
                // 电影
                result.add(history);
                continue;
            } // 系列
            if (!fileIds.contains(parentId)) {
                result.add(history);
                fileIds.add(parentId);
            }

        }

        return result;
    }


    /**
     * A non-null item updates the grid without a server list: the row with its file id moves to
     * the top, or insertFromFile adds one, and an empty grid is left alone. A null item starts a
     * full cloud load.
     */
    public final void loadFromCloud(VideoItem videoItem) {

        if (videoItem != null) {
            List<VideoHistory> dataSource = historyAdapter.getData();
            if (dataSource.isEmpty()) {
                // 列表为空，忽略更新
                return;
            }
            int index = indexOfFileId(dataSource, videoItem.getFileId());
            if (index != -1) {
                updateHistoryAt(videoItem, index, dataSource);
            } else {
                insertFromFile(videoItem);
            }

            scrollToTop();
            return;
        }


        // Grouping needs parent ids from the server, so that path goes through RecentListCallback
        // and a second batch request. The ungrouped path builds rows straight from the recent
        // list.
        if (groupBySeries) {
            b1.m().B(new RecentListCallback(this, videoItem));
        } else {
            b1.m().B(new b1.h0<VideoRecentListResp>() {
                @Override
                public void a(qx0<VideoRecentListResp> resp) {
                    super.a(resp);
                    showEmptyView();
                }

                @Override
                public void b(qx0<VideoRecentListResp> resp) {
                    super.b(resp);


                    VideoRecentListResp data = resp.a();
                    List<VideoRecentListResp.ItemsBean> itemsBeans = data.getItems();
                    List<VideoHistory> dataSource = buildHistoriesFromRecent(itemsBeans, histories);
                    dataSource = dedupeBySeries(dataSource);

                    // 截取最大条数
                    if (dataSource.size() > maxHistoryCount) {
                        dataSource = dataSource.subList(0, maxHistoryCount);
                    }

                    // 没有指定 fileId,直接更新
                    if (videoItem == null) {
                        historyAdapter.setNewData(dataSource);
                        scrollToTop();
                        return;
                    }

                    historyAdapter.setNewData(dataSource);
                    scrollToTop();
                }
            });


        }
    }


    /**
     * A null item redisplays the grouped local cache and then prunes rows the drive no longer
     * lists. A non-null item moves or inserts one row at the top.
     */
    public final void loadLocal(VideoItem videoItem) {
        if (videoItem == null) {
            List<VideoHistory> dataSource = dedupeBySeries(histories);
            if (dataSource.isEmpty()) {
                showEmptyView();
                return;
            }

            historyAdapter.setNewData(dataSource);
            scrollToTop();

            // Pruning runs after the list is shown, so stale rows stay visible until the batch
            // reply is handled.
            removeStaleHistories(dataSource);
            return;
        }


        List<VideoHistory> dataSource = historyAdapter.getData();
        int index = indexOfFileId(dataSource, videoItem.getFileId());
        if (index != -1) {
            dataSource = historyAdapter.getData();
            if (dataSource.isEmpty()) {
                // 列表为空，忽略更新
                return;
            }
            updateHistoryAt(videoItem, index, dataSource);
        } else {
            insertFromFile(videoItem);
        }
        scrollToTop();
    }


    public final void requestReload() {
        postReloadEvent(null);
    }

    /**
     * 106 is the type cloudDiskEventAsync reloads on; a null item asks for a full reload.
     */
    public final void postReloadEvent(VideoItem videoItem) {
        gb.b(106, videoItem);
    }


    /**
     * The selection change is posted to the UI thread, because callers include the async event
     * path. It does nothing once the fragment is detached.
     */
    public final void scrollToTop() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListView.setSelection(0);
            }
        });
    }


    /**
     * Builds a fresh record from the file and puts it at the top. Index 0 is replaced in place;
     * any other index is removed first. For index 3, rows 0 to 2 shift down by one.
     */
    public final void updateHistoryAt(VideoItem file, int index, List<VideoHistory> dataSource) {
        VideoHistory ancestor = PathUtil.fromVideoItem(file);
        if (index == 0) {
            historyAdapter.setItem(0, ancestor);
        } else {
            historyAdapter.remove(index);
            historyAdapter.addItem(0, ancestor);
        }
    }

    /**
     * EventBus 同步事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(gb event) {
        Object data = event.b;
        int type = event.a;

        switch (type) {
            // Type 7 carrying a VideoItem becomes a reload for that single file.
            case 7:
                if (data instanceof VideoItem) {
                    postReloadEvent((VideoItem) data);
                }
                break;
            // Type 35 carries a file id. The matching row is redrawn if it is on screen, and other
            // ids are ignored.
            case 35:
                String fileId = data.toString();
                List<VideoHistory> histories = historyAdapter.getData();
                if (histories == null || histories.isEmpty()) {
                    return;
                }

                VideoHistory history = new VideoHistory();
                history.setFileId(fileId);
                int index = histories.indexOf(history);
                if (index != -1) {
                    historyAdapter.notifyItemChanged(index);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventAsync(gb event) {
        Object data = event.b;
        int type = event.a;

        switch (type) {
            case 106:
                // Grouping and sync settings are reread on every reload, so a change to either
                // takes effect on the next one.
                groupBySeries = SettingsPrefs.isGroupBySeries();
                cloudSyncEnabled = SettingsPrefs.isCloudSync();
                historyAdapter.setShowCloudSync(cloudSyncEnabled);
                VideoItem videoItem = (VideoItem) data;

                histories = loadAllHistories();
                // subList keeps a view of the loaded list rather than a copy.
                if (histories.size() > maxHistoryCount) {
                    histories = histories.subList(0, maxHistoryCount);
                }

                if (!cloudSyncEnabled) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadLocal(videoItem);
                            }
                        });
                    }
                    break;
                }


                // The cloud path is entered directly from this background thread.
                loadFromCloud(videoItem);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        gb.a(4);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, focus returns to the grid if its view exists.
        if (!hidden) {
            if (videoListView != null) {
                videoListView.requestFocus();
            }
        }
    }


}
