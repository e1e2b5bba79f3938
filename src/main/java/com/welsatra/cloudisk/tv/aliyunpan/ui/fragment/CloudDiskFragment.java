/*
 * Shows one cloud-disk directory as a focusable TV list and acts on its entries. initData builds
 * the adapter and list, picks the directory (the drive root when no folder item was given) and
 * starts loadPage. loadPage fetches pages by marker through AliyunApi and stores the merged list
 * back into the DiskDirectory. Clicks go to handleItemOpen, which pushes folders onto the home
 * activity's breadcrumb or sends files to audio, video, image, APK or PDF handlers after putting a
 * play list into DeviceUtil. The menu key or showContextMenuAt opens a SelectDialog whose actions
 * refresh, create, delete, move, rename or batch-rename, then reload or patch the list and
 * updateCountLabel.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.ActivityLauncher;
import androidx.base.AliyunApi;
import androidx.base.AppEventBus;
import androidx.base.AppInfoUtil;
import androidx.base.ClickTracker;
import androidx.base.ConfirmDialog;
import androidx.base.DeviceUtil;
import androidx.base.DiskDirectory;
import androidx.base.DriveApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.ExternalPlayer;
import androidx.base.FolderChoice;
import androidx.base.FolderEvent;
import androidx.base.HttpResponse;
import androidx.base.InputCallback;
import androidx.base.InputDialog;
import androidx.base.ListItemHelper;
import androidx.base.LoadType;
import androidx.base.LogUtil;
import androidx.base.MediaFilter;
import androidx.base.NumberText;
import androidx.base.PathUtil;
import androidx.base.PlayHistory;
import androidx.base.ProgressManager;
import androidx.base.SelectDialog;
import androidx.base.SettingsPrefs;
import androidx.base.StringUtil;
import androidx.base.SubtitleMatcher;
import androidx.base.ToastUtil;
import androidx.recyclerview.widget.DiffUtil;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.FileRenameResp;
import com.welsatra.cloudisk.tv.aliyun.response.FileTrashResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.CreateFolderResp;
import com.welsatra.cloudisk.tv.aliyun.response.FileMoveResp;
import com.welsatra.cloudisk.tv.enhance.ui.activity.EnhanceVideoPlayerActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.PlayAudioActivityEnhance;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.PlayImageActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.CloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.BatchRenNameDialog;
import com.welsatra.cloudisk.tv.ui.dialog.FileBrowseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Built with the two-argument constructor, homeActivity and folderItem are set before initData
 * runs. With the no-argument constructor homeActivity stays null, so isActivityAlive is false and
 * breadcrumb pushes and count-label display are skipped.
 */
public class CloudDiskFragment extends BaseLazyFragment implements View.OnClickListener {

    public TvHomeActivity homeActivity;
    public TvRecyclerView listView;
    public TextView itemCountView;
    public CloudDiskItemAdapter adapter;
    /**
     * Last "selected/total" text built by updateCountLabel, for example "5/20".
     */
    public String countText;

    /**
     * Set once in initData and used by every load, refresh and menu action, so none of those may
     * run before initData.
     */
    public DiskDirectory currentDir;
    /**
     * Folder whose contents this page lists, or null for the drive root; read in initData to build
     * currentDir.
     */
    public CloudDiskItems.Items folderItem;


    //加载选择项的位置
    public int selectedIndex = 0;
    /**
     * Attached to listView in initData and told of each selected row when the adapter is not in
     * view mode 0.
     */
    public ListItemHelper focusHelper;
    public int pendingIndex = 0;
    /**
     * When true, root pages get the resource folder moved to the top; taken from settings in the
     * two-argument constructor.
     */
    public boolean rootFirst;
    /**
     * Position of the last chosen context-menu row, passed to SelectDialog so the next menu opens
     * on that row.
     */
    public int menuPosition = 0;
    public int sortMode = 1;

    public CloudDiskFragment() {
    }

    public void dismissProgress() {
        ProgressManager.getInstance().dismiss();
    }

