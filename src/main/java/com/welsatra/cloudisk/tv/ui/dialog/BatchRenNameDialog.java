/*
 * Dialog that renames every file in one folder from one extension to another. loadFileList fetches
 * the folder listing from one of two drive APIs chosen by mode. It keeps each file that has an
 * extension in fileItems and lists per-extension counts, largest first, as sources; the targets
 * are a fixed set of video and document extensions. Picking a target after a source asks for
 * confirmation, then applyBatchRename sends one rename request per matching file, each counting
 * down a shared latch, and posts event 108. Its async subscriber waits on the latch for up to 30
 * seconds, clears the renaming flag, dismisses the dialog and posts event 39.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.base.AliyunDriveApi;
import androidx.base.AppEventBus;
import androidx.base.CloudDriveApi;
import androidx.base.ConfirmDialog;
import org.greenrobot.eventbus.EventBus;
import androidx.base.FileListResp;
import androidx.base.FileUtil;
import androidx.base.HttpResponse;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.ToastUtil;
import androidx.fragment.app.FragmentActivity;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.FileRenameResp;
import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class BatchRenNameDialog extends BaseTvDialog {


    public TvRecyclerView sourceRecycler;
    public TvRecyclerView targetRecycler;
    public FragmentActivity activity;
    /**
     * 1 lists and renames through AliyunDriveApi with driveId, 2 through CloudDriveApi; any other
     * value loads and renames nothing.
     */
    public int mode;
    public String driveId;
    public String folderId;
    public RenameAdapter sourceAdapter;
    public RenameAdapter targetAdapter;
    public List<String> videoExtensions;
    /**
     * One record per listed file that has an extension, filled by addFileEntry; applyBatchRename
     * scans it to find the files to rename.
     */
    public List<FileItem> fileItems;
    /**
     * Created with pendingCount; each rename callback counts it down once, and the event-108
     * handler waits on it.
     */
    public CountDownLatch latch;
    /**
     * Number of files with the chosen source extension whose names yield a local extension, i.e.
     * how many rename requests are sent.
     */
    public int pendingCount = 0;
    /**
     * True while a batch is running, so a second confirmation is ignored; cleared by the event-108
     * handler after its wait.
     */
    public boolean renaming = false;

    /**
     * The arguments are only stored; nothing is loaded until initView runs.
     */
    public BatchRenNameDialog(FragmentActivity activity, int mode, String driveId, String folderId) {
        this.activity = activity;
        this.mode = mode;
        this.driveId = driveId;
        this.folderId = folderId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_batch_renname;
    }

    /**
     * Used two ways: as a per-file record in fileItems with count 0, and as a per-extension
     * summary in the source list whose count is the number of files and whose id and name come
     * from the first file seen. Target items carry only an extension and an icon.
     */
    public static class FileItem {

        public String extension;
        public boolean selected;
        public String name;
        public Integer icon;
        public String fileId;
        public String driveId;
        public int count;


        public String getExtension() {
            return extension;
        }

        public String getFileId() {
            return fileId;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setDriveId(String driveId) {
            this.driveId = driveId;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(Integer icon) {
            this.icon = icon;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }


    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so the event-108 handler receives the
        // post made by applyBatchRename.
        EventBus.getDefault().register(this);
        sourceRecycler = rootView.findViewById(R.id.tvSourceRecyclerView);
        targetRecycler = rootView.findViewById(R.id.tvTargetRecyclerView);
        // Must be set before buildExtensionItems, because getFileIconRes reads videoExtensions.
        videoExtensions = getVideoExtensions();
        sourceAdapter = new RenameAdapter(true);
        targetAdapter = new RenameAdapter(false);
        List<FileItem> neewFileItems = buildExtensionItems();
        targetAdapter.setNewData(neewFileItems);
        sourceRecycler.setAdapter(sourceAdapter);
        targetRecycler.setAdapter(targetAdapter);
        // LoadSir is registered before loadFileList so that its showLoading call has a service to
        // switch.
        registerLoadSir(findView(R.id.layoutContainer));
        loadFileList();

        // Source clicks only move the selection; every check and the confirmation run on target
        // clicks, so the source has to be picked first.
        sourceAdapter.setOnItemClickListener((adapter, view, position) -> setSingleSelection(sourceAdapter, position));
        targetAdapter.setOnItemClickListener((adapter, view, position) -> {
            setSingleSelection(targetAdapter, position);
            FileItem source = findSelectedItem(sourceAdapter);
            if (source == null) {
                ToastUtil.show("请选择需要修改的扩展名");
                return;
            }
            FileItem target = findSelectedItem(targetAdapter);
            if (target == null) {
                ToastUtil.show("请选择修改后的扩展名");
                return;
            }
            // E.g. source mkv[3] with target mkv is rejected here, while source mkv with target
            // mp4 goes on to the confirm dialog.
            if (source.getExtension().equals(target.getExtension())) {
                ToastUtil.show("请不要选择相同的扩展名");
                return;
            }

            new ConfirmDialog(getContext(), "",
                    "是否把扩展名[" + source.getExtension() + "]批量修改为["
                            + target.getExtension() + "] ?", "是", "否", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    applyBatchRename(source, target);
                }
            }).show();
        });
        sourceRecycler.requestFocus();
    }

    /**
     * Clears the last selected item found, then selects position and notifies both rows so convert
     * redraws their colours. position must be inside the adapter data.
     */
    public final void setSingleSelection(RenameAdapter mAdapter, int position) {
        List<FileItem> source = mAdapter.getData();
        int selectedPosition = -1;
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        if (selectedPosition != -1) {
            source.get(selectedPosition).setSelected(false);
            mAdapter.notifyItemChanged(selectedPosition);
        }
        source.get(position).setSelected(true);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Returns the last selected item, or null when nothing is selected.
     */
    public final FileItem findSelectedItem(RenameAdapter mAdapter) {
        List<FileItem> source = mAdapter.getData();
        int selectedPosition = -1;
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        FileItem selectedItem = null;
        if (selectedPosition != -1) {
            selectedItem = mAdapter.getItem(selectedPosition);
        }
        return selectedItem;
    }

    /**
     * Source rows show the extension with its file count, e.g. "mkv[3]"; target rows show only the
     * extension. The selected row is drawn in the accent colour and the others in white.
     */
    public class RenameAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

        public boolean isSource;

        public RenameAdapter(boolean isSource) {
            super(R.layout.item_batch_rename, new ArrayList<>());
            this.isSource = isSource;
        }

        @Override
        public void convert(BaseViewHolder holder, FileItem item) {
            holder.setImageResource(R.id.ivIcon, getFileIconRes(item.getExtension()));
            String name = isSource ? (item.getExtension() + "[" + item.getCount() + "]") : item.getExtension();
            int tvNameId = R.id.tvName;
            holder.setText(tvNameId, name);
            if (item.isSelected()) {
                holder.setTextColor(tvNameId, holder.itemView.getResources().getColor(R.color.colorIndicatorLightAccent));
            } else {
                holder.setTextColor(tvNameId, holder.itemView.getResources().getColor(R.color.white));
            }
        }
    }


    /**
     * fileItems is reset on each call. The TreeMap keeps extensions in alphabetical order, which
     * sortItemsByCount preserves among equal counts.
     */
    public final void loadFileList() {
        showLoading();
        fileItems = new ArrayList<>();
        Map<String, FileItem> map = new TreeMap<>();
        if (mode == 1) {
            AliyunDriveApi.getInstance().listFiles(driveId, folderId, new AliyunDriveApi.ApiCallback<CloudDiskItems>() {
                @Override
                public void onError(HttpResponse<CloudDiskItems> response) {
                    // On error the loading view is cleared but the source list stays empty.
                    showContent();
                }

                @Override
                public void onSuccess(HttpResponse<CloudDiskItems> response) {
                    showContent();
                    // A missing or empty listing leaves the source list unchanged.
                    if (response.body() != null && response.body().getItems() != null && !response.body().getItems().isEmpty()) {
                        List<CloudDiskItems.Items> filelist = response.body().getItems();
                        for (int i = 0; i < filelist.size(); i++) {
                            CloudDiskItems.Items fileItem = filelist.get(i);
                            String extension = fileItem.getFile_extension();
                            addFileEntry(map, extension, fileItem.getDrive_id(), fileItem.getFile_id(), fileItem.getName());

                        }
                        List<FileItem> items = sortItemsByCount(map);
                        sourceAdapter.setNewData(items);
                    }
                }
            });
        } else if (mode == 2) {
            CloudDriveApi.getInstance().listFiles(folderId, 1000, new CloudDriveApi.ApiCallback<FileListResp>() {
                @Override
                public void onError(HttpResponse<FileListResp> response) {
                    showContent();
                }

                @Override
                public void onSuccess(HttpResponse<FileListResp> response) {
                    showContent();
                    if (response.body() != null
                            && response.body().getData() != null
                            && response.body().getData().getFiles() != null) {

                        List<FileListResp.Data.FileInfo> fileList = response.body().getData().getFiles();
                        for (int i = 0; i < fileList.size(); i++) {
                            FileListResp.Data.FileInfo fileItem = fileList.get(i);
                            String extension = FileUtil.getExtension(fileItem.getName());
                            // In this mode the extension comes from FileUtil applied to the name,
                            // and no drive id is stored.
                            addFileEntry(map, extension, null, fileItem.getFileId(), fileItem.getName());

                        }

                        List<FileItem> items = sortItemsByCount(map);
                        sourceAdapter.setNewData(items);
                    }
                }
            });
        }
    }

    public void showRenaming() {
        findView(R.id.avSavingAnimate).setVisibility(View.VISIBLE);
        TextView textView = findView(R.id.tvTip);
        textView.setText("更名中...");
    }

    /**
     * Runs on the async event thread, so the view updates are posted to the UI thread.
     */
    public void onRenameFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findView(R.id.avSavingAnimate).setVisibility(View.GONE);
                TextView textView = findView(R.id.tvTip);
                textView.setText("更名完成");
            }
        });
        dismiss();
    }

    /**
     * Video extensions first, then document extensions, in list order, unselected and with count
     * 0.
     */
    public final List<FileItem> buildExtensionItems() {

        List<FileItem> list = new ArrayList<>(videoExtensions.size());
        List<String> tempList = new ArrayList<>(videoExtensions);
        tempList.addAll(getDocumentExtensions());
        for (int i = 0; i < tempList.size(); i++) {
            String extension = tempList.get(i);
            FileItem fileItem = new FileItem();
            fileItem.setExtension(extension);
            fileItem.setIcon(getFileIconRes(extension));
            list.add(fileItem);
        }
        return list;
    }


    public final List<String> getVideoExtensions() {
        return Arrays.asList("mp4", "mkv", "avi", "flv", "mpg"
                , "mpeg", "mov", "flv", "rm", "rmvb", "3gp", "swf");
    }

    public final List<String> getDocumentExtensions() {
        return Arrays.asList("txt",
                "xls", "xlsx", "doc", "docx", "ppt", "pptx", "pdf", "jpg", "jpeg",
                "srt", "ass", "ssa", "sup", "rar", "apk",
                "zip");
    }


    /**
     * Video extensions share one icon; xls/xlsx, doc/docx and rar/zip each get their own; anything
     * else, e.g. pdf or txt, gets the generic file icon. Matching uses exact equals, so "MP4" does
     * not count as video.
     */
    public final int getFileIconRes(String extension) {
        int iconId = 0;
        if (videoExtensions.contains(extension)) {
            iconId = R.drawable.icon_video_file;
        } else {
            if (extension.equals("xls") || extension.equals("xlsx")) {
                iconId = (R.drawable.icon_xls);
            } else if (extension.equals("doc") || extension.equals("docx")) {
                iconId = (R.drawable.icon_doc);
            } else if (extension.equals("rar") || extension.equals("zip")) {
                iconId = (R.drawable.icon_compress);
            } else {
                iconId = (R.drawable.icon_file);
            }
        }
        return iconId;
    }

    /**
     * 记录文件并按扩展名计数
     */
    public final void addFileEntry(Map<String, FileItem> fileExtensionMap, String extension, String drive_id, String file_id, String name) {
        // Files without an extension are left out of both fileItems and the counts.
        if (TextUtils.isEmpty(extension)) {
            return;
        }
        FileItem item = new FileItem();
        item.setExtension(extension);
        item.setDriveId(drive_id);
        item.setFileId(file_id);
        item.setName(name);
        item.setCount(0);
        fileItems.add(item);
        // E.g. a.mkv, b.mkv, c.mp4 give map entries mkv with count 2 (id and name of a.mkv) and
        // mp4 with count 1.
        FileItem fileItem = fileExtensionMap.get(extension);
        if (fileItem == null) {
            fileItem = new FileItem();
            fileItem.setExtension(extension);
            fileItem.setDriveId(drive_id);
            fileItem.setFileId(file_id);
            fileItem.setName(name);
            fileItem.setCount(1);
            fileExtensionMap.put(extension, fileItem);
        } else {
            fileItem.setCount(fileItem.getCount() + 1);
        }
    }

    public final List<FileItem> sortItemsByCount(Map<String, FileItem> map) {
        List<FileItem> list = new ArrayList<>(map.size());
        for (Map.Entry<String, FileItem> entrySet : map.entrySet()) {
            list.add(entrySet.getValue());
        }

        // Descending by count. Collections.sort is stable, so ties keep the map's alphabetical
        // order: {avi:1, mkv:2, mp4:2} sorts to mkv, mp4, avi.
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem info1, FileItem info2) {
                if (info1.getCount() > info2.getCount()) {
                    return -1;
                } else if (info1.getCount() < info2.getCount()) {
                    return 1;
                }
                return 0;
            }
        });
        return list;
    }


    /**
     * Sizes in mm, turned into pixels by setDialogSize through AutoSizeUtils.
     */
    @Override
    public int getHeight() {
        return 400;
    }

    @Override
    public int getWidth() {
        return 600;
    }

    /**
     * 执行批量更名
     */
    public final void applyBatchRename(FileItem sourceItem, FileItem targetItem) {

        // Ignores a second batch while requests from the first are still pending.
        if (renaming) {
            return;
        }
        renaming = true;
        showRenaming();

        // The first pass counts requests so the latch exists before any callback can count it
        // down. It must skip exactly the same files as the second pass, or the wait would end
        // early or run into its timeout.
        pendingCount = 0;
        for (int i = 0; i < fileItems.size(); i++) {
            FileItem tepItem = fileItems.get(i);
            if (tepItem.getExtension().equals(sourceItem.getExtension())) {
                String fileName = tepItem.getName();
                String localFileExt = FileUtil.getExtension(fileName);
                if (TextUtils.isEmpty(localFileExt)) {
                    continue;
                }
                pendingCount++;
            }
        }
        latch = new CountDownLatch(pendingCount);

        for (int i = 0; i < fileItems.size(); i++) {
            FileItem tepItem = fileItems.get(i);
            if (tepItem.getExtension().equals(sourceItem.getExtension())) {
                String fileName = tepItem.getName();
                String localFileExt = FileUtil.getExtension(fileName);
                if (TextUtils.isEmpty(localFileExt)) {
                    continue;
                }
                // The last localFileExt.length() characters of the name are replaced by the target
                // extension; e.g. with localFileExt "mkv" and target "mp4", "movie.mkv" becomes
                // "movie.mp4".
                fileName = fileName.substring(0, fileName.length() - localFileExt.length()) + targetItem.getExtension();
                if (mode == 1) {
                    // Error and success both count down, so a failed rename still releases the
                    // waiting handler.
                    AliyunDriveApi.getInstance().renameFile(driveId, tepItem.getFileId(), fileName, new AliyunDriveApi.ApiCallback<FileRenameResp>() {
                        @Override
                        public void onError(HttpResponse<FileRenameResp> response) {
                            super.onError(response);
                            latch.countDown();
                        }

                        @Override
                        public void onSuccess(HttpResponse<FileRenameResp> response) {
                            super.onSuccess(response);
                            latch.countDown();
                        }
                    });
                } else if (mode == 2) {
                    CloudDriveApi.getInstance().renameFile(tepItem.getFileId(), fileName, new CloudDriveApi.ApiCallback<Object>() {
                        @Override
                        public void onError(HttpResponse<Object> response) {
                            super.onError(response);
                            latch.countDown();
                        }

                        @Override
                        public void onSuccess(HttpResponse<Object> response) {
                            super.onSuccess(response);
                            latch.countDown();
                        }
                    });
                }
            }
        }
        // Posted once all requests are sent; the ASYNC subscriber does the waiting, so the UI
        // thread is not blocked.
        AppEventBus.post(108);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    // 等待所有更名请求结束（最多30秒）后关闭对话框
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventInThread(AppEventBus event) {
        Object data = event.data;
        switch (event.type) {
            case 108:
                try {
                    // The boolean result of await is ignored, so after 30 seconds the batch is
                    // reported finished even if requests are still outstanding.
                    latch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                renaming = false;
                onRenameFinished();
                AppEventBus.post(39);
                break;
        }
    }
}
