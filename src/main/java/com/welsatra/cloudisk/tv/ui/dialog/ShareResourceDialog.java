/*
 * Shows a shared folder in a TV dialog, lets the user browse it and pick items, copies them to
 * their drive, and then plays or records what was copied. Browsing is a stack: each breadcrumb tab
 * that is added creates a ShareFileDiskFragment and pushes it on fragmentStack, and each removed
 * tab pops one, so the buttons and keys act on the last fragment. Saving runs as a chain of
 * callbacks: a resource folder under root, then a per-share subfolder, then a batch copy. After
 * that comes either an immediate result or one-second polls through PollTask and PollCallback,
 * which share this dialog's poll counters and folder ids. When the save ends, the dialog offers
 * playback and writes the share record used for update checks.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.base.b1;
import androidx.base.AppDatabase;
import androidx.base.bf1;
import androidx.base.c1;
import androidx.base.co0;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.ShareRecordDao;
import androidx.base.hz0;
import androidx.base.SortHelper;
import androidx.base.ToastUtil;
import androidx.base.k21;
import androidx.base.l21;
import androidx.base.NavState;
import androidx.base.ShareLinkParser;
import androidx.base.q6;
import androidx.base.qx0;
import androidx.base.r6;
import androidx.base.wx0;
import androidx.base.xi0;
import androidx.base.DiskManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.CreateFolderResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.ShareFileDiskFragment;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.widget.BreadCrumbsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareResourceDialog extends BaseTvDialog implements DialogInterface.OnKeyListener {
    public wx0 shareInfo;
    /**
     * Holds one fragment per breadcrumb level, root first. getCurrentFragment reads the last
     * entry, so the list must hold a fragment before any button or key handler runs.
     */
    public final LinkedList<BaseLazyFragment> fragmentStack = new LinkedList<>();
    public Button btnSaveAll;
    public Button btnSelectAll;
    public Button btnUnSelectAll;
    public Button btnReverseSelect;
    public Button btnSave;
    public Button btnSort;
    public View btnPlay;
    public TextView chooseNumView;
    /**
     * Holds the argument a save handler passed to getItems, so that playSavedVideo reads the same
     * list again: false after the save-all button, true after saving the selection.
     */
    public boolean isSaveAll = false;
    /**
     * Set by copyItemsToFolder when more than one item is copied and the first is a folder; the
     * save then ends with a toast instead of the play dialog.
     */
    public boolean toastOnly = false;
    public boolean pendingFlag = false;
    public BreadCrumbsView breadCrumbsView;
    public String shareCode;
    /**
     * Id of the per-share subfolder the last copy went into; playSavedVideo and
     * showPlayDialogForSaved read it.
     */
    public String shareFolderId;
    /**
     * Id of the fixed-name resource folder under root, set just before copyItemsToFolder runs.
     */
    public String targetFolderId;
    /**
     * Poll limit checked by PollCallback. pollCount is reset to 0 when a batch copy reply arrives
     * and goes up by one for each unfinished status.
     */
    public int maxPollCount = 60;
    public int pollCount = 0;
    /**
     * Set by PollTask from the copy result. When it is not empty, showPlayDialog lists this id
     * instead of the folder id it looked up.
     */
    public String asyncFileId = null;
    public FragmentActivity activity;

    public ShareResourceDialog(FragmentActivity activity, wx0 item) {
        this.activity = activity;
        this.shareInfo = item;
    }

    // ─── helpers ───────────────────────────────────────────────────────

    @Nullable
    public static String resolveAccountId() {
        // Falls back to DiskManager.getDefaultDriveId() when DiskManager.getResourceDriveId() is empty. The result may still be null.
        String accountId = DiskManager.getResourceDriveId();
        // TextUtils.isEmpty is true for both null and an empty string, so either one falls back.
        return TextUtils.isEmpty(accountId)
                ? DiskManager.getDefaultDriveId()
                : accountId;
    }

    // ─── button click handlers ────────────────────────────────────────

    private void onPlayClicked(View v) {
        // The tip is shown only while SettingsPrefs.isShowPlayShareTip() holds. Otherwise playback starts at once.
        if (SettingsPrefs.isShowPlayShareTip()) {
            bf1 tipDialog = new bf1(this.getContext(),
                    "说明",
                    "    1. 【直接播放】是【省空间】的观看方式，播放时会转存当前分享文件夹的一个视频到资源盘【首页-小白云盘资源】中进行播放， 播放完成之后成会继续播放列表中的下一个视频并自动删除观看过的视频\n"
                            + "    2. 播放顺序：按文件名升序排列后播放第一个视频，如果有选择视频，播放选择的第一个视频\n"
                            + "    3. 播放历史：保存到【观看历史】中，也可从搜索界面的【转存历史】中找到\n"
                            + "    4. 需要剩余空间 = （当前播放文件大小 + 上次播放文件大小）x 设备数\n"
                            + "    5. 此功能不支持播放记录云同步\n"
                            + "    6. 如遇易和谐资源请先转存",
                    "▶ 播放", "取消",
                    true, "不再显示", false,
                    new bf1.f() {
                        @Override
                        public void a() {
                            playShare();
                        }

                        @Override
                        public void b(boolean b) {
                            // The callback's flag is stored negated, so a true value turns the tip
                            // off for later clicks.
                            SettingsPrefs.setShowPlayShareTip(!b);
                        }
                    });
            tipDialog.show();
            tipDialog.f();
        } else {
            playShare();
        }
    }

    /**
     * Saves the list from getItems(false). The empty check returns before any request is sent and
     * before the buttons are disabled.
     */
    private void onSaveAllClicked(String accountId, View v) {
        List<CloudDiskItems.Items> items = getCurrentFragment().getItems(false);
        if (items.isEmpty()) {
            ToastUtil.show("没有找到分享文件");
            return;
        }
        isSaveAll = false;
        // The buttons are disabled before the folder request so that a second click cannot start
        // another save; showSaveEnded enables them again when the save ends.
        showSavingState();
        // Requests a folder with the fixed resource name under root. Its file id becomes
        // targetFolderId and the copy continues inside it, while a failure ends the save as
        // failed.
        b1.m().g(accountId, "root", "小白云盘资源", new b1.h0<CreateFolderResp>() {
            @Override
            public void a(qx0<CreateFolderResp> response) {
                showSaveFailed();
                ToastUtil.show(String.format("文件夹[%s]创建失败", "小白云盘资源"));
            }

            @Override
            public void b(qx0<CreateFolderResp> response) {
                targetFolderId = response.a().getFileId();
                copyItemsToFolder(items);
            }
        });
    }

    /**
     * Runs the same chain as onSaveAllClicked, but for the list from getItems(true) and with
     * isSaveAll set to true.
     */
    private void onSaveClicked(String accountId, View v) {
        List<CloudDiskItems.Items> items = getCurrentFragment().getItems(true);
        if (items.isEmpty()) {
            ToastUtil.show("请选择需要转存的文件");
            return;
        }
        isSaveAll = true;
        showSavingState();
        b1.m().g(accountId, "root", "小白云盘资源", new b1.h0<CreateFolderResp>() {
            @Override
            public void a(qx0<CreateFolderResp> response) {
                showSaveFailed();
                ToastUtil.show(String.format("文件夹[%s]创建失败", "小白云盘资源"));
            }

            @Override
            public void b(qx0<CreateFolderResp> response) {
                targetFolderId = response.a().getFileId();
                copyItemsToFolder(items);
            }
        });
    }

    private void onSelectAllClicked(View v) {
        getCurrentFragment().selectAll();
    }

    private void onUnSelectAllClicked(View v) {
        getCurrentFragment().clearAllChecked();
    }

    private void onReverseSelectClicked(View v) {
        getCurrentFragment().toggleSelectAll();
    }

    private void onSortClicked(View v) {
        SortHelper.toggleSortType();
        refreshSortButton();
        getCurrentFragment().reloadFolder();
    }

    // ─── fragment management ──────────────────────────────────────────

    public BaseLazyFragment addBreadCrumbFragment(BreadCrumbsView.Tab tab) {
        // The tab carries its navigation state under the key "item", which addCrumb puts there. A
        // tab without it gets no fragment: the method returns null and fragmentStack stays
        // unchanged.
        Object tag = tab.getExtras().get("item");
        if (tag == null) {
            return null;
        }
        // addCrumb accepts any k21, but this cast needs the value to be a NavState, which is what
        // initView passes.
        NavState navState = (NavState) tag;
        ShareFileDiskFragment fragment = new ShareFileDiskFragment(navState, this);

        // The hide is committed on its own and not added to the back stack, so popping the later
        // add does not show the parent again; popFragment shows it explicitly.
        if (!fragmentStack.isEmpty()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .hide(fragmentStack.getLast())
                    .commit();
        }
        // The add goes on the back stack so that popFragment's popBackStackImmediate removes
        // exactly this fragment; the tag is the tab's index.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment, String.valueOf(tab.getIndex()))
                .show(fragment)
                .addToBackStack(null)
                .commit();
        // Hands the dialog's buttons to the fragment as focus targets, which is why initView binds
        // the buttons before the first crumb is pushed.
        fragment.setFocusViews(btnPlay, btnSave, btnSaveAll, this.btnSelectAll, btnReverseSelect, btnUnSelectAll);
        fragmentStack.add(fragment);
        return fragment;
    }

    /**
     * Fragments are created only in onTabAdded, so pushing a tab here is how a new folder level
     * gets its fragment.
     */
    public void addCrumb(k21 navState) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("item", navState);
        this.breadCrumbsView.pushTab(navState.b(), extras);
    }

    public final boolean playFirstVideo(CloudDiskItems items) {
        List<CloudDiskItems.Items> itemList = items.getItems();
        if (itemList == null || itemList.isEmpty()) {
            return false;
        }
        // Sorts the list in place by name, and an item with an empty name compares equal to any
        // other. Example: c.mp4 and b.mkv are videos and a.txt is not; the order becomes a.txt,
        // b.mkv, c.mp4, and b.mkv is played.
        Collections.sort(itemList, new Comparator<CloudDiskItems.Items>() {
            @Override
            public int compare(CloudDiskItems.Items o1, CloudDiskItems.Items o2) {
                if (TextUtils.isEmpty(o1.getName()) || TextUtils.isEmpty(o2.getName())) {
                    return 0;
                }
                return o1.getName().compareTo(o2.getName());
            }
        });

        // Only the first item whose category is "video" is passed to co0.G; the method returns
        // false when there is none.
        for (int i = 0; i < itemList.size(); i++) {
            CloudDiskItems.Items item = itemList.get(i);
            if ("video".equals(item.getCategory())) {
                co0.G(activity, item);
                return true;
            }
        }
        return false;
    }

    // ─── accessors ────────────────────────────────────────────────────

    public final ShareFileDiskFragment getCurrentFragment() {
        // Throws if fragmentStack is empty, so callers rely on initView having pushed the root
        // tab. The cast holds because addBreadCrumbFragment adds only ShareFileDiskFragment
        // instances.
        return (ShareFileDiskFragment) fragmentStack.getLast();
    }

    // ─── breadcrumbs binding ──────────────────────────────────────────

    public final void bindBreadCrumbs() {
        this.breadCrumbsView = rootView.findViewById(R.id.breadCrumbsView);
        this.breadCrumbsView.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onTabRemoved(BreadCrumbsView.Tab tab) {
                // Each removed tab pops one fragment, and the summary is then refreshed on the
                // fragment now on top.
                popFragment();
                getCurrentFragment().updateSelectionSummary();
            }

            @Override
            public void onTabSelected(BreadCrumbsView.Tab tab) {
                getCurrentFragment().updateSelectionSummary();
            }

            @Override
            public void onTabAdded(BreadCrumbsView.Tab tab) {
                addBreadCrumbFragment(tab);
            }
        });
    }

    // ─── button binding ───────────────────────────────────────────────

    public final void bindButtons() {
        btnPlay = rootView.findViewById(R.id.btnPlay);
        btnSaveAll = rootView.findViewById(R.id.btnSaveAll);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnSelectAll = rootView.findViewById(R.id.btnSelectAll);
        btnUnSelectAll = rootView.findViewById(R.id.btnUnSelectAll);
        btnReverseSelect = rootView.findViewById(R.id.btnReverseSelect);
        btnSort = rootView.findViewById(R.id.btnSort);

        // Resolved once here and captured by both save listeners, so they do not see a drive id
        // that changes later.
        final String accountId = resolveAccountId();

        btnPlay.setOnClickListener(v -> onPlayClicked(v));
        btnSaveAll.setOnClickListener(v -> onSaveAllClicked(accountId, v));
        btnSave.setOnClickListener(v -> onSaveClicked(accountId, v));
        btnSelectAll.setOnClickListener(v -> onSelectAllClicked(v));
        btnUnSelectAll.setOnClickListener(v -> onUnSelectAllClicked(v));
        btnReverseSelect.setOnClickListener(v -> onReverseSelectClicked(v));

        // Sets the first label from the stored sort type before the click listener is attached.
        refreshSortButton();
        btnSort.setOnClickListener(v -> onSortClicked(v));
    }

    // ─── BaseTvDialog lifecycle ───────────────────────────────────────

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_resource;
    }

    public final void playSavedVideo() {
        // Re-reads the saved list with the same getItems argument the save used; it matches the
        // save only while the selection is unchanged.
        List<CloudDiskItems.Items> saved = getCurrentFragment().getItems(isSaveAll);
        // Only a single saved item can be resolved to something to play; with more than one, the
        // user is pointed to the resource folder.
        if (saved.size() == 1) {
            CloudDiskItems.Items selected = saved.get(0);
            String accountId = resolveAccountId();
            // Passes shareFolderId, where copyItemsToFolder put the copy, together with the item's
            // name; the first returned item is taken as the copy.
            b1.m().N(accountId, shareFolderId, selected.getName(), new b1.h0<CloudDiskItems>() {
                @Override
                public void a(qx0<CloudDiskItems> response) {
                    super.a(response);
                }

                @Override
                public void b(qx0<CloudDiskItems> response) {
                    super.b(response);
                    CloudDiskItems cloudDiskItems = response.a();
                    if (cloudDiskItems == null
                            || cloudDiskItems.getItems() == null
                            || cloudDiskItems.getItems().isEmpty()) {
                        ToastUtil.show("没有找到转存的视频文件，请打开转存文件夹观看");
                        return;
                    }
                    CloudDiskItems.Items item = cloudDiskItems.getItems().get(0);
                    // A copied folder is opened one level with t(..., 100, "") and its first video
                    // by name is played. For a copied file, the lookup results themselves are
                    // searched.
                    if ("folder".equals(selected.getType())) {
                        b1.m().t(accountId, item.getFile_id(), 100, "", new b1.h0<CloudDiskItems>() {
                            @Override
                            public void a(qx0<CloudDiskItems> response) {
                                ToastUtil.show("查找转存视频失败");
                            }

                            @Override
                            public void b(qx0<CloudDiskItems> response) {
                                if (!playFirstVideo(response.a())) {
                                    ToastUtil.show("没有找到转存的视频文件，请打开转存文件夹观看");
                                    return;
                                }
                                // The dialog closes only after playFirstVideo has found a video.
                                dismiss();
                            }
                        });
                    } else if (!playFirstVideo(cloudDiskItems)) {
                        ToastUtil.show("没有找到转存的视频文件");
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            ToastUtil.show("转存了多项,请到首页-[小白云盘资源]中进行查看");
        }
    }

    @Override
    public void initView() {
        chooseNumView = rootView.findViewById(R.id.tvChooseNum);

        registerLoadSir(findView(R.id.layoutProgress));
        // Buttons are bound before the breadcrumbs and before addCrumb. addBreadCrumbFragment
        // hands the buttons to each new fragment, and it is only reached through the breadcrumb
        // listener set in bindBreadCrumbs.
        bindButtons();
        bindBreadCrumbs();

        shareCode = ShareLinkParser.parseShareCode(this.shareInfo.k());
        // A non-null shareInfo.a() always replaces the code from ShareLinkParser.parseShareCode.
        if (this.shareInfo.a() != null) {
            shareCode = this.shareInfo.a().getShareId();
        }

        l21.j(shareCode);

        // The root level starts at the folder id from shareInfo.m(), under the shareCode chosen
        // above.
        String initialFolderId = this.shareInfo.m();
        k21 rootNav = new NavState(
                "分享文件", this.shareInfo, shareCode, initialFolderId);
        rootNav.h(this.shareInfo.g());
        // Pushing the root tab creates the first fragment, which every later getCurrentFragment
        // call needs.
        addCrumb(rootNav);

        getDialog().setOnKeyListener(this);
    }

    /**
     * Looks up folderId only to get its name for the parent field. driveId, fileId and fileName go
     * straight into the VideoHistory passed to co0.I, and nothing is recorded on failure.
     */
    public final void saveHistory(final String driveId, final String fileId, final String fileName, final String folderId) {
        b1.m().s(resolveAccountId(), folderId, new b1.h0<GetFileResp>() {
            @Override
            public void a(qx0<GetFileResp> response) {
                super.a(response);
            }

            @Override
            public void b(qx0<GetFileResp> response) {
                super.b(response);
                GetFileResp fileInfo = response.a();
                VideoHistory history = new VideoHistory();
                history.setDriveId(driveId);
                history.setFileId(fileId);
                history.setParentName(fileInfo.getName());
                history.setName(fileName);
                history.setParentFileId(folderId);
                co0.I(activity, history);
            }
        });
    }

    public final void popFragment() {
        // The root fragment is never popped, so getCurrentFragment always has a target.
        if (fragmentStack == null || fragmentStack.size() <= 1) {
            return;
        }
        // Reverses the last add transaction, which removes the top fragment; the list entry is
        // then dropped to match.
        getChildFragmentManager().popBackStackImmediate();
        fragmentStack.removeLast();
        FragmentManager fm = getChildFragmentManager();
        BaseLazyFragment target = fragmentStack.getLast();
        // The parent was hidden by a transaction that is not on the back stack, so it must be
        // shown again here. executePendingTransactions applies this at once, before onTabRemoved
        // asks the fragment to update its summary.
        fm.beginTransaction().show(target).commit();
        fm.executePendingTransactions();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key-up events are passed on untouched, so each press is handled on its key-down.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes up one breadcrumb level, or closes the dialog at the root
            if (fragmentStack != null && fragmentStack.size() > 1) {
                // With three fragments the call is popTabsTo(1). The stack itself shrinks only
                // through onTabRemoved, which calls popFragment.
                this.breadCrumbsView.popTabsTo(this.fragmentStack.size() - 1 - 1);
            } else {
                dismiss();
            }
            return true;
        }

        // Left and right from the list are consumed here to move focus onto the buttons; every
        // other key goes to the current fragment.
        if (getCurrentFragment().isListFocused()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                btnPlay.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                btnReverseSelect.requestFocus();
                return true;
            }
        }
        return getCurrentFragment().onKey(dialog, keyCode, event);
    }

    /**
     * Requests a subfolder named shareInfo.e() inside targetFolderId, then sends one batch with
     * one "/file/copy" entry per item into it. An empty result, or a first entry whose b() is 201,
     * ends the save. Any other reply starts polling.
     */
    public final void copyItemsToFolder(final List<CloudDiskItems.Items> selectedItems) {
        String accountId = resolveAccountId();
        String folderName = shareInfo.e();
        b1.m().g(accountId, targetFolderId, folderName, new b1.h0<CreateFolderResp>() {
            @Override
            public void a(qx0<CreateFolderResp> response) {
                showSaveFailed();
                ToastUtil.show(String.format("文件夹[%s]创建失败", "小白云盘资源"));
            }

            @Override
            public void b(qx0<CreateFolderResp> response) {
                String parentFolderId = response.a().getFileId();
                List<q6.a> paramsList = new ArrayList<>(selectedItems.size());
                for (int i = 0; i < selectedItems.size(); i++) {
                    CloudDiskItems.Items item = selectedItems.get(i);
                    q6.a requestParam = new q6.a();
                    // Batch entry ids are the list positions: "0", "1" and so on.
                    requestParam.d(String.valueOf(i));
                    requestParam.f("/file/copy");
                    requestParam.e("POST");
                    q6.a.b requestHeaders = new q6.a.b();
                    requestHeaders.a("application/json");
                    requestParam.c(requestHeaders);
                    q6.a.a_2 bodyParams = new q6.a.a_2();
                    bodyParams.f(accountId);
                    bodyParams.d(item.getFile_id());
                    bodyParams.e(shareCode);
                    // Every iteration writes the same subfolder id. An empty list would leave
                    // shareFolderId unchanged, but both save handlers return before calling with
                    // one.
                    shareFolderId = parentFolderId;
                    bodyParams.g(parentFolderId);
                    bodyParams.c(false);
                    requestParam.b(bodyParams);
                    paramsList.add(requestParam);
                }
                // Example: three items with a folder first give true; a single folder, or a list
                // starting with a file, gives false.
                toastOnly = selectedItems.size() > 1 && "folder".equals(selectedItems.get(0).getType());
                c1.d().l(getCurrentFragment().getCurrentShareToken(), paramsList, new c1.h<r6>() {
                    @Override
                    public void a(qx0<r6> response) {
                        super.a(response);
                        showSaveFailed();
                    }

                    @Override
                    public void b(qx0<r6> response) {
                        super.b(response);
                        // Reset before any poll is scheduled, so each save gets the full
                        // maxPollCount attempts.
                        pollCount = 0;
                        if (response.a().a() == null || response.a().a().isEmpty()) {
                            showSaveSuccess();
                            return;
                        }
                        // Only the first entry of the batch result is checked, however many items
                        // were copied.
                        r6.a resultItem = response.a().a().get(0);
                        if (resultItem.b() == 201) {
                            showSaveSuccess();
                            String targetFileId = resultItem.a().c();
                            if (toastOnly) {
                                ToastUtil.show("转存了多项,请到首页-[小白云盘资源]中进行查看");
                            } else {
                                showPlayDialog(resolveAccountId(), targetFileId);
                            }
                        } else {
                            // Any other b() value leaves the copy running as an async task, which
                            // PollTask checks one second later.
                            schedulePoll(response.a());
                        }
                        getCurrentFragment().postFullStatus();
                    }
                });
            }
        });
    }

    public final void showSavingState() {
        // The sort and play buttons are not disabled here, so they stay usable while saving.
        TextView label = rootView.findViewById(R.id.tvSaveTip);
        rootView.findViewById(R.id.avSavingAnimate)
                .setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        label.setText("转存中...");
        btnSaveAll.setEnabled(false);
        btnSave.setEnabled(false);
        btnReverseSelect.setEnabled(false);
        btnUnSelectAll.setEnabled(false);
        btnSelectAll.setEnabled(false);
    }

    public final void showSaveSuccess() {
        showSaveEnded("转存成功");
    }

    public final void showSaveFailed() {
        showSaveEnded("转存失败");
    }

    /** Ends the saving state: the animation stops, the label tells how, the buttons work again. */
    private void showSaveEnded(String text) {
        TextView label = rootView.findViewById(R.id.tvSaveTip);
        rootView.findViewById(R.id.avSavingAnimate)
                .setVisibility(View.INVISIBLE);
        label.setVisibility(View.VISIBLE);
        label.setText(text);
        btnSaveAll.setEnabled(true);
        btnSave.setEnabled(true);
        btnReverseSelect.setEnabled(true);
        btnUnSelectAll.setEnabled(true);
        btnSelectAll.setEnabled(true);
    }

    public final void refreshSortButton() {
        // The label follows the sort order currently stored in SettingsPrefs.getSortType().
        String label = SortHelper.getSortName(SettingsPrefs.getSortType());
        btnSort.setText(label);
    }

    /**
     * Covers four cases for shareCode. With no record, enabled creates one and disabled does
     * nothing. With an existing record, enabled updates it and disabled deletes it.
     * lastSaveFolderId becomes the record's save folder.
     */
    public final void updateShareRecord(boolean enableAutoUpdate, String lastSaveFolderId) {
        hz0 existing = AppDatabase.getInstance().shareRecordDao().query(shareCode);
        if (existing == null) {
            if (enableAutoUpdate) {
                hz0 record = new hz0();
                record.setShareCode(shareCode);
                record.setDiskType(1);
                record.setUserId(DiskManager.getUserId());
                record.setKeywordName(shareInfo.e());
                record.setResourceName(shareInfo.p());
                record.setEnableCheckUpdate(enableAutoUpdate);
                record.setSaveFolderId(lastSaveFolderId);
                record.setSaveTime(System.currentTimeMillis());
                ShareRecordDao.save(record);
            }
        } else {
            if (enableAutoUpdate) {
                existing.setResourceName(shareInfo.p());
                existing.setEnableCheckUpdate(enableAutoUpdate);
                existing.setSaveFolderId(lastSaveFolderId);
                existing.setSaveTime(System.currentTimeMillis());
                ShareRecordDao.save(existing);
            } else {
                ShareRecordDao.deleteByShareCode(existing.getShareCode());
            }
        }
    }

    public void setChooseNumText(String countStr) {
        chooseNumView.setText(countStr);
    }

    public final void playShare() {
        List<CloudDiskItems.Items> selected = getCurrentFragment().getItems(true);
        // Passes on the first selected item's id as the starting id, or null when nothing is
        // selected.
        String initialFolderId = selected.isEmpty() == true ? null : selected.get(0).getFile_id();
        k21 navState = getCurrentFragment().getNavState();
        String breadLabel = breadCrumbsView.getLastTab().getTitle();
        l21.o(
                getActivity(),
                navState.e(),
                navState.f(),
                navState.c(),
                initialFolderId,
                navState.b(),
                breadLabel);
    }

    public final void showPlayDialogForSaved() {
        // Uses the per-share subfolder as the target, so the play button looks up that folder
        // rather than the copied item.
        showPlayDialog(resolveAccountId(), this.shareFolderId);
    }

    public final void showPlayDialog(final String accountId, final String targetId) {
        gb.a(10);
        // The checkbox starts checked when no record exists for this share, and otherwise follows
        // the stored flag. An AtomicBoolean lets the anonymous callbacks change the one value they
        // all capture.
        hz0 existingShare = AppDatabase.getInstance().shareRecordDao().query(shareCode);
        final AtomicBoolean autoUpdate = new AtomicBoolean(true);
        if (existingShare != null) {
            autoUpdate.set(existingShare.getEnableCheckUpdate());
        }

        bf1 confirmDialog = new bf1(this.getContext(),
                "提示",
                "已转存到资源盘[首页-小白云盘资源-" + shareInfo.e() + "], 是否立即播放?",
                "播放", "关闭", false,
                "保存到转存列表，以便下次追更", autoUpdate.get(),
                new bf1.f() {
                    @Override
                    public void a() {
                        // A null target means the copied id is unknown, so playSavedVideo resolves
                        // it from the saved list instead.
                        if (targetId == null) {
                            playSavedVideo();
                        } else {
                            b1.m().s(resolveAccountId(), targetId, new b1.h0<GetFileResp>() {
                                @Override
                                public void a(qx0<GetFileResp> response) {
                                    super.a(response);
                                    ToastUtil.show("请手动打开转存文件夹观看");
                                }

                                @Override
                                public void b(qx0<GetFileResp> response) {
                                    super.b(response);
                                    GetFileResp fileInfo = response.a();
                                    if ("folder".equals(fileInfo.getType())) {
                                        // asyncFileId, set while polling, is used instead of the
                                        // folder's own id when it is not empty.
                                        String browseId = TextUtils.isEmpty(asyncFileId)
                                                ? fileInfo.getFileId()
                                                : asyncFileId;
                                        b1.m().n(resolveAccountId(), browseId, new b1.h0<CloudDiskItems>() {
                                            @Override
                                            public void a(qx0<CloudDiskItems> response) {
                                                super.a(response);
                                                ToastUtil.show("没有找到文件");
                                            }

                                            @Override
                                            public void b(qx0<CloudDiskItems> response) {
                                                super.b(response);
                                                if (response.a() == null
                                                        || response.a().getItems() == null
                                                        || response.a().getItems().isEmpty()) {
                                                    ToastUtil.show("没有找到文件，可能转存了空文件夹");
                                                    return;
                                                }
                                                List<CloudDiskItems.Items> allItems = response.a().getItems();
                                                // The list is sorted with xi0(true), and the first
                                                // video in that order is recorded through
                                                // saveHistory.
                                                Collections.sort(allItems, new xi0(true));
                                                CloudDiskItems.Items firstVideo = null;
                                                for (int i = 0; i < allItems.size(); i++) {
                                                    CloudDiskItems.Items item = allItems.get(i);
                                                    if ("video".equals(item.getCategory())) {
                                                        firstVideo = item;
                                                        break;
                                                    }
                                                }
                                                if (firstVideo == null) {
                                                    ToastUtil.show("没有找到视频文件");
                                                    return;
                                                }
                                                saveHistory(firstVideo.getDrive_id(),
                                                        firstVideo.getFile_id(),
                                                        firstVideo.getName(),
                                                        firstVideo.getParent_file_id());
                                            }
                                        });
                                    } else {
                                        // A single file is recorded directly with its own id, name
                                        // and parent.
                                        saveHistory(resolveAccountId(),
                                                fileInfo.getFileId(),
                                                fileInfo.getName(),
                                                fileInfo.getParentFileId());
                                    }
                                }
                            });
                        }
                        // Runs right after the lookup starts, without waiting for it. a, c and
                        // cancel each write the share record with the checkbox's final value, and
                        // only cancel also closes the dialog.
                        updateShareRecord(autoUpdate.get(), targetId);
                    }

                    @Override
                    public void b(boolean isChecked) {
                        autoUpdate.set(isChecked);
                    }

                    @Override
                    public void c() {
                        updateShareRecord(autoUpdate.get(), targetId);
                    }

                    @Override
                    public void cancel() {
                        updateShareRecord(autoUpdate.get(), targetId);
                        dismiss();
                    }
                });
        confirmDialog.show();
        confirmDialog.f();
    }

    // Checks the async copy task again after one second
    public final void schedulePoll(r6 taskResult) {
        // With no task entries there is nothing to poll.
        if (taskResult.a() == null || taskResult.a().isEmpty()) {
            return;
        }
        // Posting on btnSave runs PollTask on the UI thread after 1000 ms. PollCallback may call
        // back here with the same result, giving one request per second until a final status or
        // maxPollCount is reached.
        btnSave.postDelayed(new PollTask(this, taskResult), 1000);
    }

    @Override
    public int getWidth() {
        return 1000;
    }
}
