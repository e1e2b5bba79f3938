/*
 * Reacts to a choice in the fragment's option menu by routing its id to an action. Create folder,
 * rename and delete open dialogs. Their callbacks reach back through this listener's fields to the
 * fragment and the chosen entry. Refresh, play-first, batch rename and clear-recycle act directly
 * or through a confirm dialog. The menu is dismissed after each choice except one refused for lack
 * of a selected entry.
 */
package com.welsatra.cloudisk.tv.quark.fragment;

import androidx.base.AppEventBus;
import androidx.base.BaseDialog;
import androidx.base.ConfirmDialog;
import androidx.base.FileListResponse;
import androidx.base.InputDialog;
import androidx.base.LoadMode;
import androidx.base.SelectDialog;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.BatchRenNameDialog;

class OptionClickListener implements SelectDialogAdapter.OnItemSelectListener<QuarkCloudDiskFragment.OptionItem> {
    final QuarkCloudDiskFragment fragment;
    /**
     * Adapter position the menu was opened for; a negative value means no entry and blocks delete,
     * move and rename.
     */
    final int position;
    final String text;
    /**
     * Entry at that position, or null when the adapter has none there.
     */
    final FileListResponse.Data.FileItem item;
    final SelectDialog dialog;

    OptionClickListener(QuarkCloudDiskFragment f, int p, String text, FileListResponse.Data.FileItem item, SelectDialog dialog) {
        fragment = f;
        this.position = p;
        this.text = text;
        this.item = item;
        this.dialog = dialog;
    }

    /**
     * Runs once per menu choice; index is the option's row in the menu, not the file's position.
     */
    @Override
    public void onSelect(QuarkCloudDiskFragment.OptionItem option, int index) {
        // Delete, move and rename need a selected file
        if (option.getId() == 2 || option.getId() == 4 || option.getId() == 0) {
            // Returning here skips the dismiss below, so the menu stays open for another choice.
            if (position < 0) {
                ToastUtil.show("请选择一个文件");
                return;
            }
        }
        // Remembered on the fragment; showItemMenu passes it to the next menu it builds.
        fragment.dialogPosition = index;
        switch (option.getId()) {
            case 1:
                final InputDialog createDialog;
                (createDialog = new InputDialog(fragment.getContext(), R.drawable.icon_folder, "创建文件夹", new CreateFolderCallback(this))).show();
                break;
            case 4:
                // Uses the folder icon for file type 0 and the file icon otherwise, and passes the
                // entry's current name to the dialog.
                BaseDialog renameDialog;
                (renameDialog = new InputDialog(fragment.getContext(), item.getFileType() == 0 ? R.drawable.icon_folder : R.drawable.icon_file, item.getFileName(), "重命名", new RenameCallback(this))).show();
                break;
            case 0:
                // With delete confirmation off in settings, the entry is deleted at once with no
                // dialog.
                if (SettingsPrefs.isDeleteConfirmEnabled()) {
                    ConfirmDialog confirmDialog;
                    (confirmDialog = new ConfirmDialog(fragment.getContext(), "删除确认", "是否要删除 " + text + "?", "删除", "取消", new DeleteConfirmAction(this))).build();
                    confirmDialog.show();
                } else {
                    fragment.deleteItem(item);
                }
                break;
            case 13:
                // Batch rename works on the folder shown, the drive root included.
                BatchRenNameDialog batchRenameDialog = new BatchRenNameDialog(fragment.getActivity(), 2, null, fragment.currentDir.getDirId());
                batchRenameDialog.show(fragment.getActivity().getSupportFragmentManager(), "batchRenNameDialog");
                break;
            case 11:
                AppEventBus.post(46);
                break;
            // Refresh empties CacheManager first, then reloads in REFRESH mode, which sends
            // loadFiles back to page 1 as a first read.
            case 10:
                fragment.clearCache();
                fragment.loadDir(fragment.currentDir, LoadMode.REFRESH);
                AppEventBus.post(11);
                break;
            // Clearing the recycle bin always asks first, whatever the delete-confirmation
            // setting.
            case 12:
                ConfirmDialog clearCloudDialog;
                (clearCloudDialog = new ConfirmDialog(fragment.getContext(), "请确认", "是否要清空回收站？", "确定", "取消", new ClearRecycleAction(this))).build();
                clearCloudDialog.show();
                break;
        }
        // Reached by every choice that passed the selection check, whether or not a case matched
        // its id.
        dialog.dismiss();
    }

    @Override
    public String getText(QuarkCloudDiskFragment.OptionItem o) {
        return o.getLabel();
    }


}