    /**
     * Takes the parent id of the first entry as the parent of the whole list and saves it through
     * PathUtil; a null or empty list saves nothing.
     */
    public void rememberParentFolder(List<CloudDiskItems.Items> itemsList) {
        if (itemsList != null && !itemsList.isEmpty()) {
            String parentFileId = itemsList.get(0).getParent_file_id();
            PathUtil.saveParentId(parentFileId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_disk;
    }

    public final void handleItemOpen(CloudDiskItems.Items items) {
        String type = items.getType();
        dismissProgress();
        // Folders are not loaded here: the home activity's breadcrumb takes over, and nothing
        // happens once that activity is gone.
        if ("folder".equals(type)) {
            if (!isActivityAlive()) {
                return;
            }
            homeActivity.pushBreadCrumb(items);
        } else if ("file".equals(type)) {
            String category = items.getCategory();
            String mime_type = items.getMime_type();
            String file_extension = items.getFile_extension();
            // Checked before the video branch because an octet-stream exe or ape entry would
            // otherwise match the octet-stream test below and open as video.
            if ("application/octet-stream".equals(mime_type) && ("exe".equalsIgnoreCase(file_extension) || "ape".equalsIgnoreCase(file_extension))) {
                Bundle bundle = new Bundle();
                DeviceUtil.setPlayList(MediaFilter.audioItems(adapter.getData()));
                bundle.putParcelable("audioItem", items);
                jumpActivity(PlayAudioActivityEnhance.class, bundle);
            } else if (category.contains("video") || mime_type.equals("application/octet-stream")) {
                Bundle bundle = new Bundle();
                // Subtitles are matched against every entry in the current list, not just this
                // folder's subtitles by name.
                ArrayList<SubTitleItem> subTitleItemArrayList = SubtitleMatcher.match(getItems2(), items);
                VideoItem videoItem = NumberText.toVideoItem(items);
                // The player receives the directory's path name along with the item.
                videoItem.setPathName(currentDir.getPathName());
                bundle.putParcelable("videoItem", videoItem);
                DeviceUtil.setPlayList(MediaFilter.videoItems(getItems2()));
                bundle.putParcelableArrayList("subTitleItems", subTitleItemArrayList);
                // 如果是iso，则使用内置播放器
                if ("iso".equalsIgnoreCase(file_extension)) {
                    // Returns at once, so neither the player strategy below nor the APK/PDF check
                    // runs for ISO images.
                    ActivityLauncher.start(getActivity(), EnhanceVideoPlayerActivity.class, bundle);
                    return;
                } else {
                    // 根据设置的播放器打开
                    switch (SettingsPrefs.getThirdPlayerStrategy()) {
                        // Strategies 0 and 1 both go through NumberText.startPlayer, 2 hands the
                        // video and its subtitles to ExternalPlayer, and any other value opens
                        // nothing.
                        case 0:
                        case 1:
                            DeviceUtil.setPlayList(MediaFilter.videoItems(getItems2()));
                            NumberText.startPlayer(getActivity(), bundle);
                            break;
                        case 2:
                            ExternalPlayer.play(getActivity(), videoItem, subTitleItemArrayList);
                    }
                }
            } else if (category.contains("audio")) {
                Bundle bundle = new Bundle();
                DeviceUtil.setPlayList(MediaFilter.audioItems(adapter.getData()));
                bundle.putParcelable("audioItem", items);
                jumpActivity(PlayAudioActivityEnhance.class, bundle);
            } else if (category.contains("image")) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("imageItem", items);
                DeviceUtil.setPlayList(MediaFilter.imageItems(adapter.getData()));
                jumpActivity(PlayImageActivity.class, bundle);
            }

            // Runs whatever category branch ran above: an apk entry with a zip or jar mime type is
            // installed, and a PDF is opened.
            if ("apk".equals(items.getFile_extension()) && ("application/zip".equals(items.getMime_type()) || "application/jar".equals(items.getMime_type()))) {
                AppInfoUtil.installApk(getActivity(), items);
            } else if ("application/pdf".equals(items.getMime_type())) {
                AppInfoUtil.openPdf(getActivity(), items);
            }
        }
    }

    /**
     * Only key releases count, so one press opens the menu once; menu or page-down opens it for
     * the selected row, and only while the list has focus.
     */
    public void handleKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        int keyCode = keyEvent.getKeyCode();
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) && listView.hasFocus()) {
            showContextMenu(-1);
        }
    }

    public CloudDiskItems.Items getFolderItem() {
        return folderItem;
    }

    /** The videos this page handed to the player it opened (its play list). */
    public static List<?> currentItems() {
        return DeviceUtil.getPlayList();
    }

    /**
     * Returns the adapter's list; loadPage stores this same reference in the directory, so adapter
     * changes show up there too.
     */
    public List<CloudDiskItems.Items> getItems2() {
        return adapter.getData();
    }

    public String getCountText() {
        return countText;
    }

    public DiskDirectory getDirectory() {
        return currentDir;
    }

    /**
     * False with the no-argument constructor or after the activity is destroyed; async callbacks
     * check it before touching the activity or list.
     */
    public final boolean isActivityAlive() {
        return homeActivity != null && !homeActivity.isDestroyed();
    }

    /**
     * CURRENT redraws from the items already cached in the directory and restores the selected row
     * without a request; every other type goes to loadPage.
     */
    public void refreshDirectory(DiskDirectory directory, LoadType loadFlag) {
        if (loadFlag == LoadType.CURRENT) {
            int selectedPosition = listView.getSelectedPosition();
            adapter.setNewData(directory.getCloudDiskItems());
            listView.setSelection(selectedPosition);
            updateCountLabel();
        } else {
            loadPage(directory, loadFlag);
        }
    }

    public void showContextMenuAt(int position) {
        showContextMenu(position);
    }

    /**
     * 把小白云盘资源文件夹移到列表最前
     */
    public final void moveFolderFirst(List<CloudDiskItems.Items> list) {
        // Only the first folder whose name ends with the suffix moves, for example [a, b, X小白云盘资源,
        // c] becomes [X小白云盘资源, a, b, c]. Files with that suffix stay put, and the list must be
        // modifiable.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            CloudDiskItems.Items item = list.get(i);
            if ("folder".equals(item.getType()) && item.getName().endsWith("小白云盘资源")) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            CloudDiskItems.Items folder = list.remove(index);
            list.add(0, folder);
        }
    }

    /**
     * The directory's reading flag, set here and cleared in the callbacks, keeps a second request
     * from starting while one is pending; synchronized alone would not, because the response
     * arrives after this method returns.
     */
    public final synchronized void loadPage(final DiskDirectory directory, LoadType loadFlag) {
        if (directory.isReading()) {
            LogUtil.d("正在读取，等待读取完成");
            return;
        }
        // A refresh starts over: first-read mode with an empty marker asks for the first page and
        // replaces the list instead of appending.
        if (loadFlag == LoadType.REFRESH) {
            directory.setFirstRead(true);
            directory.setNextMark("");
        }
        String nextMark = directory.getNextMark();
        // On a first read the loading view is shown; after that an empty marker means no further
        // pages, so load-more stops here.
        if (directory.isFirstRead()) {
            showLoading();
        } else if (TextUtils.isEmpty(nextMark)) {
            return;
        }
        // Cleared in both callbacks so the next page or a retry can start.
        directory.setReading(true);
        AliyunApi.getInstance().getFileList(directory.getDriveId(), directory.getDirId(), nextMark, new AliyunApi.Callback<CloudDiskItems>() {
            @Override
            public void onFailure(HttpResponse<CloudDiskItems> response) {
                super.onFailure(response);
                // Ends the list's load-more state so it can fire again later.
                listView.setLoadMoreComplete();
                directory.setReading(false);
                updateCountLabel();
                // Only a failed first read shows the empty view; a failed later page keeps the
                // rows already shown.
                if (directory.isFirstRead()) {
                    showEmpty();
                }
            }

            @Override
            public void onSuccess(HttpResponse<CloudDiskItems> response) {
                CloudDiskItems result = response.body();
                List<CloudDiskItems.Items> items = result.getItems();
                // The next marker goes into the directory; an empty one ends paging through the
                // check above.
                directory.setNextMark(result.getNext_marker());
                // Applies to every root page, first or later, while rootFirst is set.
                if (rootFirst && "root".equals(directory.getDirId())) {
                    moveFolderFirst(response.body().getItems());
                }
                // The first page replaces the adapter data; later pages are appended.
                if (directory.isFirstRead()) {
                    adapter.setNewData(items);
                } else {
                    adapter.addData(items);
                }
                LogUtil.d("读:%d,共:%d,nextMark:%s", items.size(), getItems2().size(), result.getNext_marker());
                // The directory keeps the adapter's full list so refreshDirectory with CURRENT can
                // redraw it.
                directory.setCloudDiskItems(getItems2());
                updateCountLabel();
                if (!items.isEmpty()) {
                    showContent();
                    // Only a first page moves the cursor to row 0; appended pages leave it where
                    // the user is.
                    if (directory.isFirstRead()) {
                        listView.setSelection(0);
                    }
                } else if (directory.isFirstRead()) {
                    showEmpty();
                }
                // Cleared last, after the first-read checks above have used it.
                directory.setFirstRead(false);
                directory.setReading(false);
                listView.setLoadMoreComplete();
            }
        });
    }

    public void refresh() {
        // Clearing the marker here is repeated by loadPage's REFRESH branch, which also sets
        // first-read mode.
        currentDir.setNextMark("");
        refreshDirectory(currentDir, LoadType.REFRESH);
    }

    /**
     * Empties the shown list (the directory holds the same list) before a reload.
     */
    public void resetList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread because it touches the adapter; only types 32 and 110 act, while the
     * listed others and any unknown type do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object data = event.data;
        switch (event.type) {
            case 1:
            case 10:
            case 4:
            case 2:
            case 6:
            case 31:
                break;
            case 32:
                // data must be a Boolean for type 32 and an Integer for 110, or the cast throws;
                // 32 also reloads so the new thumbnail setting is drawn.
                adapter.setShowFolderThumb((Boolean) data);
                refresh();
                break;
            case 110:
                adapter.setFolderTint((Integer) data);
                break;
        }
    }

    /**
     * Trashes or deletes permanently depending on settings; both paths then clear the file's play
     * history and saved path entry, drop it from the list, fix the selection and post event 11.
     */
    public final void deleteItem(final CloudDiskItems.Items item) {
        showLoading();
        if (SettingsPrefs.isMoveToTrash()) {
            AliyunApi.getInstance().trashFile(item.getDrive_id(), item.getFile_id(), new AliyunApi.Callback<FileTrashResp>() {
                @Override
                public void onFailure(HttpResponse<FileTrashResp> response) {
                    showContent();
                    ToastUtil.show("删除文件失败");
                }

                @Override
                public void onSuccess(HttpResponse<FileTrashResp> response) {
                    showContent();
                    PlayHistory.remove(item.getFile_id());  //删除播放记录
                    PathUtil.removeFileId(item.getFile_id());
                    // The selection is read before the item is removed, so the cursor stays at the
                    // same index and moves onto the next row, or onto the new last row.
                    int selectedIndex = listView.getSelectedPosition();  // 获取当前选中的索引
                    boolean isRemove = adapter.removeItem(item);  // 从集合中删除该项
                    int dataCount = adapter.getData().size();  // 获取数据项数量

                    // When the adapter did not hold the item, the selection and empty view are
                    // left as they were.
                    if (isRemove) {
                        if (dataCount == 0) {
                            showEmpty();  // 如果数据项为空，显示为空提示
                        } else {
                            // For example, with ten rows and row 9 selected and deleted, nine
                            // remain and min(9, 8) puts the cursor on the new last row.
                            listView.setSelection(Math.min(selectedIndex, dataCount - 1));  // 设置选中项
                        }
                    }
                    AppEventBus.post(11);
                }
            });
        } else {
            // Same follow-up as the trash path, but the file is removed permanently.
            AliyunApi.getInstance().deleteFile(item.getDrive_id(), item.getFile_id(), new AliyunApi.Callback<FileTrashResp>() {
                @Override
                public void onFailure(HttpResponse<FileTrashResp> response) {
                    showContent();
                    ToastUtil.show("删除文件失败");
                }

                @Override
                public void onSuccess(HttpResponse<FileTrashResp> response) {
                    showContent();
                    PlayHistory.remove(item.getFile_id());  //删除播放记录
                    PathUtil.removeFileId(item.getFile_id());
                    int selectedIndex = listView.getSelectedPosition();  // 获取当前选中的索引
                    boolean isRemove = adapter.removeItem(item);
                    int dataCount = adapter.getData().size();  // 获取数据项数量

                    if (isRemove) {
                        if (dataCount == 0) {
                            showEmpty();  // 如果数据项为空，显示为空提示
                        } else {
                            listView.setSelection(Math.min(selectedIndex, dataCount - 1));  // 设置选中项
                        }
                    }
                    AppEventBus.post(11);
                }
            });
        }

    }

    public void requestListFocus() {
        listView.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the adapter's view mode first, then the grid: mode 1 uses the column count from
     * settings, mode 0 uses 6 columns when isBaseOnWidth() is true and 7 otherwise; other modes
     * keep the current layout manager.
     */
    public void updateLayoutManager(int layoutType) {
        adapter.setViewMode(layoutType);
        switch (layoutType) {
            case 1:
                listView.setLayoutManager(new V7GridLayoutManager(mContext, SettingsPrefs.getGridColumns().intValue()));
                break;
            case 0:
                listView.setLayoutManager(new V7GridLayoutManager(mContext, isBaseOnWidth() ? 6 : 7));
                break;
        }
    }

    public void setRootFirst(boolean rootFirst) {
        this.rootFirst = rootFirst;
    }

    public final void showContextMenu(final Integer itemIndex) {
        // -1 stands for the list's current selection, which may itself be negative when nothing is
        // selected; the guard in onSelect rejects that for move, delete and rename.
        final int index = itemIndex == -1 ? listView.getSelectedPosition() : itemIndex;
        final CloudDiskItems.Items item = (CloudDiskItems.Items) adapter.getItem(index);
        final List<MenuItem> menuItems = new ArrayList<>();
        String delLabel = SettingsPrefs.isMoveToTrash() ? "删除到回收站" : "彻底删除";
        menuItems.add(new MenuItem(10, "刷新"));
        menuItems.add(new MenuItem(11, " ▶ 播放第一集"));
        menuItems.add(new MenuItem(1, "创建文件夹"));
        menuItems.add(new MenuItem(0, delLabel));
        menuItems.add(new MenuItem(2, "移动到 ..."));
        menuItems.add(new MenuItem(4, "重命名"));
        menuItems.add(new MenuItem(12, "扩展名批量修改"));
        final SelectDialog<MenuItem> menuDialog = new SelectDialog<>(mContext);
        // item can be null, so the title falls back to an empty string; refresh and create folder
        // work without an item.
        final String itemName = item == null ? "" : item.getName();
        menuDialog.setTitle(itemName);
        menuDialog.setAdapter(new SelectDialogAdapter.OnItemSelectListener<MenuItem>() {
            @Override
            public void onSelect(MenuItem data, final int position) {
                // Only move, delete and rename need a selected entry; the other actions proceed
                // with a negative index.
                if (data.getId() == 2 || data.getId() == 4 || data.getId() == 0) { //移动、删除、重命名
                    if (index < 0) {
                        ToastUtil.show("请选择一个文件");
                        return;
                    }
                }
                // Remembered so the next menu opens on this row.
                menuPosition = position;
                switch (data.getId()) {
                    case 10:
                        dismissProgress();
                        // Reloads from the first page, then posts event 11.
                        refreshDirectory(getDirectory(), LoadType.REFRESH);
                        AppEventBus.post(11);
                        break;
                    case 0:
                        // With confirmation on, deleteItem runs only from the dialog's confirm
                        // button; otherwise it runs at once.
                        if (SettingsPrefs.isConfirmDelete()) {
                            // 弹出删除提示框
                            final ConfirmDialog deleteDialog = new ConfirmDialog(getContext(), "删除确认", "是否要删除 " + itemName + "?", "删除", "取消", new ConfirmDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    deleteItem(item);
                                }
                            });
                            deleteDialog.applyStyle();
                            deleteDialog.show();
                        } else {
                            // 直接删除
                            deleteItem(item);
                        }
                        break;
                    case 1:
                        InputDialog createDialog = new InputDialog(getContext(), R.drawable.icon_folder, "创建文件夹",
                                new InputCallback() {
                                    @Override
                                    public void onInput(Object value) {
                                        final String folderName = value.toString();
                                        // The new folder goes into the folder being shown: the
                                        // parent of the selected item, or the current directory
                                        // when nothing is selected.
                                        String parentFileId = item != null ? item.getParent_file_id() : getDirectory().getDirId();
                                        String folderDriveId = item != null ? item.getDrive_id() : getDirectory().getDriveId();
                                        // Success reloads the directory from its first page so the
                                        // new folder appears; failure only shows a toast with the
                                        // name.
                                        AliyunApi.getInstance().createFolder(folderDriveId, parentFileId, folderName, new AliyunApi.Callback<CreateFolderResp>() {
                                            @Override
                                            public void onFailure(HttpResponse<CreateFolderResp> response) {
                                                ToastUtil.show(String.format("创建文件夹失败: %s", folderName));
                                            }

                                            @Override
                                            public void onSuccess(HttpResponse<CreateFolderResp> response) {
                                                refresh();
                                            }
                                        });
                                    }
                                });
                        createDialog.show();
                        break;
                    case 2:
                        // The saved move target is used only when it is on the same drive as the
                        // item, otherwise browsing starts at root; for example, saved drive A and
                        // folder F opens at F for an item on drive A and at root for one on drive
                        // B.
                        final String defaultDirId = SettingsPrefs.getMoveDirId("root");
                        String curDriveId = SettingsPrefs.getMoveDriveId("");
                        String targetDirId = "root";
                        if (!TextUtils.isEmpty(curDriveId) && curDriveId.equals(item.getDrive_id())) {
                            targetDirId = defaultDirId;
                        }
                        // The title uses the name cut by StringUtil.ellipsize with a limit of 15
                        // and "..." appended.
                        String shortName = StringUtil.ellipsize(item.getName(), 15, "...");
                        final FileBrowseDialog dialog = new FileBrowseDialog(getActivity(), "移动[" + shortName + "]", targetDirId, item.getDrive_id(), true);
                        dialog.setCallback(new FileBrowseDialog.OnFileSelectListener() {
                            @Override
                            public void onFileSelected(final FolderChoice folderChoice) {
                                // Choosing the item's own parent is refused before any request is
                                // sent.
                                if (item.getParent_file_id().equals(folderChoice.getFileId())) {
                                    ToastUtil.show("不能移动到相同文件夹下");
                                    return;
                                }
                                // Saved before the request, so the next move dialog opens at this
                                // folder even if the move fails.
                                SettingsPrefs.setMoveDriveId(folderChoice.getDriveId());
                                SettingsPrefs.setMoveDirId(folderChoice.getFileId());
                                AliyunApi.getInstance().moveFile(item.getDrive_id(), item.getFile_id(), folderChoice.getDriveId(), folderChoice.getFileId(), new AliyunApi.Callback<FileMoveResp>() {
                                    @Override
                                    public void onFailure(HttpResponse<FileMoveResp> response) {
                                        ToastUtil.show(String.format("%s 移动失败", item.getName()));
                                    }

                                    @Override
                                    public void onSuccess(HttpResponse<FileMoveResp> response) {
                                        // The list is patched only while the activity lives; the
                                        // browse dialog is dismissed either way.
                                        if (isActivityAlive()) {
                                            adapter.removeItem(item);
                                            // 300 ms later the cursor goes back to the old index,
                                            // which now holds the entry that followed the moved
                                            // one.
                                            listView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listView.setSelection(index);
                                                }
                                            }, 300L);
                                            // Event 40 carries the item's old parent id and the
                                            // destination folder id.
                                            AppEventBus.post(40, new FolderEvent(item.getParent_file_id(), folderChoice.getFileId()));
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "fileBrowseDialog");
                        break;
                    case 4:
                        // The icon follows the entry type and the current name is passed along
                        // with the title.
                        InputDialog renameDialog = new InputDialog(getContext(),
                                "folder".equals(item.getType()) ? R.drawable.icon_folder : R.drawable.icon_file,
                                item.getName(), "重命名", new InputCallback() {
                                    @Override
                                    public void onInput(Object value) {
                                        final String newName = value.toString();
                                        AliyunApi.getInstance().renameFile(item.getDrive_id(), item.getFile_id(), newName, new AliyunApi.Callback<FileRenameResp>() {
                                            @Override
                                            public void onFailure(HttpResponse<FileRenameResp> response) {
                                                ToastUtil.show(String.format("%s 重命名失败", newName));
                                            }

                                            @Override
                                            public void onSuccess(HttpResponse<FileRenameResp> response) {
                                                ToastUtil.show(String.format("%s 重命名为 %s", item.getName(), newName));
                                                // A successful rename reloads the directory from the
                                                // first page so the new name and order show.
                                                refreshDirectory(getDirectory(), LoadType.REFRESH);
                                            }
                                        });
                                    }
                                });
                        renameDialog.show();
                        break;
                    case 11:
                        // Play-first is only posted as event 46; this fragment's event handler
                        // does not act on 46.
                        AppEventBus.post(46);
                        break;
                    case 12:
                        // Works on the shown directory, using the selected item's drive id.
                        BatchRenNameDialog batchRenNameDialog = new BatchRenNameDialog(getActivity(), 1, item.getDrive_id(), getDirectory().getDirId());
                        batchRenNameDialog.show(getActivity().getSupportFragmentManager(), "batchRenNameDialog");
                        break;
                }
                // Each action closes the menu here; only the guarded actions that returned early
                // with a toast leave it open.
                menuDialog.dismiss();
            }

            @Override
            public String getText(MenuItem menuItem) {
                return menuItem.getLabel();
            }
        }, new DiffUtil.ItemCallback<MenuItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull MenuItem oldItem, @NonNull MenuItem newItem) {
                // Both callbacks compare through MenuItem.equals, which looks at id only, so a
                // changed label alone counts as the same row.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull MenuItem oldItem, @NonNull MenuItem newItem) {
                return oldItem.equals(newItem);
            }
        }, menuItems, menuPosition, false);
        menuDialog.show();
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so events reach the fragment from
        // initData until it is destroyed.
        EventBus.getDefault().register(this);
        adapter = new CloudDiskItemAdapter(getContext(), this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ada, View view, int position) {
                // Clicks go through ClickTracker before the entry is opened.
                ClickTracker.track(view);
                CloudDiskItems.Items item = (CloudDiskItems.Items) ada.getItem(position);
                handleItemOpen(item);
            }
        });
        listView = (TvRecyclerView) findView(R.id.diskItemList);
        // 创建ListItemHelper实例并将其与TvRecyclerView相关联
        focusHelper = ListItemHelper.create(getActivity());
        // The helper is attached before the item listener is set, since onItemSelected calls it
        // for non-zero view modes.
        focusHelper.attach(listView);
        listView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView recyclerView, View view, int position) {
                // Leaving a row scales it back to normal size in both view modes.
                if (adapter.getViewMode() == 0) {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                            .setInterpolator(new BounceInterpolator()).start();
                } else {
                    // 恢复view的大小
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                            .setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView recyclerView, View view, int position) {
                // Mode 0 grows the selected card by 10 percent; other modes grow the row by 2
                // percent and pass it to focusHelper.
                if (adapter.getViewMode() == 0) {
                    //更改view的大小
                    view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300)
                            .setInterpolator(new BounceInterpolator()).start();
                } else {
                    focusHelper.onItemFocused(view);
                    // 更改view的大小
                    view.animate().scaleX(1.02f).scaleY(1.02f).setDuration(300)
                            .setInterpolator(new BounceInterpolator()).start();
                }
                // 1-based for the count label; updateCountLabel then recomputes it from the list's
                // own selection.
                selectedIndex = position + 1;
                updateCountLabel();
            }

            @Override
            public void onItemClick(TvRecyclerView recyclerView, View view, int position) {

            }
        });

        listView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored until the first page has filled the directory, so it cannot
                // run beside the initial load.
                if (getDirectory().getCloudDiskItems() == null || getDirectory().getCloudDiskItems().isEmpty()) {
                    return;
                }
                loadPage(getDirectory(), LoadType.LOADMORE);
            }
        });
        listView.setAdapter(adapter);
        // 向上切换焦点的视图
        listView.setNextFocusUpId(R.id.ivPlayList);
        // Thumbnail display and the category filter are taken from settings and DriveApi before
        // the first load.
        adapter.setShowFolderThumb(SettingsPrefs.isShowDetails());
        adapter.setCategoryFilter(DriveApi.getInstance().getFileTypeFilter());
        // The list or grid mode saved under "fileListType" in Hawk, default 0.
        int layoutType = Hawk.get("fileListType", 0);
        updateLayoutManager(layoutType);
        itemCountView = (TextView) findView(R.id.tvItemNum);
        setLoadingView(findView(R.id.diskItemList));
        // The adapter receives the session AliyunApi currently holds.
        adapter.setSession(AliyunApi.getInstance().getSession());
        // With no folder item this page shows the drive root, named "首页" with no parent and id
        // "root"; otherwise it shows the given folder on its own drive.
        if (folderItem == null) {
            currentDir = new DiskDirectory("首页", null, "root");
            // FORWARD is not CURRENT, so this reaches loadPage the same way the folder branch
            // does.
            refreshDirectory(currentDir, LoadType.FORWARD);
        } else {
            currentDir = new DiskDirectory(folderItem.getName(), folderItem.getParent_file_id(), folderItem.getFile_id());
            currentDir.setDriveId(folderItem.getDrive_id());
            loadPage(currentDir, LoadType.FORWARD);
        }
    }

    /**
     * Builds "selected/total" from the list's own 1-based selection: row 4 of 20 gives "5/20", an
     * empty list gives "0/0", and a selection past the end gives "0/N".
     */
    public final void updateCountLabel() {
        List<CloudDiskItems.Items> items = adapter.getData();
        int listIndex = listView.getSelectedPosition();
        if (items.isEmpty()) {
            selectedIndex = 0;
        } else if (listIndex >= items.size()) {
            selectedIndex = 0;
        } else {
            selectedIndex = listIndex + 1;
        }
        countText = String.format("%d/%d", selectedIndex, items.size());
        // countText is kept even when the activity is gone; only the display is skipped.
        if (isActivityAlive())
            homeActivity.setItemCountText(countText);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.track(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main constructor: the activity receives breadcrumb and count updates, and items is the
     * folder to list or null for the root.
     */
    public CloudDiskFragment(TvHomeActivity tvHomeActivity, CloudDiskItems.Items items) {
        this.homeActivity = tvHomeActivity;
        this.folderItem = items;
        // Read once here, so a later settings change needs setRootFirst or a new fragment.
        rootFirst = SettingsPrefs.isResourceFolderFirst();
    }

    /**
     * Maps 0 to 5 to name, time and size, each with ↑ then ↓; any other value, negatives included,
     * gets the size ↓ label.
     */
    public String getSortLabel(int order) {
        if (order == 0) {
            return "名称 ↑";
        } else if (order == 1) {
            return "名称 ↓";
        } else if (order == 2) {
            return "时间 ↑";
        } else if (order == 3) {
            return "时间 ↓";
        } else if (order == 4) {
            return "大小 ↑";
        } else {
            return "大小 ↓";
        }
    }

    /**
     * One context-menu row: id selects the action in showContextMenu and label is the text the
     * dialog shows.
     */
    public static class MenuItem {
        public int id;
        public String label;

        public MenuItem(int id, String label) {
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
         * Equality and hash use only id, so two items with the same id and different labels count
         * as the same row.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            MenuItem menuItem = (MenuItem) obj;
            return id == menuItem.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the list takes focus back so the remote moves through
        // it at once; before initData listView is still null, hence the check.
        if (!hidden) {
            if (listView != null) {
                listView.requestFocus();
            }
        }
    }
}
