/*
 * Shows one folder of the cloud drive reached through QuarkApi in a TV list, loading it 100
 * entries a page. initData builds the adapter and list listeners, sets currentDir and loads its
 * first page. The list's load-more listener then calls loadFiles again, advancing pageIndex until
 * the total in lastResponse's metadata is covered. Clicks open folders as breadcrumbs on the home
 * activity, play files after listing their folder for subtitles, or install APKs. showItemMenu
 * builds the option menu, whose OptionClickListener and callbacks call back into deleteItem,
 * refresh and loadDir.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.ActivityUtil;
import androidx.base.AppEventBus;
import androidx.base.AppInfoUtil;
import androidx.base.AppState;
import androidx.base.CacheManager;
import androidx.base.ClickTracker;
import androidx.base.DeviceUtil;
import androidx.base.DiskDirectory;
import androidx.base.ExternalPlayer;
import androidx.base.FileListResp;
import androidx.base.FileListResponse;
import androidx.base.FileNameUtil;
import androidx.base.FileRecordStore;
import androidx.base.HttpResponse;
import androidx.base.ListItemHelper;
import androidx.base.LoadMode;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.PathUtil;
import androidx.base.QuarkApi;
import androidx.base.SelectDialog;
import androidx.base.SettingsPrefs;
import androidx.base.SubtitleUtil;
import androidx.base.ToastUtil;
import androidx.base.cq0;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.recyclerview.widget.DiffUtil;

import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;
import com.welsatra.cloudisk.tv.quark.adapter.QuarkCloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.enhance.ui.activity.EnhanceVideoPlayerActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class QuarkCloudDiskFragment extends BaseLazyFragment implements View.OnClickListener {

    public TvRecyclerView diskListView;

    public QuarkCloudDiskItemAdapter adapter;
    public TextView itemNumText;
    /**
     * Counter text "selected/total" built by updateItemNumber and pushed to the home activity.
     */
    public String pageInfo;

    /**
     * Folder being listed; it also holds the loaded entries and the reading and first-read flags
     * that loadFiles checks.
     */
    public DiskDirectory currentDir;

    public ListItemHelper scrollHelper;
    /**
     * Set only by the two-argument constructor; otherwise null, and isActivityAlive then returns
     * false, so breadcrumbs and the counter are not updated.
     */
    public QuarkTvHomeActivity homeActivity;

    public int unusedCount = 0;

    /**
     * Menu row of the last chosen option, written by OptionClickListener and passed on when the
     * next menu is built.
     */
    public int dialogPosition = 0;
    /**
     * One-based selected position for the counter, or 0 when the list is empty or the selection is
     * past its end.
     */
    public int displayIndex = 0;

    /**
     * Next page to request. It starts at 1, is reset to 1 by REFRESH, and is raised only after a
     * page loads.
     */
    public int pageIndex = 1;
    /**
     * The latest listing response. Its metadata total decides when paging has reached the
     * end, and the total is shown in the counter. handleItemClick also replaces it with the
     * parent-folder listing it loads before playback.
     */
    public FileListResponse lastResponse = null;
    public int pageSize = 1;
    /**
     * Folder to open instead of the drive root; when null, initData opens the root.
     */
    public FileListResponse.Data.FileItem initialItem;
    /**
     * When true, root listings get the folder with the fixed name suffix moved to the top.
     */
    public boolean sortFoldersFirst;

    public QuarkCloudDiskFragment() {

    }

    /**
     * Called on every item click and by the menu's refresh.
     */
    public void clearCache() {
        CacheManager.getInstance().clear();
    }

    /**
     * Saves the parent id of the first entry through PathUtil; a null or empty list saves nothing.
     */
    public void recordFirstItem(List<FileListResponse.Data.FileItem> stringList) {
        if (stringList == null) {
            return;
        }
        if (!stringList.isEmpty()) {
            String firstShareId = stringList.get(0).getParentId();
            PathUtil.saveParentId(firstShareId);
        }
    }


    /**
     * The folder-first setting is read once here; setSortFoldersFirst can change it later.
     */
    public QuarkCloudDiskFragment(QuarkTvHomeActivity a, FileListResponse.Data.FileItem item) {
        this.homeActivity = a;
        this.initialItem = item;
        sortFoldersFirst = SettingsPrefs.isResourceFolderFirst();
    }

    /**
     * Folders become a breadcrumb on the home activity. Type 1 files other than .exe and .ape
     * start playback after their parent folder is listed. Any non-folder named .apk goes to the
     * installer.
     */
    public final void handleItemClick(final FileListResponse.Data.FileItem file) {
        int type = file.getFileType();
        file.isVideo();
        // The cache is emptied on every click, before the folder-or-file branch.
        clearCache();
        if (file.isDirectory()) {
            // Skipped once the home activity is gone or was never set, so a late click adds no
            // breadcrumb.
            if (isActivityAlive())
                homeActivity.addBreadCrumb((FileListResp.Data.FileInfo) file);
        } else {
            final String ext = FileNameUtil.getExtension(file.getFileName());
            if (!"exe".equalsIgnoreCase(ext)
                    && !"ape".equalsIgnoreCase(ext)
                    && type == 1) {
                final Bundle bundle = new Bundle();
                String fid = file.getParentId();
                // Lists the clicked file's parent folder as one request of up to 1000 entries, so
                // subtitles are sought among its siblings.
                QuarkApi.getInstance().listFilesInDir(fid, 1000,
                        new QuarkApi.Callback<FileListResponse>() {
                            @Override
                            public void onError(HttpResponse<FileListResponse> response) {
                                super.onError(response);
                                ToastUtil.show("读取文件列表失败");
                            }

                            @Override
                            public void onSuccess(HttpResponse<FileListResponse> response) {
                                super.onSuccess(response);
                                FileListResponse result = response.body();
                                // A missing or empty listing stops playback with a toast.
                                if (result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                                    ToastUtil.show("没有读取到文件列表");
                                    return;
                                }
                                lastResponse = result;
                                List<FileListResponse.Data.FileItem> list = result.getData().getList();
                                // Subtitle entries are matched against the clicked file's name.
                                ArrayList<SubTitleItem> items = SubtitleUtil.findSubtitles(list, file.getFileName());
                                VideoItem vi = NumberText.toVideoItem(file);
                                // currentDir must already be set, which initData does before any
                                // click can arrive.
                                vi.setPathName(currentDir.getPathName());
                                bundle.putParcelable("videoItem", vi);

                                DeviceUtil.cacheFileList(list);

                                bundle.putParcelableArrayList("subTitleItems", items);

                                // An .iso always opens EnhanceVideoPlayerActivity. Other files
                                // follow the third-party player setting: 0 or 1 calls
                                // NumberText.startPlayer, 2 calls ExternalPlayer.play, and any
                                // other value starts nothing.
                                if ("iso".equalsIgnoreCase(ext)) {
                                    ActivityUtil.startActivity(getActivity(), EnhanceVideoPlayerActivity.class, bundle);
                                } else {
                                    int playerType = SettingsPrefs.getThirdPlayerStrategy();
                                    if (playerType == 0 || playerType == 1) {
                                        NumberText.startPlayer(getActivity(), bundle);
                                    } else if (playerType == 2) {
                                        ExternalPlayer.play(getActivity(), vi, items);
                                    }
                                }

                            }
                        });
            }
            // Checked apart from the playback branch, for any non-folder whose extension is apk in
            // any letter case.
            if ("apk".equalsIgnoreCase(ext)) {
                AppInfoUtil.installApk(getActivity(), file);
            }
        }
    }


    /**
     * On release of MENU or PAGE_DOWN, opens the menu for the selected entry, but only while the
     * list has focus; key-down events are ignored.
     */
    public void onKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            if (diskListView.hasFocus())
                showItemMenu(-1);
        }
    }


    public FileListResponse.Data.FileItem getInitialItem() {
        return initialItem;
    }

    public List<FileListResponse.Data.FileItem> getItemList() {
        return adapter.getData();
    }

    public String getPageInfo() {
        return pageInfo;
    }


    public DiskDirectory getCurrentDir() {
        return currentDir;
    }


    /**
     * False while homeActivity is null or destroyed; both calls into the home activity check it
     * first.
     */
    public final boolean isActivityAlive() {
        return homeActivity != null && !homeActivity.isDestroyed();
    }


    /**
     * CURRENT redraws the entries stored on the directory, keeps the selected position and sends
     * no request; every other mode goes to loadFiles.
     */
    public void loadDir(DiskDirectory d, LoadMode loadMode) {
        if (loadMode == LoadMode.CURRENT) {
            int position = diskListView.getSelectedPosition();
            adapter.setNewData(d.getQuarkCloudDiskItems());
            diskListView.setSelection(position);
            updateItemNumber();
        } else {
            loadFiles(d, loadMode);
        }
    }


    /**
     * 定位到任意项并显示菜单
     *
     * @param position
     */
    public void showMenuAt(int position) {
        showItemMenu(position);
    }

    /**
     * Moves the first folder (type 0) whose name ends with the fixed suffix to index 0, in place.
     * For example, [a, b, X, c] becomes [X, a, b, c]; with no match the list is unchanged.
     */
    public final void moveResourceToTop(List<FileListResponse.Data.FileItem> result) {
        int targetIndex = -1;
        for (int i = 0; i < result.size(); i++) {
            FileListResponse.Data.FileItem item = result.get(i);
            if (item.getFileType() == 0 && item.getFileName().endsWith("小白云盘资源")) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex != -1) {
            FileListResponse.Data.FileItem item = result.remove(targetIndex);
            result.add(0, item);
        }
    }


    /**
     * Requests page pageIndex of d. It returns at once while a request for d is still running, so
     * load-more calls during a load are dropped. REFRESH restarts at page 1 as a first read. Later
     * reads stop once earlier pages cover the total: after pages 1 and 2, pageIndex is 3 and
     * (3-1)*100 = 200, so a total of 200 stops but 201 fetches page 3.
     */
    public final synchronized void loadFiles(final DiskDirectory d, final LoadMode loadMode) {
        if (d.isReading()) {
            LogUtil.log("正在读取，等待读取完成");
            return;
        }
        if (loadMode == LoadMode.REFRESH) {
            pageIndex = 1;
            d.setFirstRead(true);
        }
        // 到底了
        if (!d.isFirstRead()) {
            // With no earlier response or metadata, the end check is skipped and the page is
            // requested.
            if (lastResponse != null && lastResponse.getMetadata() != null) {
                int total = lastResponse.getMetadata().getTotal();
                int size = 100;
                if ((pageIndex - 1) * size >= total) {
                    LogUtil.log("已经到底了");
                    return;
                }
            }
        } else {
            //当前页面进度显示
            showLoading();
        }

        // Set before the request and cleared in both callbacks, so a failed request does not block
        // later loads.
        d.setReading(true);

        QuarkApi.getInstance().listFilesByPage(d.getDirId(),
                100, pageIndex,
                new QuarkApi.Callback<FileListResponse>() {
                    @Override
                    public void onError(HttpResponse<FileListResponse> response) {
                        super.onError(response);
                        diskListView.setLoadMoreComplete();
                        d.setReading(false);
                        updateItemNumber();
                        // Only a failed first page shows the empty view; a failed later page keeps
                        // the rows already loaded.
                        if (d.isFirstRead()) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onSuccess(HttpResponse<FileListResponse> response) {
                        d.setReading(false);
                        FileListResponse data = response.body();
                        // Missing data shows the empty view and returns before first-read is
                        // cleared and pageIndex is raised, so the next load asks for the same
                        // page.
                        if (data.getData() == null) {
                            showEmpty();
                            return;
                        }
                        List<FileListResponse.Data.FileItem> result = data.getData().getList();
                        lastResponse = data;
                        // The folder is moved to the top only on the drive's root: a directory id
                        // that is null, empty, "root" or "0" (the home's).
                        if (sortFoldersFirst && (TextUtils.isEmpty(d.getDirId()) || "root".equals(d.getDirId()) || "0".equals(d.getDirId()))) {
                            moveResourceToTop(result);
                        }
                        // A first read replaces the list; later pages are appended.
                        if (d.isFirstRead()) {
                            adapter.setNewData(result);
                        } else {
                            adapter.addData(result);
                        }
                        // Stores the combined rows on the directory for loadDir's CURRENT mode.
                        d.setQuarkCloudDiskItems(getItemList());
                        updateItemNumber();
                        if (!result.isEmpty()) {
                            showContent();
                            if (d.isFirstRead()) {
                                diskListView.setSelection(0);
                            }
                        } else {
                            if (d.isFirstRead()) {
                                showEmpty();
                            }
                        }
                        // Cleared only after a page lands, so later calls take the paging branch
                        // with its end check.
                        d.setFirstRead(false);
                        diskListView.setLoadMoreComplete();
                        pageIndex++;
                    }
                });
    }


    /**
     * Clears the directory's next mark, then reloads from page 1.
     */
    public void refresh() {
        currentDir.setNextMark("");
        loadDir(currentDir, LoadMode.REFRESH);
    }

    /**
     * Deletes one entry on the server by its fid, with the loading view shown meanwhile. On
     * success, the fid is removed from FileRecordStore and PathUtil and the row from the adapter.
     * Selection then moves to the same index or the new last row; deleting index 4 of 5 rows
     * selects index 3. Event 11 is posted even when the row was not in the adapter.
     */
    public final void deleteItem(final FileListResponse.Data.FileItem item) {
        showLoading();
        QuarkApi.getInstance().deleteFiles(new String[]{item.getFid()}, new QuarkApi.Callback<Object>() {
            @Override
            public void onError(HttpResponse<Object> response) {
                showContent();
                ToastUtil.show("删除文件失败");
            }

            @Override
            public void onSuccess(HttpResponse<Object> response) {
                showContent();
                FileRecordStore.remove(item.getFid());
                PathUtil.removeId(item.getFid());
                // Captured before the row is removed, so the selection can be restored near it.
                int index = diskListView.getSelectedPosition();
                if (adapter.removeItem((cq0.a.a_2) item)) {
                    // The folder's total counts one row fewer.
                    lastResponse.getMetadata()._total--;
                    if (adapter.getData().isEmpty()) {
                        showEmpty();
                    } else {
                        diskListView.setSelection(Math.min(index, adapter.getData().size() - 1));
                    }
                    updateItemNumber();
                }
                AppEventBus.post(11);
            }
        });
    }


    public void requestListFocus() {
        diskListView.requestFocus();
    }

    /**
     * Mode 0 is a grid of 6 columns, or 7 when isBaseOnWidth is false. Mode 1 takes its column
     * count from settings. Other values only set the adapter's view mode and keep the current
     * layout manager.
     */
    public void applyLayoutType(int viewType) {
        adapter.setViewMode(viewType);
        switch (viewType) {
            case 0:
                diskListView.setLayoutManager(new V7GridLayoutManager(mContext, isBaseOnWidth() ? 6 : 7));
                break;
            case 1:
                diskListView.setLayoutManager(new V7GridLayoutManager(mContext, SettingsPrefs.getGridColumnCount()));
                break;
        }
    }

    /**
     * Runs on the main thread. Only event 32 acts: its data must be a Boolean for the thumbnail
     * switch, and the folder then reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object param = event.data;
        switch (event.type) {
            case 1:
            case 10:
            case 4:
            case 2:
            case 6:
            case 31:
                break;
            case 32:
                adapter.setThumbnailEnabled((Boolean) param);
                refresh();
                break;
        }

    }

    public void setSortFoldersFirst(boolean sortFoldersFirst) {
        this.sortFoldersFirst = sortFoldersFirst;
    }

    /**
     * Index -1 stands for the list's current selection. The option list is fixed. When no entry is
     * at the index, the tip is empty and the listener gets a null item. The dialog's diffing
     * compares options by id alone, through OptionItem.equals.
     */
    public final void showItemMenu(Integer index) {
        if (index == -1) {
            index = diskListView.getSelectedPosition();
        }

        final int position = index;

        FileListResponse.Data.FileItem item = (FileListResponse.Data.FileItem) adapter.getItem(index);

        List<OptionItem> items = new ArrayList<>();

        SettingsPrefs.getMenuOption();
        items.add(new OptionItem(10, "刷新"));
        items.add(new OptionItem(11, " ▶ 播放第一集"));
        items.add(new OptionItem(1, "创建文件夹"));
        items.add(new OptionItem(0, "删除到回收站"));
        items.add(new OptionItem(2, "移动到 ..."));
        items.add(new OptionItem(4, "重命名"));
        items.add(new OptionItem(13, "扩展名批量修改"));
        items.add(new OptionItem(12, "清空回收站"));
        final SelectDialog<OptionItem> dialog1 = new SelectDialog<OptionItem>(mContext);
        final String str = item == null ? "" : item.getFileName();
        dialog1.setTip(str);

        SelectDialog<OptionItem> dialog = dialog1;

        dialog.setData(new OptionClickListener(QuarkCloudDiskFragment.this, position, str, item, dialog), new DiffUtil.ItemCallback<OptionItem>() {
                    @Override
                    public boolean areItemsTheSame(@NonNull OptionItem oldItem, @NonNull OptionItem newItem) {
                        return oldItem.equals(newItem);
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull OptionItem oldItem, @NonNull OptionItem newItem) {
                        return oldItem.equals(newItem);
                    }
                }, items, dialogPosition,
                false);

        dialog.show();

    }

    /**
     * Updates the counter as selected+1 over the folder's total from lastResponse's metadata, not
     * the loaded rows: position 4 in a 250-entry folder with 100 rows loaded reads "5/250".
     * Without a response or metadata, only displayIndex changes; pageInfo and the home activity
     * keep their old values.
     */
    public final void updateItemNumber() {
        List<FileListResponse.Data.FileItem> list = adapter.getData();
        int current = diskListView.getSelectedPosition();
        if (list.isEmpty()) {
            displayIndex = 0;
        } else {
            // A position at or past the size of the list is shown as 0.
            if (current >= list.size()) {
                displayIndex = 0;
            } else {
                displayIndex = current + 1;
            }
        }
        if (lastResponse == null || lastResponse.getMetadata() == null) {
            return;
        }

        int itemCount = lastResponse != null ? lastResponse.getMetadata().getTotal() : list.size();
        pageInfo = String.format("%d/%d", displayIndex, itemCount);

        if (isActivityAlive())
            homeActivity.setItemCount(pageInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_disk;
    }

    /**
     * Registers for EventBus events, which onDestroy undoes, and wires the adapter and list
     * listeners. It then applies the stored thumbnail, layout and type-filter settings, and only
     * last sets currentDir and loads its first page. Clicks and load-more rely on that having
     * happened.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        adapter = new QuarkCloudDiskItemAdapter(getContext(), this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ClickTracker.trackClick(view);
                FileListResponse.Data.FileItem item = (FileListResponse.Data.FileItem) baseQuickAdapter.getItem(i);

                handleItemClick(item);
            }
        });
        diskListView = (TvRecyclerView) findViewById(R.id.diskItemList);
        scrollHelper = ListItemHelper.with(getActivity());
        scrollHelper.attach(diskListView);
        diskListView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Selection leaving a row scales it back to normal in both view modes.
                if (adapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                // View mode 0 enlarges the selected tile by 10%; other modes highlight the row and
                // enlarge it by 2%.
                if (adapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    scrollHelper.highlight(itemView);
                    itemView.animate().scaleX(1.02f).scaleY(1.02f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
                displayIndex = position + 1;
                // The counter is redrawn on every selection move.
                updateItemNumber();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });

        // Reaching the end of the list asks loadFiles for the next page of currentDir.
        diskListView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFiles(currentDir, LoadMode.LOADMORE);
            }
        });
        diskListView.setAdapter(adapter);
        // Pressing up from the list moves focus to the ivPlayList view.
        diskListView.setNextFocusUpId(R.id.ivPlayList);

        adapter.setThumbnailEnabled(SettingsPrefs.getDisplayOption());

        // The layout type is read from Hawk key fileListType, default 0, the six- or seven-column
        // grid.
        applyLayoutType(Hawk.get("fileListType", 0));

        itemNumText = (TextView) findViewById(R.id.tvItemNum);
        registerLoadView(findViewById(R.id.diskItemList));

        adapter.setTypeFilter(AppState.getInstance().getState());

        // Without an initial item, the "root" id is opened through loadDir. With one, its fid
        // becomes the directory id and its parent id the parent, and the drive id is cleared.
        if (initialItem == null) {
            currentDir = new DiskDirectory("首页", null, "root");
            loadDir(currentDir, LoadMode.FORWARD);
        } else {
            currentDir = new DiskDirectory(initialItem.getFileName(), initialItem.getParentId(), initialItem.getFid());
            currentDir.setDriveId(null);
            loadFiles(currentDir, LoadMode.FORWARD);
        }

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Focus returns to the list when the fragment is shown again. diskListView is null until
        // initData runs.
        if (!hidden && diskListView != null) {
            diskListView.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Menu option with an action id and a label.
     */
    public static class OptionItem {

        public int id;
        public String label;

        public OptionItem(int id, String label) {
            this.id = id;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Equality and hashCode use the id alone, so two options with the same id but different
         * labels are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            OptionItem that = (OptionItem) obj;
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

}
