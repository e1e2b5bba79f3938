/*
 * Shows a cloud-disk folder as a focusable TV list and handles browsing, playback and file actions
 * on it. All navigation goes through navigate. CURRENT and BACK redisplay an entry already cached
 * in DirStack; other types call loadPage, which fetches 200 items per request by marker and pushes
 * the entry only after a FORWARD load succeeds. The items on screen are also kept in the static
 * currentItems list, which playback and subtitle lookup read. Menu, sort and event actions come
 * back into navigate with REFRESH, and the EventBus registration in initData is paired with the
 * unregistration in onDestroy.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.ClickUtil;
import androidx.base.DirEntry;
import androidx.base.DirStack;
import org.greenrobot.eventbus.EventBus;
import androidx.base.ExternalPlayer;
import androidx.base.HttpResponse;
import androidx.base.LoadType;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.PathUtil;
import androidx.base.RecordUtil;
import androidx.base.SelectDialog;
import androidx.base.SettingsPrefs;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.SubtitleUtil;
import androidx.base.ToastUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.FileTrashResp;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.activity.PlayAudioActivity;
import com.welsatra.cloudisk.tv.ui.activity.PlayImageActivity;
import com.welsatra.cloudisk.tv.ui.adapter.CloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.PathItemAdapter;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CloudDiskFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Items of the directory last shown, shared statically with any code that calls
     * currentItems(). It is set on a first-page load or when a cached entry is redisplayed, but
     * not when later pages are appended.
     */
    public static List<CloudDiskItems.Items> currentItems;
    public TvRecyclerView diskList;
    public CloudDiskItemAdapter diskAdapter;
    public TvRecyclerView pathList;
    public PathItemAdapter pathAdapter;
    public ImageView playListIcon; // 全部播放按钮
    public TextView itemCountView;
    /**
     * In applyLayout, 0 selects the grid and 1 the linear list; the value is saved under the Hawk
     * key fileListType.
     */
    public int listType = 0; // 列表类型
    /**
     * Set by the cut menu action, read by paste, and reset to null by PasteCallback after a
     * successful move. Navigation does not clear it, so it can be pasted into another folder.
     */
    public CloudDiskItems.Items selectedItem = null; // 剪切的文件
    /**
     * Row of the action menu chosen last; MenuSelectListener stores it and showItemMenu opens the
     * dialog with that row selected.
     */
    public int menuSelectPos = 0; // 记录选中的菜单项

    /**
     * 1-based index of the focused row shown in the count text, or 0 when there is no valid
     * selection.
     */
    public int displayPos = 0; // 显示的位置

    /**
     * These static helpers give the listener and callback classes in this package access to the
     * fragment's context, sort labels, navigation, cut item and delete action.
     */
    public static Context getFragmentContext(CloudDiskFragment fragment) {
        return fragment.mContext;
    }

    public static String getSortLabelOf(CloudDiskFragment fragment, int value) {
        return fragment.orderLabel(value);
    }

    public static void navigateTo(CloudDiskFragment fragment, DirEntry currentDir, LoadType loadType) {
        fragment.navigate(currentDir, loadType);
    }

    public static CloudDiskItems.Items getSelectedItem(CloudDiskFragment fragment) {
        return fragment.selectedItem;
    }

    public static CloudDiskItems.Items setSelectedItem(CloudDiskFragment fragment, CloudDiskItems.Items item) {
        fragment.selectedItem = item;
        return item;
    }

    public static void deleteItemAction(CloudDiskFragment fragment, CloudDiskItems.Items item) {
        fragment.deleteItem(item);
    }

    /**
     * Saves the parent folder id of the first item through PathUtil; a null or empty list saves
     * nothing.
     */
    public final void rememberParent(List<CloudDiskItems.Items> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        PathUtil.saveParentId(items.get(0).getParent_file_id());
    }

    /**
     * Milliseconds to wait before restoring a selection: 5 per row, capped at 3000. Row 40 gives
     * 200 ms; row 1000 would give 5000 and is cut to 3000.
     */
    public final long scrollDelay(int pos) {
        int value = pos * 5;
        value = value > 3000 ? 3000 : value;
        LogUtil.log("选择位置: %d, 延时: %d", pos, value);
        return value;
    }

    // 检查目录是否包含视频
    public final boolean hasVideo(List<CloudDiskItems.Items> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        // Compares the category exactly with "video" and returns at the first hit, whereas the
        // click handler matches with contains.
        for (int i = 0; i < items.size(); i++) {
            String category = items.get(i).getCategory();
            if ("video".equals(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the saved list type, wires the focus hints, and makes a click cycle the type and
     * relayout the list.
     */
    public final void initListTypeButton() {
        listType = Hawk.get("fileListType", 0);
        ImageView listTypeView = (ImageView) findViewById(R.id.ivListType);
        listTypeView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                postHintEvent("列表类型");
            } else {
                postHintEvent("");
            }
        });
        updateListIcon(listTypeView);
        listTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 0 → 1 → 0; any value of 2 or more wraps to 0.
                listType++;
                if (listType >= 2) {
                    listType = 0;
                }
                updateListIcon(listTypeView);
                // Saved through Hawk so that initData restores the same layout next time with
                // Hawk.get("fileListType").
                Hawk.put("fileListType", listType);
                applyLayout(listType);
            }
        });
    }

    /**
     * Builds the horizontal breadcrumb row from DirStack entries; clicking any crumb other than
     * the current one goes back.
     */
    public final void initPathList() {
        pathAdapter = new PathItemAdapter();
        pathList = (TvRecyclerView) findViewById(R.id.tvRecyclerPath);
        pathList.setOnFocusChangeListener((v, hasFocus) -> LogUtil.log("获取焦点:%d", hasFocus ? 1 : 0));
        pathAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // 判断是否是当前目录
            if (DirStack.isCurrent(position)) {
                return;
            }
            // 点击文件夹进入
            DirEntry item = DirStack.getAt(position + 1);
            if (item == null || item.getDirId() == null) {
                return;
            }
            navigate(item, LoadType.BACK);
        });
        pathList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        pathList.setAdapter(pathAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pathList.setLayoutManager(layoutManager);
    }

    /**
     * Shows the current sort label and, on click, opens the sort dialog through
     * OrderClickListener.
     */
    public final void initOrderButton() {
        TextView orderView = (TextView) findViewById(R.id.tvOrderBy);
        orderView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                postHintEvent("文件排序");
            } else {
                postHintEvent("");
            }
        });
        // The label comes from ApiCallback's order, which OrderSelectListener sets together with
        // the Hawk value fileListOrder.
        orderView.setText(orderLabel(ApiCallback.getInstance().getFileOrder()));
        orderView.setOnClickListener(new OrderClickListener(this, orderView));
    }

    /**
     * Focus shows a hint, and a click runs playAll.
     */
    public final void initPlayListButton() {
        playListIcon = (ImageView) findViewById(R.id.ivPlayList);
        playListIcon.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                postHintEvent("顺序播放视频");
            } else {
                postHintEvent("");
            }
        });
        playListIcon.setOnClickListener(this::playAll);
    }

    public static CloudDiskFragment newInstance() {
        return new CloudDiskFragment();
    }

    // 事件通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object eventData = event.data;
        // Handled types: 1 goes back one level, 10 resets the stack and reloads the root, 4
        // focuses the first row, and 2 carries a KeyEvent. Other types are ignored.
        switch (event.type) {
            case 1:
                navigate(null, LoadType.BACK);
                break;
            case 10:
                DirStack.clear();
                // The stack is cleared first so the root entry becomes the base again; loadPage's
                // success path pushes it because the type is FORWARD.
                navigate(new DirEntry("首页", null, "root"), LoadType.FORWARD);
                break;
            case 4:
                diskList.setSelection(0);
                break;
            case 2:
                KeyEvent keyEvent = (KeyEvent) eventData;
                // Only the key-down half of a press is handled, so one press opens the menu once.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return;
                }
                int keyCode = keyEvent.getKeyCode();
                // 显示菜单
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                    showItemMenu();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_disk;
    }

    /**
     * Registers for events, builds the file list and its listeners, the breadcrumbs and buttons,
     * applies the saved layout, and loads the root folder.
     */
    @Override
    public void initData() {
        // 注册事件
        EventBus.getDefault().register(this);
        // 初始化列表
        diskAdapter = new CloudDiskItemAdapter(getContext());
        // Folders are entered. Files open a player or viewer chosen by category and MIME type;
        // files matching none of these do nothing.
        diskAdapter.setOnItemClickListener((adapter, view, pos) -> {
            CloudDiskItems.Items item = (CloudDiskItems.Items) adapter.getItem(pos);
            String type = item.getType();
            if ("folder".equals(type)) {
                // 点击文件夹进入
                DirStack.current().setSelectPos(pos);
                // The row index is saved on the current entry before moving, so a later BACK can
                // restore focus to it.
                navigate(new DirEntry(item.getName(), item.getParent_file_id(), item.getFile_id()), LoadType.FORWARD);
            } else if ("file".equals(type)) {
                ClickUtil.onViewClick(view);
                String category = item.getCategory();
                String mimeType = item.getMime_type();
                // A video category or the generic application/octet-stream MIME type both lead to
                // video playback, with subtitles matched from the current listing.
                if (category.contains("video") || mimeType.equals("application/octet-stream")) {
                    Bundle bundle = new Bundle();
                    // 设置字幕
                    ArrayList<SubTitleItem> subTitleItems = SubtitleUtil.findSubtitles(currentItems(), item);
                    // 视频
                    VideoItem videoItem = NumberText.toVideoItem(item);
                    // 播放视频
                    bundle.putParcelable("videoItem", videoItem);
                    bundle.putParcelableArrayList("subTitleItems", subTitleItems);
                    // 跳转到播放页
                    int playerType = SettingsPrefs.getThirdPlayerStrategy();
                    // Strategies 0 and 1 use the built-in player and 2 the external one; any other
                    // value starts nothing.
                    if (playerType == 0 || playerType == 1) {
                        NumberText.startPlayer(getActivity(), bundle);
                    } else if (playerType == 2) {
                        ExternalPlayer.play(getActivity(), videoItem, subTitleItems);
                    }
                } else if (category.contains("audio")) {
                    ClickUtil.onViewClick(view);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("audioItem", item);
                    jumpActivity(PlayAudioActivity.class, bundle);
                } else if (category.contains("image")) {
                    ClickUtil.onViewClick(view);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("imageItem", item);
                    jumpActivity(PlayImageActivity.class, bundle);
                }
            }
        });
        diskList = (TvRecyclerView) findViewById(R.id.diskItemList);
        diskList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // 恢复原大小
                if (diskAdapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f)
                            .setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f)
                            .setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // 放大效果
                if (diskAdapter.getViewMode() == 0) {
                    // The focused row grows by 5% in grid mode and 1% in list mode, and
                    // onItemPreSelected scales the previous row back to 1.0. The count text is
                    // then refreshed.
                    itemView.animate().scaleX(1.05f).scaleY(1.05f)
                            .setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.01f).scaleY(1.01f)
                            .setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
                // 更新item数量
                displayPos = position + 1;
                updateCountText();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        diskList.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only when the current entry already holds items; loadPage
                // itself stops once no next marker is left.
                DirEntry topSnake = DirStack.current();
                // 加载下一页
                if (topSnake.getCloudDiskItems() != null && !topSnake.getCloudDiskItems().isEmpty()) {
                    loadPage(topSnake, LoadType.LOADMORE);
                }
            }
        });
        diskList.setAdapter(diskAdapter);
        // 初始化面包屑
        initPathList();
        initOrderButton();
        // 初始化列表类型选项
        initListTypeButton();
        initPlayListButton();
        // The adapter exists before applyLayout sets its view mode. itemCountView is found before
        // navigate starts a load whose callbacks call updateCountText.
        applyLayout(Hawk.get("fileListType", 0));
        // 获取到当前列表的item总数
        itemCountView = (TextView) findViewById(R.id.tvItemNum);
        // 设置焦点
        setDefaultFocus(findViewById(R.id.diskItemList));
        // 加载云盘列表
        navigate(new DirEntry("首页", null, "root"), LoadType.FORWARD);
    }

    /**
     * Plays the listing as a playlist if it holds at least one video. It saves the parent id,
     * finds subtitles for the first item, and starts the player with isPlayList set and no
     * videoItem.
     */
    private void playAll(View view) {
        if (!hasVideo(currentItems())) {
            ToastUtil.show("没有可播放的视频");
            return;
        }
        // 记住当前列表的parentId
        rememberParent(currentItems());
        // 播放所有视频,传递第一个视频
        CloudDiskItems.Items firstItem = currentItems().get(0);
        ArrayList<SubTitleItem> subTitleItems = SubtitleUtil.findSubtitles(currentItems(), firstItem);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPlayList", true);
        bundle.putParcelableArrayList("subTitleItems", subTitleItems);
        NumberText.startPlayer(getActivity(), bundle);
    }

    /**
     * Shows a directory. CURRENT and BACK redisplay items cached in DirStack without a request;
     * any other type goes to loadPage with currentDir, which is the only path that reads
     * currentDir.
     */
    public final void navigate(DirEntry currentDir, LoadType loadType) {
        if (loadType == LoadType.CURRENT) {
            pathAdapter.setNewData(DirStack.getAll());
            DirEntry current = DirStack.current();
            diskAdapter.setNewData(current.getCloudDiskItems());
            setCurrentItems(current.getCloudDiskItems());
            updateCountText();
            // Focus returns to the saved row after scrollDelay, so a row 100 places down waits 500
            // ms.
            diskList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    diskList.setSelection(current.getSelectPos());
                }
            }, scrollDelay(current.getSelectPos()));
            return;
        }

        if (loadType == LoadType.BACK) {
            // At the root nothing is popped and the screen is left as it is.
            if (DirStack.isRoot()) {
                // 退出到首页
                return;
            }
            DirEntry pop = DirStack.pop();
            if (pop != null) {
                // 返回上一页
                pathAdapter.setNewData(DirStack.getAll());
                DirEntry current = DirStack.current();
                diskAdapter.setNewData(current.getCloudDiskItems());
                setCurrentItems(current.getCloudDiskItems());
                updateCountText();
                if (!currentItems().isEmpty()) {
                    showSuccess();
                }
                diskList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        diskList.setSelection(current.getSelectPos());
                    }
                }, scrollDelay(current.getSelectPos()));
            }
            return;
        }
        loadPage(currentDir, loadType);
    }

    /**
     * Fetches one page of 200 items for the entry. A first read replaces the list and, for
     * FORWARD, pushes the entry; later reads append using the stored next marker. The entry's
     * reading flag and the synchronized lock stop a second request for the same entry while one is
     * in flight.
     */
    public final synchronized void loadPage(final DirEntry tempSnake, LoadType loadType) {
        if (tempSnake.isReading()) {
            LogUtil.log("正在读取，等待读取完成");
            return;
        }

        // REFRESH forces a first read, so the list is reloaded from the start with a null marker.
        if (loadType == LoadType.REFRESH) {
            tempSnake.setFirstRead(true);
        }

        // 首次读取显示加载，否则没有下一页标记时不再读取
        String marker = tempSnake.isFirstRead() ? null : tempSnake.getNextMark();
        // On a first read the marker is null and showLoading runs. On a later read with an empty
        // next marker the method returns, because there is no further page.
        if (tempSnake.isFirstRead()) {
            showLoading();
        } else if (TextUtils.isEmpty(marker)) {
            return;
        }
        tempSnake.setReading(true);
        // The folder listed is the entry's id, with a page size of 200.
        ApiCallback.getInstance().listFiles(tempSnake.getDirId(), 200, marker, new ApiCallback.ResponseCallback<CloudDiskItems>() {
            @Override
            public void onError(HttpResponse<CloudDiskItems> failure) {
                // The reading flag is cleared so the entry can be read again. firstRead is left as
                // it was, so a failed first load retries from the start.
                super.onError(failure);
                diskList.setLoadMoreComplete();
                tempSnake.setReading(false);
                updateCountText();
                if (tempSnake.isFirstRead()) {
                    showEmpty();
                }
            }

            @Override
            public void onSuccess(HttpResponse<CloudDiskItems> success) {
                CloudDiskItems response = success.body();
                List<CloudDiskItems.Items> values = response.getItems();
                // The next marker is stored first so that the following LOADMORE continues after
                // this page.
                tempSnake.setNextMark(response.getNext_marker());
                if (tempSnake.isFirstRead()) {
                    setCurrentItems(values);
                    // Only FORWARD pushes; REFRESH and other types reload the entry in place
                    // without pushing.
                    if (loadType == LoadType.FORWARD) {
                        DirStack.push(tempSnake);
                    }
                    pathAdapter.setNewData(DirStack.getAll());
                    diskAdapter.setNewData(values);
                } else {
                    // Later pages are appended to the adapter only; currentItems is not reassigned
                    // here.
                    diskAdapter.addData(values);
                }
                LogUtil.log("读:%d,共:%d,nextMark:%s", values.size(), currentItems().size(), response.getNext_marker());
                // Caches currentItems() on the entry so that CURRENT and BACK can redisplay it
                // without a request.
                tempSnake.setCloudDiskItems(currentItems());
                updateCountText();
                // An empty first page calls showEmpty; an empty later page changes nothing on
                // screen.
                if (!values.isEmpty()) {
                    showSuccess();
                    if (tempSnake.isFirstRead()) {
                        diskList.setSelection(0);
                    }
                    onItemsLoaded(tempSnake, response);
                } else if (tempSnake.isFirstRead()) {
                    showEmpty();
                }
                // The flags are cleared last, after the list is updated, and then the load-more
                // state is completed.
                tempSnake.setFirstRead(false);
                tempSnake.setReading(false);
                diskList.setLoadMoreComplete();
            }
        });
    }

    /**
     * Called after each non-empty page with the entry and its response; the body is empty.
     */
    public final void onItemsLoaded(DirEntry currentDir, CloudDiskItems response) {
    }

    // 删除文件
    public final void deleteItem(CloudDiskItems.Items fileTrash) {
        // Moves the item to trash. On success it removes the file's saved record and path entry,
        // drops the row and refocuses the same index; on failure it only shows a message.
        showLoading();
        ApiCallback.getInstance().trashFile(fileTrash.getFile_id(), new ApiCallback.ResponseCallback<FileTrashResp>() {
            @Override
            public void onError(HttpResponse<FileTrashResp> failure) {
                showSuccess();
                ToastUtil.show("删除文件失败");
            }

            @Override
            public void onSuccess(HttpResponse<FileTrashResp> success) {
                showSuccess();
                RecordUtil.remove(fileTrash.getFile_id());
                PathUtil.removeFile(fileTrash.getFile_id());
                // Read before removal so focus can return to the same index afterwards.
                int pos = diskList.getSelectedPosition();
                // The refocus runs only if the adapter found and removed the item, and it is
                // skipped once the list has become empty.
                if (diskAdapter.removeItem(fileTrash)) {
                    diskList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!diskAdapter.getData().isEmpty()) {
                                diskList.setSelection(pos);
                            }
                        }
                    }, scrollDelay(pos));
                }
                // Event 11 is posted after every successful trash call, even when the row was not
                // in the adapter.
                AppEventBus.post(11);
            }
        });
    }

    // 更新文件数量文本
    public final void updateCountText() {
        // Writes "position/total项". With 10 items and the third row focused it shows 3/10项; with
        // no items, or a selection past the end, the position is 0.
        List<CloudDiskItems.Items> items = diskAdapter.getData();
        int selectedPosition = diskList.getSelectedPosition();
        if (items.isEmpty()) {
            displayPos = 0;
        } else if (selectedPosition >= items.size()) {
            displayPos = 0;
        } else {
            displayPos = selectedPosition + 1;
        }
        itemCountView.setText(String.format("%d/%d项", displayPos, items.size()));
    }

    // 提示
    public final void postHintEvent(String msg) {
        // Sends the hint text as event 17; an empty string is sent when focus leaves.
        AppEventBus.postWithData(17, msg);
    }

    // 应用布局
    public final void applyLayout(int value) {
        // Sets the adapter's view mode even for values other than 0 or 1, but only 0 and 1 change
        // the layout manager.
        diskAdapter.setViewMode(value);
        switch (value) {
            case 0:
                // The grid has 6 columns when isBaseOnWidth() is true and 7 otherwise.
                int spanCount = isBaseOnWidth() ? 6 : 7;
                diskList.setLayoutManager(new V7GridLayoutManager(mContext, spanCount));
                break;
            case 1:
                diskList.setLayoutManager(new V7LinearLayoutManager(mContext));
                break;
        }
    }

    // 更新列表类型图标
    public final void updateListIcon(ImageView view) {
        // listType 0 shows icon_list, and any other value shows icon_grid.
        if (this.listType == 0) {
            view.setImageResource(R.drawable.icon_list);
        } else {
            view.setImageResource(R.drawable.icon_grid);
        }
    }

    // 显示菜单
    public final void showItemMenu() {

        // Builds the six-action menu for the focused row. When the position is negative,
        // MenuSelectListener refuses the actions that need a row; a null item gives an empty
        // title.
        int position = diskList.getSelectedPosition();
        CloudDiskItems.Items selectedItem = (CloudDiskItems.Items) diskAdapter.getItem(position);
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(1, "创建文件夹"));
        menuItems.add(new MenuItem(2, "剪切"));
        menuItems.add(new MenuItem(3, "粘贴"));
        menuItems.add(new MenuItem(4, "重命名"));
        // Ids do not follow the display order: delete is 0 and refresh is 10, and
        // MenuSelectListener switches on these ids.
        menuItems.add(new MenuItem(0, "彻底删除"));
        menuItems.add(new MenuItem(10, "刷新"));

        SelectDialog<MenuItem> itemOrder = new SelectDialog<>(mContext);
        // The folder id is captured now and later used as the parent of a new folder.
        String parentDir = DirStack.current().getDirId();
        String itemName = selectedItem == null ? "" : selectedItem.getName();
        itemOrder.setTip(itemName);
        // Menu rows match by id only, through MenuItem.equals.
        itemOrder.setMenuItems(new MenuSelectListener(this, position, itemName, selectedItem, parentDir, itemOrder), new DiffUtil.ItemCallback<MenuItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull MenuItem oldItem, @NonNull MenuItem newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull MenuItem oldItem, @NonNull MenuItem newItem) {
                return oldItem.equals(newItem);
            }
        }, menuItems, menuSelectPos, false);
        itemOrder.show();
    }

    // 菜单项
    public class MenuItem {
        /**
         * Action code that MenuSelectListener switches on. Equality and hash use it alone, so two
         * items with the same id and different labels are equal.
         */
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MenuItem menuItem = (MenuItem) o;
            return id == menuItem.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * Maps sort codes 0–5 to name, time and size, each ascending then descending. Any other value,
     * including a negative one, falls through to size descending.
     */
    public final String orderLabel(int value) {
        if (value == 0) {
            return "名称 ↑";
        } else if (value == 1) {
            return "名称 ↓";
        } else if (value == 2) {
            return "时间 ↑";
        } else if (value == 3) {
            return "时间 ↓";
        } else if (value == 4) {
            return "大小 ↑";
        } else {
            return "大小 ↓";
        }
    }

    /**
     * Synchronized static setter for the shared listing. It stores the list reference passed in,
     * so later changes to that list are seen here too.
     */
    public static synchronized void setCurrentItems(List<CloudDiskItems.Items> items) {
        currentItems = items;
    }

    public static List<CloudDiskItems.Items> currentItems() {
        // Never returns null. When nothing is set yet it returns a fresh empty list, so changes
        // made to that list are not kept.
        return currentItems == null ? new ArrayList<CloudDiskItems.Items>() : currentItems;
    }

    @Override
    public void onClick(View v) {
        // Only passes the view to ClickUtil.onViewClick.
        ClickUtil.onViewClick(v);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

}
