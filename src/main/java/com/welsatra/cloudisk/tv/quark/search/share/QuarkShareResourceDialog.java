/*
 * Lets the user browse a shared folder, save its files to their own disk and then play a saved
 * video. Breadcrumb tabs drive a stack of folder fragments: pushing a tab adds and shows a
 * fragment, and removing one pops it. A save creates a top-level folder in the disk root and a
 * subfolder named after the resource keyword. It then takes one of two paths, chosen by
 * autoUpdateEnabled: a save through ShareSaveApi followed by the callback chain in this package,
 * or a direct link save. Both paths end in a one-second task poll whose result may open the play
 * prompt, which also stores or deletes the share record.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.QuarkApi;
import androidx.base.SaveConfirmDialog;
import androidx.base.FileInfoResult;
import androidx.base.DiskManager;
import androidx.base.NumberText;
import androidx.base.FileListResult;
import androidx.base.ShareSaveApi;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.ShareRecordDao;
import androidx.base.ShareRecord;
import androidx.base.SortHelper;
import androidx.base.ToastUtil;
import androidx.base.ShareFileNode;
import androidx.base.ShareLinkParser;
import androidx.base.HttpResponse;
import androidx.base.ShareSaveInfo;
import androidx.base.DeviceUtil;
import androidx.base.SaveTaskQuery;
import androidx.base.FolderEntry;
import androidx.base.SaveShareRequest;
import androidx.base.SaveShareResult;
import androidx.base.CreateFolderResult;
import androidx.base.ShareResource;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.dialog.BaseTvDialog;
import com.welsatra.cloudisk.tv.widget.BreadCrumbsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuarkShareResourceDialog extends BaseTvDialog implements DialogInterface.OnKeyListener {


    /**
     * These are the save, select and sort controls; setButtonsEnabled toggles all of them except
     * btnSort while a save runs.
     */
    public Button btnSaveAll,btnSave,btnSelectAll,btnUnSelectAll,btnReverseSelect,btnSort;

    public ShareResource shareInfo;

    public BreadCrumbsView breadCrumbsView;

    public TextView tvChooseNum;

    /**
     * Fid of the top-level folder created in the disk root by a save click; saveFiles and
     * FileListCallback create the keyword folder under it.
     */
    public String parentFolderId;

    /**
     * Fid of the keyword folder that receives the saved files. It is set by saveFiles and again by
     * FolderCreateCallback, then listed by queryTransferredFile and playShareFile.
     */
    public String targetFolderId;

    public FragmentActivity activity;

    /**
     * Share id parsed from the share URL, or taken from the share data when present; it is also
     * the key for stored share records.
     */
    public String shareCode;

    public String shareSourceId;

    /**
     * Name of the folder that each save creates in the disk root.
     */
    public final String folderName = "小白云盘资源";

    public int waitSeconds = 60;
    /**
     * Passed to queryTask and increased for each poll whose task is unfinished; it is reset to 0
     * before a new task is polled.
     */
    public int retryCount = 0;

    /**
     * Holds one fragment per breadcrumb tab, in tab order. The last one is the visible folder that
     * getCurrentFragment returns, so the list must not be empty when a button or key handler runs.
     */
    public final LinkedList<BaseLazyFragment> fragmentStack = new LinkedList<>();

    public QuarkShareResourceDialog(FragmentActivity activity, ShareResource shareInfo) {
        super();
        this.activity = activity;
        this.shareInfo = shareInfo;
        // Chooses the save path in saveFiles and decides whether TaskStatusCallback calls
        // markSaved.
        autoUpdateEnabled = DeviceUtil.isAutoUpdateEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_resource;
    }

    @Override
    public int getWidth() {
        return 900;
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.btnPlay).setVisibility(View.GONE);
        tvChooseNum = (TextView) rootView.findViewById(R.id.tvChooseNum);
        registerLoadSir(findView(R.id.layoutProgress));
        initButtons();
        initBreadCrumbs();
        shareCode = ShareLinkParser.parseShareCode(shareInfo.getShareUrl());
        shareSourceId = shareInfo.getSourceId();
        // The share data's id, if any, overrides the code parsed from the URL.
        if (shareInfo.getShareData() != null) {
            shareCode = shareInfo.getShareData().getShareId();
        }
        ShareFileNode shareFolderNode
                = new ShareFileNode("分享文件", shareInfo, shareCode, shareSourceId);
        FolderEntry rootFolder = shareFolderNode.getShareInfo().getRootFolder();
        // The root node's parent is the root folder's parent id, or "0" when the share has no root
        // folder.
        if (rootFolder != null) {
            String parentFid = rootFolder.getParentId();
            shareFolderNode.setParentId(parentFid);
        } else {
            shareFolderNode.setParentId("0");
        }
        // Pushing the first tab reaches onTabAdded, which creates the root fragment; no password
        // is given.
        loadShareFolder(shareFolderNode, "");
        getDialog().setOnKeyListener(this);
    }

    /**
     * Called from onTabAdded. A tab without an "item" extra gets no fragment and leaves the stack
     * unchanged. The previous top fragment is hidden so only the newest folder shows. The
     * back-stack entry lets popFragment undo the add, and the fragment's tag is the tab index.
     */
    public BaseLazyFragment addFragmentForCrumb(BreadCrumbsView.Tab newCrumb) {
        Object extra = newCrumb.getExtras().get("item");
        if (extra == null) {
            return null;
        }
        ShareFileNode node = (ShareFileNode) extra;
        QuarkShareFileDiskFragment fragment = new QuarkShareFileDiskFragment(node, this);
        if (!fragmentStack.isEmpty()) {
            getChildFragmentManager().beginTransaction().hide(fragmentStack.getLast()).commit();
        }
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, fragment, String.valueOf(newCrumb.getIndex()))
                .show(fragment)
                .addToBackStack(null)
                .commit();
        fragmentStack.add(fragment);
        return fragment;
    }

    /**
     * Opens a folder as a new breadcrumb tab; the tab's extras carry the node and the password
     * that addFragmentForCrumb reads.
     */
    public void loadShareFolder(ShareFileNode item, String sharePwd) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("item", item);
        extras.put("sharePass", sharePwd);
        breadCrumbsView.pushTab(item.getName(), extras);
    }

    /**
     * btnSort is not touched, so sorting stays available during a save.
     */
    public final void setButtonsEnabled(boolean enabled) {
        btnSaveAll.setEnabled(enabled);
        btnSave.setEnabled(enabled);
        btnReverseSelect.setEnabled(enabled);
        btnUnSelectAll.setEnabled(enabled);
        btnSelectAll.setEnabled(enabled);
    }

    /**
     * Plays the first playable file of a listing and reports whether one was found. The list is
     * sorted in place by file name, and a pair where either name is empty compares as equal. The
     * first item with file type 1 is played. For example, names b.mkv (type 1), a (type 0) and
     * c.mp4 (type 1) sort to a, b.mkv, c.mp4, and b.mkv plays. A null or empty list returns false.
     */
    public final boolean addVideoHistory(FileListResult filesResult) {
        List<FileListResult.Data.FileItem> fileArr = filesResult.getData().getList();
        if (fileArr == null || fileArr.isEmpty()) {
            return false;
        }
        Collections.sort(fileArr, new Comparator<FileListResult.Data.FileItem>() {
            @Override
            public int compare(FileListResult.Data.FileItem o1, FileListResult.Data.FileItem o2) {
                if (TextUtils.isEmpty(o1.getFileName()) || TextUtils.isEmpty(o2.getFileName())) {
                    return 0;
                }
                return o1.getFileName().compareTo(o2.getFileName());
            }
        });
        FileListResult.Data.FileItem fileInfo;
        for (int i = 0; i < fileArr.size(); i++) {
            fileInfo = fileArr.get(i);
            // file type 1 is a playable file, 0 a folder
            if (1 == fileInfo.getFileType()) {
                VideoHistory videoHistory = new VideoHistory();
                videoHistory.setFileId(fileInfo.getFid());
                videoHistory.setName(fileInfo.getFileName());
                videoHistory.setParentFileId(fileInfo.getParentFid());
                // If reading the duration throws, the error is logged and the history is played
                // without a duration set.
                try {
                    videoHistory.setDuration(fileInfo.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NumberText.playVideo(activity, videoHistory);
                return true;
            }
        }
        return false;
    }

    public final QuarkShareFileDiskFragment getCurrentFragment() {
        return (QuarkShareFileDiskFragment) fragmentStack.getLast();
    }

    /**
     * Keeps fragmentStack in step with the tabs: an added tab adds a fragment and a removed tab
     * pops one. Selecting or removing a tab then restores focus in the fragment now on top.
     */
    public final void initBreadCrumbs() {
        breadCrumbsView = rootView.findViewById(R.id.breadCrumbsView);
        breadCrumbsView.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onTabSelected(BreadCrumbsView.Tab tabItem) {
                getCurrentFragment().restoreFocus();
            }

            @Override
            public void onTabAdded(BreadCrumbsView.Tab tabItem) {
                addFragmentForCrumb(tabItem);
            }

            @Override
            public void onTabRemoved(BreadCrumbsView.Tab tabItem) {
                popFragment();
                getCurrentFragment().restoreFocus();
            }
        });
    }

    public final void initButtons() {
        btnSaveAll = rootView.findViewById(R.id.btnSaveAll);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnSelectAll = rootView.findViewById(R.id.btnSelectAll);
        btnUnSelectAll = rootView.findViewById(R.id.btnUnSelectAll);
        btnReverseSelect = rootView.findViewById(R.id.btnReverseSelect);
        btnSort = rootView.findViewById(R.id.btnSort);
        btnSaveAll.setOnClickListener(view -> onSaveAllClick(view));
        btnSave.setOnClickListener(view -> onSaveClick(view));
        btnSelectAll.setOnClickListener(view -> onSelectAllClick(view));
        btnUnSelectAll.setOnClickListener(view -> onUnselectAllClick(view));
        btnReverseSelect.setOnClickListener(view -> onReverseSelectClick(view));
        refreshSortButtonText();
        btnSort.setOnClickListener(view -> onSortClick(view));
    }

    /**
     * Saves every item of the current folder. The save first creates the top-level folder in the
     * disk root, then continues in saveFiles.
     */
    private void onSaveAllClick(View view) {
        // getSelectedItems(false) takes every item in the current folder; onSaveClick passes true to
        // take only the selected ones.
        final List<FileListResult.Data.FileItem> folderItems = (List) getCurrentFragment().getSelectedItems(false);
        if (folderItems.isEmpty()) {
            ToastUtil.show("没有找到分享文件");
            return;
        }
        // selectedOnly tells playShareFile which items to re-read after the save.
        selectedOnly = false;
        // Locks the controls until showSaveResult unlocks them.
        showSaving();
        // "0" is the root folder of the disk
        QuarkApi.getInstance().createFolder("0", folderName, new QuarkApi.Callback<CreateFolderResult>() {
            @Override
            public void onError(HttpResponse<CreateFolderResult> httpResponse) {
                ToastUtil.show(String.format("文件夹[%s]创建失败", folderName));
                showSaveFailed();
            }

            @Override
            public void onSuccess(HttpResponse<CreateFolderResult> httpResponse) {
                CreateFolderResult response = httpResponse.getBody();
                // Stored before saveFiles runs, because saveFiles creates the keyword folder under
                // this fid.
                parentFolderId = response.getData().getFid();
                saveFiles(folderItems);
            }
        });
    }

    /**
     * Same flow as onSaveAllClick, but only for the selected items; an empty selection stops
     * before any request is made.
     */
    private void onSaveClick(View view) {
        final List<FileListResult.Data.FileItem> folderItems = (List) getCurrentFragment().getSelectedItems(true);
        if (folderItems.isEmpty()) {
            ToastUtil.show("请选择需要转存的文件");
            return;
        }
        selectedOnly = true;
        showSaving();
        QuarkApi.getInstance().createFolder("0", folderName, new QuarkApi.Callback<CreateFolderResult>() {
            @Override
            public void onError(HttpResponse<CreateFolderResult> httpResponse) {
                ToastUtil.show(String.format("文件夹[%s]创建失败", folderName));
                showSaveFailed();
            }

            @Override
            public void onSuccess(HttpResponse<CreateFolderResult> httpResponse) {
                CreateFolderResult response = httpResponse.getBody();
                parentFolderId = response.getData().getFid();
                saveFiles(folderItems);
            }
        });
    }

    private void onSelectAllClick(View view) {
        getCurrentFragment().selectAll();
    }

    private void onUnselectAllClick(View view) {
        getCurrentFragment().deselectAll();
    }

    private void onReverseSelectClick(View view) {
        getCurrentFragment().toggleAllSelection();
    }

    /**
     * Switches the stored sort type, then relabels the button and reloads the current folder in
     * the new order.
     */
    private void onSortClick(View view) {
        SortHelper.toggleSortType();
        refreshSortButtonText();
        getCurrentFragment().refreshFiles();
    }

    public final void refreshSortButtonText() {
        String sortStyle = SortHelper.getSortName(SettingsPrefs.getSortType());
        btnSort.setText(sortStyle);
    }

    /**
     * Undoes the latest addFragmentForCrumb. With one fragment or fewer it returns, so the root
     * fragment is never popped. The back-stack pop removes the top fragment. The new top is then
     * shown and pending transactions run at once, so it is visible when onTabRemoved restores
     * focus.
     */
    public final void popFragment() {
        if (fragmentStack == null) {
            return;
        }
        if (fragmentStack.size() <= 1) {
            return;
        }
        getChildFragmentManager().popBackStackImmediate();
        fragmentStack.removeLast();
        FragmentManager fragmentManager = getChildFragmentManager();
        BaseLazyFragment top = fragmentStack.getLast();
        fragmentManager.beginTransaction().show(top).commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Records what the first item is: TaskStatusCallback needs to know whether it is a folder, and
     * playShareFile uses it as a fallback item. It then creates a folder named after the resource
     * keyword under parentFolderId. Both branches create the same folder and differ only in the
     * save that follows: ShareSaveApi when autoUpdateEnabled, otherwise a link save. The list must
     * be non-empty, which both click handlers check.
     */
    public final void saveFiles(List<FileListResult.Data.FileItem> folderItems) {
        resourceIsFolder = folderItems.get(0).getFileType() == 0;
        savedFirstItem = folderItems.get(0);
        shareInfo.getTitle();
        final String sharedName = shareInfo.getKeywordName();
        if (autoUpdateEnabled) {
            QuarkApi.getInstance().createFolder(parentFolderId, sharedName, new QuarkApi.Callback<CreateFolderResult>() {
                @Override
                public void onError(HttpResponse<CreateFolderResult> response) {
                    ToastUtil.show(String.format("文件夹[%s]创建失败", folderName));
                    showSaveFailed();
                }

                @Override
                public void onSuccess(HttpResponse<CreateFolderResult> response) {
                    CreateFolderResult body = response.getBody();
                    targetFolderId = body.getData().getFid();
                    saveSelectedFiles(folderItems);
                }
            });
        } else {
            QuarkApi.getInstance().createFolder(parentFolderId, sharedName, new QuarkApi.Callback<CreateFolderResult>() {
                @Override
                public void onError(HttpResponse<CreateFolderResult> response) {
                    ToastUtil.show(String.format("文件夹[%s]创建失败", folderName));
                    showSaveFailed();
                }

                @Override
                public void onSuccess(HttpResponse<CreateFolderResult> response) {
                    CreateFolderResult body = response.getBody();
                    targetFolderId = body.getData().getFid();
                    saveFilesByLink(folderItems);
                }
            });
        }
    }

    /**
     * Starts a save through ShareSaveApi and polls its task. The returned task id goes into a
     * SaveTaskQuery, and pollCount is reset so the 20-poll limit in SaveRetryTask starts over.
     * SaveRetryTask then continues the chain in this package.
     */
    public final void saveSelectedFiles(List<FileListResult.Data.FileItem> folderItems) {
        ShareFileNode sourceItem
                = new ShareFileNode("分享文件", shareInfo, shareCode, shareSourceId);
        ShareSaveApi.getInstance().saveShareFiles(sourceItem, folderItems, new ShareSaveApi.Callback<ShareSaveInfo>() {
            @Override
            public void onError(HttpResponse<ShareSaveInfo> response) {
                super.onError(response);
                showSaveFailed();
            }

            @Override
            public void onSuccess(HttpResponse<ShareSaveInfo> httpResponse) {
                super.onSuccess(httpResponse);
                ShareSaveInfo result = httpResponse.getBody();
                SaveTaskQuery in = new SaveTaskQuery();
                in.setTaskId(result.getTaskId());
                pollCount = 0;
                scheduleSaveRetry(in);
            }
        });
    }

    /**
     * Counts SaveRetryTask runs for the current save; the 21st run stops without querying.
     */
    public int pollCount = 0;

    /**
     * Runs SaveRetryTask after one second through the button's handler, so the query starts on the
     * UI thread.
     */
    public final void scheduleSaveRetry(SaveTaskQuery in) {
        btnSave.postDelayed(new SaveRetryTask(this, in), 1000);
    }

    /**
     * True when the save came from onSaveClick, false when it came from onSaveAllClick.
     */
    public boolean selectedOnly = false;
    /**
     * True when the first saved item is a folder (type 0). In that case TaskStatusCallback
     * searches the target folder instead of using the returned file ids.
     */
    public boolean resourceIsFolder = false;
    /**
     * First saved item; playShareFile uses it when the current fragment has no matching items.
     */
    private FileListResult.Data.FileItem savedFirstItem;
    public boolean autoUpdateEnabled = true;

    /**
     * Runs SaveTaskPoller after one second. fileId may be null and is forwarded to
     * TaskStatusCallback for markSaved.
     */
    public final void scheduleTaskPolling(String taskId, String fileId) {
        btnSave.postDelayed(new SaveTaskPoller(this, taskId, fileId), 1000);
    }

    /**
     * Looks for a video in the saved folder, listing up to 1000 entries. Entries are sorted by
     * update time, newest first, and the first with file type 1 opens the play prompt. For
     * example, update times 5 (folder), 9 (video) and 7 (video) become 9, 7, 5, and the video at 9
     * is offered. With no video, a toast names the folder path and the status shows success. An
     * empty or missing listing returns without any message.
     */
    public final void queryTransferredFile(String targetFolderId) {
        QuarkApi.getInstance().listFiles(targetFolderId, 1000, new QuarkApi.Callback<FileListResult>() {
            @Override
            public void onError(HttpResponse<FileListResult> response) {
                super.onError(response);
            }
            @Override
            public void onSuccess(HttpResponse<FileListResult> httpResponse) {
                if (httpResponse.getBody() == null || httpResponse.getBody().getData() == null || httpResponse.getBody().getData().getList() == null || httpResponse.getBody().getData().getList().isEmpty()) {
                    return;
                }
                final List<FileListResult.Data.FileItem> fileItems = httpResponse.getBody().getData().getList();
                // newest first
                Collections.sort(fileItems, new Comparator<FileListResult.Data.FileItem>() {
                    @Override
                    public int compare(FileListResult.Data.FileItem o1, FileListResult.Data.FileItem o2) {
                        if (o1.getUpdateTime() > o2.getUpdateTime()) {
                            return -1;
                        } else if (o1.getUpdateTime() < o2.getUpdateTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                FileListResult.Data.FileItem item;
                for (int i = 0; i < fileItems.size(); i++) {
                    item = fileItems.get(i);
                    if (item.getFileType() == 1) {
                        showPlayDialog(item.getFid());
                        return;
                    }
                }
                ToastUtil.show("转存成功,请到首页-[" + folderName + "-" + shareInfo.getKeywordName() + "]中进行查看");
                showSaveResult(true);
            }
        });
    }

    /**
     * Plays from the saved folder when the prompt had no file id. The item to look for is the
     * first of the current fragment's items, re-read with the same selectedOnly flag as the save.
     * If that list is now empty, for example after the link save clears the selection,
     * savedFirstItem is used instead. A saved folder is taken as the first entry of the target
     * folder and its contents are searched; a saved file is searched for in the target folder
     * itself. The dialog closes only when a video starts.
     */
    public final void playShareFile() {
        final List<FileListResult.Data.FileItem> items = (List) getCurrentFragment().getSelectedItems(selectedOnly);
        final FileListResult.Data.FileItem shareItem = items.isEmpty() ? savedFirstItem : items.get(0);
        final String itemName = shareItem.getFileName();
        QuarkApi.getInstance().listFiles(targetFolderId, 1000, new QuarkApi.Callback<FileListResult>() {
            @Override
            public void onError(HttpResponse<FileListResult> httpResponse) {
                super.onError(httpResponse);
            }
            @Override
            public void onSuccess(HttpResponse<FileListResult> httpResponse) {
                super.onSuccess(httpResponse);
                FileListResult response = httpResponse.getBody();
                if (response == null || response.getData() == null || response.getData().getList().isEmpty()) {
                    ToastUtil.show("没有找到转存的视频文件，请打开转存文件夹观看");
                    return;
                }
                List<FileListResult.Data.FileItem> fileArr = response.getData().getList();
                // a saved folder is opened to look for a video inside it
                if (shareItem.getFileType() == 0) {
                    // The first listed entry of the target folder is taken as the saved folder.
                    QuarkApi.getInstance().listFiles(fileArr.get(0).getFid(), 1000, new QuarkApi.Callback<FileListResult>() {
                        @Override
                        public void onError(HttpResponse<FileListResult> httpResponse) {
                            ToastUtil.show("查找转存视频失败");
                        }
                        @Override
                        public void onSuccess(HttpResponse<FileListResult> httpResponse) {
                            if (!addVideoHistory(httpResponse.getBody())) {
                                ToastUtil.show("没有找到转存的视频文件，请打开转存文件夹观看");
                            } else {
                                dismiss();
                            }
                        }
                    });
                } else {
                    if (!addVideoHistory(response)) {
                        ToastUtil.show("没有找到转存的视频文件");
                    } else {
                        dismiss();
                    }
                }

            }
        });
    }

    /**
     * Saves the items straight from the share link into targetFolderId. The share token comes from
     * the current fragment, and the parent fid comes from the first item, so all items are taken
     * to share one parent. Success needs code 0 or status 200. The task is then polled with no
     * file id, which skips markSaved, and the selection is cleared. Code 41020 reloads the folder
     * and shows its own message; any other code shows a plain failure.
     */
    public final void saveFilesByLink(List<FileListResult.Data.FileItem> folderItems) {
        SaveShareRequest requestObject = new SaveShareRequest();
        requestObject.setShareId(shareCode);
        requestObject.setShareToken(getCurrentFragment().getCurrentShareToken());
        requestObject.setParentFid(folderItems.get(0).getParentFid());
        requestObject.setScene("link");
        requestObject.setTargetFid(targetFolderId);
        // The id and token lists are filled in the same order, so entry i of each belongs to the
        // same item.
        List<String> fileId = new ArrayList<>(folderItems.size());
        requestObject.setFidList(fileId);
        List<String> fileName = new ArrayList<>(folderItems.size());
        requestObject.setFidTokenList(fileName);
        FileListResult.Data.FileItem item;
        for (int i = 0; i < folderItems.size(); i++) {
            item = folderItems.get(i);
            fileId.add(item.getFid());
            fileName.add(item.getFidToken());
        }
        QuarkApi.getInstance().saveShareFiles(requestObject, new QuarkApi.Callback<SaveShareResult>() {
            @Override
            public void onError(HttpResponse<SaveShareResult> httpResponse) {
                super.onError(httpResponse);
                showSaveFailed();
            }
            @Override
            public void onSuccess(HttpResponse<SaveShareResult> httpResponse) {
                super.onSuccess(httpResponse);
                if (httpResponse.getBody().getCode() == 0 || httpResponse.getBody().getStatus() == 200) {
                    final String taskId = httpResponse.getBody().getData().getTaskId();
                    retryCount = 0;
                    scheduleTaskPolling(taskId, null);
                    getCurrentFragment().deselectAll();
                    return;
                }
                if (httpResponse.getBody().getCode() == 41020) {
                    getCurrentFragment().refreshFiles();
                    ToastUtil.show("转存失败，请重试");
                    showSaveFailed();
                } else {
                    ToastUtil.show("转存失败");
                    showSaveFailed();
                }
            }
        });
    }

    /**
     * Shows the progress animation and the saving text, and locks the controls.
     */
    public final void showSaving() {
        TextView tvSaveTip = rootView.findViewById(R.id.tvSaveTip);
        rootView.findViewById(R.id.avSavingAnimate).setVisibility(View.VISIBLE);
        tvSaveTip.setVisibility(View.VISIBLE);
        tvSaveTip.setText("转存中...");
        setButtonsEnabled(false);
    }

    public final void showSaveFailed() {
        showSaveResult(false);
    }

    /**
     * Hides the animation, shows the outcome text and unlocks the controls.
     */
    public final void showSaveResult(boolean success) {
        TextView tvSaveTip = rootView.findViewById(R.id.tvSaveTip);
        rootView.findViewById(R.id.avSavingAnimate).setVisibility(View.GONE);
        tvSaveTip.setVisibility(View.VISIBLE);
        tvSaveTip.setText(success ? "转存成功" : "转存失败");
        setButtonsEnabled(true);
    }

    /**
     * Only key-down events are handled; key releases return false. Back pops one breadcrumb tab
     * when more than one folder is open, using size minus 2 as the argument (1 when three
     * fragments are open), and closes the dialog at the root. On an empty list, left and right
     * move focus to the save and reverse-select buttons. Every other key goes to the current
     * fragment.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentStack != null && fragmentStack.size() > 1) {
                breadCrumbsView.popTabsTo(fragmentStack.size() - 1 - 1);
            } else {
                dismiss();
            }
            return true;
        } else {
            if (getCurrentFragment().isListEmpty()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    btnSave.requestFocus();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    btnReverseSelect.requestFocus();
                    return true;
                }
            }
        }
        return getCurrentFragment().onKey(dialog, keyCode, event);
    }

    public void setChooseNumText(String text) {
        tvChooseNum.setText(text);
    }

    /**
     * Asks whether to play the saved file and whether to keep the share for update checks. The
     * checkbox starts from the stored record's flag, or checked when there is no record. The
     * AtomicBoolean holds the checkbox value so the listener methods can change and read it. Play,
     * close and cancel all store the choice through saveShareRecord, and only cancel also
     * dismisses the dialog.
     */
    public final void showPlayDialog(final String fileId) {
        AppEventBus.post(10);
        ShareRecord shareRecord = ShareRecordDao.findByShareCode(shareCode);
        final AtomicBoolean autoUpdateChecked = new AtomicBoolean(true);
        if (shareRecord != null) {
            autoUpdateChecked.set(shareRecord.getEnableCheckUpdate());
        }
        SaveConfirmDialog savePlayDialog = new SaveConfirmDialog(getContext(), "提示", "已转存到[首页-" + folderName + "-" + shareInfo.getKeywordName() + "], 是否立即播放?",
                "播放", "关闭", true, "保存到转存列表，以便下次追更", autoUpdateChecked.get(), new SaveConfirmDialog.OnActionListener() {
            @Override
            public void onPositive() {
                if (fileId == null) {
                    playShareFile();
                } else {
                    // With a file id, the file's info is fetched and then its parent's, so the
                    // history can carry the parent folder name before playback.
                    QuarkApi.getInstance().getFileInfo(fileId, new QuarkApi.Callback<FileInfoResult>() {
                        @Override
                        public void onError(HttpResponse<FileInfoResult> httpResponse) {
                            super.onError(httpResponse);
                            ToastUtil.show("请手动打开转存文件夹观看");
                        }
                        @Override
                        public void onSuccess(HttpResponse<FileInfoResult> httpResponse) {
                            super.onSuccess(httpResponse);
                            final FileInfoResult.Data fileInfo = httpResponse.getBody().getData();
                            QuarkApi.getInstance().getFileInfo(fileInfo.getParentFid(), new QuarkApi.Callback<FileInfoResult>() {
                                @Override
                                public void onError(HttpResponse<FileInfoResult> httpResponse) {
                                    super.onError(httpResponse);
                                }
                                @Override
                                public void onSuccess(HttpResponse<FileInfoResult> httpResponse1) {
                                    super.onSuccess(httpResponse1);
                                    FileInfoResult.Data fileInfo1 = httpResponse1.getBody().getData();
                                    VideoHistory videoHistory = new VideoHistory();
                                    videoHistory.setFileId(fileInfo.getFid());
                                    videoHistory.setParentName(fileInfo1.getFileName());
                                    videoHistory.setName(fileInfo.getFileName());
                                    videoHistory.setParentFileId(fileInfo.getParentFid());
                                    try {
                                        videoHistory.setDuration(fileInfo.getDuration());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    NumberText.playVideo(activity, videoHistory);
                                }
                            });
                        }
                    });
                }
                // Runs right after the requests are started, without waiting for playback.
                saveShareRecord(autoUpdateChecked.get(), fileId);
            }

            @Override
            public void onNegative() {
                saveShareRecord(autoUpdateChecked.get(), fileId);
            }

            @Override
            public void cancel() {
                saveShareRecord(autoUpdateChecked.get(), fileId);
                dismiss();
            }

            @Override
            public void onCheckedChanged(boolean checked) {
                autoUpdateChecked.set(checked);
            }
        });
        savePlayDialog.show();
        savePlayDialog.requestDefaultFocus();
        // The prompt is only opened after a finished save, so the status line is set to success.
        showSaveResult(true);
    }

    /**
     * Keeps the stored share record in line with the checkbox. When checked, it creates a record
     * with disk type 2 if none exists, or else updates the resource name, flag, folder id and save
     * time. When unchecked, it deletes an existing record; if there is none, nothing is written.
     * saveFileId is the id the prompt was opened with and may be null.
     */
    public final void saveShareRecord(boolean autoAddToHistory, String saveFileId) {
        ShareRecord shareRecord = ShareRecordDao.findByShareCode(shareCode);
        if (shareRecord == null) {
            if (autoAddToHistory) {
                shareRecord = new ShareRecord();
                shareRecord.setShareCode(shareCode);
                shareRecord.setDiskType(2);
                shareRecord.setUserId(DiskManager.getUserId());
                shareRecord.setKeywordName(shareInfo.getKeywordName());
                shareRecord.setResourceName(shareInfo.getResourceName());
                shareRecord.setEnableCheckUpdate(autoAddToHistory);
                shareRecord.setSaveFolderId(saveFileId);
                shareRecord.setSaveTime(System.currentTimeMillis());
                ShareRecordDao.save(shareRecord);
            }
        } else {
            if (autoAddToHistory) {
                shareRecord.setResourceName(shareInfo.getResourceName());
                shareRecord.setEnableCheckUpdate(autoAddToHistory);
                shareRecord.setSaveFolderId(saveFileId);
                shareRecord.setSaveTime(System.currentTimeMillis());
                ShareRecordDao.save(shareRecord);
            } else {
                ShareRecordDao.deleteByShareCode(shareRecord.getShareCode());
            }
        }
    }
}
