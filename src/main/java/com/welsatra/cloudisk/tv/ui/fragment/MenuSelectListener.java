/*
 * Carries out the action chosen in the file menu for one row. It holds the fragment, the row's
 * position, label and item, the folder id captured when the menu opened, and the dialog itself.
 * Delete, create and rename open further dialogs whose callbacks reach back through these fields.
 * Cut and paste work through the fragment's selectedItem, and refresh reloads the current entry.
 * The dialog is dismissed after every selection except a refused one.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.ApiCallback;
import androidx.base.BaseDialog;
import androidx.base.ConfirmDialog;
import androidx.base.DirEntry;
import androidx.base.DirStack;
import androidx.base.InputDialog;
import androidx.base.LoadType;
import androidx.base.SelectDialog;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;

public class MenuSelectListener implements SelectDialogAdapter.OnItemSelectListener<CloudDiskFragment.MenuItem> {
    public final CloudDiskFragment fragment;
    public final int position;
    public final String label;
    public final CloudDiskItems.Items item;
    public final String dirId;
    public final SelectDialog dialog;

    // 选择菜单项
    public MenuSelectListener(CloudDiskFragment fragment, int position, String label, CloudDiskItems.Items item, String dirId, SelectDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.label = label;
        this.item = item;
        this.dirId = dirId;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(CloudDiskFragment.MenuItem value, int pos) {
        // Cut, rename and delete need a focused row. With a negative position a message is shown
        // and the menu stays open.
        if ((value.getId() == 2 || value.getId() == 4 ||
                value.getId() == 0) && this.position < 0) {
            ToastUtil.show("请选择一个文件");
            return;
        }
        // 记录菜单选中位置
        fragment.menuSelectPos = pos;
        switch (value.getId()) {
            case 0:
                ConfirmDialog deletePrompt = new ConfirmDialog(fragment.getContext(), "删除确认", "是否要删除 " + label + "?", "删除",
                        "取消", new DeleteConfirmCallback(this));
                deletePrompt.prepare();
                deletePrompt.show();
                break;
            case 1:
                // 创建文件夹
                new InputDialog(fragment.getContext(), R.drawable.icon_folder, "创建文件夹",
                        new CreateFolderCallback(this)).show();
                break;
            case 2:
                // Cut only records the item; nothing moves until paste is chosen.
                CloudDiskFragment.setSelectedItem(fragment, item);
                ToastUtil.show("剪切 " + item.getName());
                break;
            case 3:
                // 粘贴
                if (CloudDiskFragment.getSelectedItem(fragment) == null) {
                    ToastUtil.show("还没有需要粘贴的文件");
                    break;
                }
                DirEntry currentDir = DirStack.current();
                // Pasting into the folder the item is already in is refused before any request is
                // made.
                if (CloudDiskFragment.getSelectedItem(fragment).getParent_file_id().equals(currentDir.getDirId())) {
                    ToastUtil.show("不能在同一文件夹下粘贴文件");
                    break;
                }
                // The target is the folder shown now, not the one captured when the menu opened.
                ApiCallback.getInstance().moveFile(CloudDiskFragment.getSelectedItem(fragment).getFile_id(),
                        currentDir.getDirId(), new PasteCallback(this, currentDir));
                break;
            case 4:
                // 重命名
                BaseDialog renameDialog;
                // Chooses the folder or file icon by the item's type.
                String type = "folder".equals(item.getType()) ? "folder" : "file";
                int iconRes = "folder".equals(type) ? R.drawable.icon_folder : R.drawable.icon_file;
                renameDialog = new InputDialog(fragment.getContext(), iconRes,
                        item.getName(), "重命名", new RenameCallback(this));
                renameDialog.show();
                break;
            case 10:
                //刷新
                CloudDiskFragment.navigateTo(fragment, DirStack.current(), LoadType.REFRESH);
                break;
        }
        // Also dismisses when the paste checks fail, and for any id not listed above.
        dialog.dismiss();
    }

    @Override
    public String getText(CloudDiskFragment.MenuItem item) {
        return item.getLabel();
    }
}
