/*
 * Lists the contents of one cloud-disk folder, described by a py, in a single-column TV list for
 * FileBrowseDialog. initData sets up the adapter and listeners and then calls loadPage. The reply
 * stores nextMarker, keeps only folders if asked to, and replaces or appends the adapter data;
 * load-more calls loadPage again once a marker is set. Clicking a folder builds a new py and hands
 * it to browseDialog.addFileItem. Clicking a file, or pressing MENU or PAGE_DOWN, toggles its
 * checked flag. Each change to the data or the checks recomputes the checked/total text the dialog
 * shows.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.base.b1;
import org.greenrobot.eventbus.EventBus;
import androidx.base.ClickTracker;
import androidx.base.gb;
import androidx.base.py;
import androidx.base.qx0;
import androidx.base.tk0;
import org.greenrobot.eventbus.Subscribe;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.CloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.FileBrowseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FileBrowseFragment extends BaseLazyFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public TvRecyclerView recyclerView;
    public CloudDiskItemAdapter itemAdapter;

    /**
     * The folder whose contents this fragment lists. Its a() and b() are the arguments of every
     * request that loadPage sends.
     */
    public py currentFolder;

    /**
     * When true, filterFolders drops everything except folders, and child folders opened from here
     * inherit the flag through their py.
     */
    public boolean foldersOnly = false;

    public FileBrowseDialog browseDialog;
    /**
     * Set from each reply in loadPage and read by the load-more listener. It stays null until the
     * first reply arrives.
     */
    public String nextMarker = null;


    public FileBrowseFragment(py currentFolder, FileBrowseDialog browseDialog, boolean foldersOnly) {
        this.currentFolder = currentFolder;
        this.browseDialog = browseDialog;
        this.foldersOnly = foldersOnly;
    }

    public void dismissLoading() {
        tk0.j().a();
    }

    /**
     * Only the types "folder" and "file" are acted on; any other type just dismisses the loading
     * indicator. A folder becomes a new py built from the item's drive id, parent id, file id and
     * name, plus foldersOnly.
     */
    public final void openItem(CloudDiskItems.Items items, int position) {
        String fileType = items.getType();
        dismissLoading();
        if ("folder".equals(fileType)) {
            py nextsy = new py(items.getDrive_id(), items.getParent_file_id(), items.getFile_id(), items.getName(), foldersOnly);
            browseDialog.addFileItem(nextsy);
        } else if ("file".equals(fileType)) {
            toggleItemChecked(position);
        }
    }

    /**
     * Returns the same list when foldersOnly is false. Otherwise it returns a new list in the
     * original order; for example, folder, file, folder gives the two folders.
     */
    public final List<CloudDiskItems.Items> filterFolders(List<CloudDiskItems.Items> items) {
        if (foldersOnly) {
            List<CloudDiskItems.Items> folders = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                CloudDiskItems.Items item = items.get(i);
                if ("folder".equals(item.getType())) {
                    folders.add(item);
                }
            }
            return folders;
        }
        return items;
    }

    public boolean isListFocused() {
        return recyclerView.hasFocus();
    }

    /**
     * A paging call with an empty marker returns before showing the loading view or sending a
     * request, which is what stops load-more once no marker is left. isPage chooses between
     * appending to and replacing the adapter data.
     */
    public final void loadPage(py sy, String marker, boolean isPage) {
        if (isPage && TextUtils.isEmpty(marker)) return;
        showLoading();
        b1.m().n(sy.a(), sy.b(), new b1.h0<CloudDiskItems>() {

            @Override
            public void a(qx0<CloudDiskItems> response) {
                super.a(response);
                showContent();
            }

            @Override
            public void b(qx0<CloudDiskItems> response) {
                super.b(response);
                // The marker is stored before filtering, so it still advances when a page holds no
                // folders in folders-only mode.
                nextMarker = response.a().getNext_marker();
                List<CloudDiskItems.Items> items = filterFolders(response.a().getItems());
                // An empty filtered page leaves both the adapter data and the count text
                // unchanged.
                if (items.isEmpty()) {
                    showContent();
                } else {
                    if (isPage) {
                        itemAdapter.addData(items);
                    } else {
                        itemAdapter.setNewData(items);
                    }
                    showContent();
                    updateCheckedCount();
                }
            }
        });
    }

    /**
     * Returns true only when the adapter has an item at position; that item is flipped, its row
     * redrawn and the count refreshed. The result decides whether onKey consumes the key.
     */
    public final boolean toggleItemChecked(int position){
        boolean result = false;
        CloudDiskItems.Items item = (CloudDiskItems.Items) itemAdapter.getItem(position);
        if (item != null){
            item.setChecked(!item.isChecked());
            itemAdapter.notifyItemChanged(position);
            updateCheckedCount();
            result = true;
        }
        return result;
    }

    public String updateCheckedCount() {
        // The count covers every item loaded so far, so the total grows as pages are appended.
        List<CloudDiskItems.Items> items = itemAdapter.getData();
        int checked = 0;
        for (int i = 0; i < items.size(); i++) {
            CloudDiskItems.Items d = items.get(i);
            if (d.isChecked()) {
                checked++;
                d.getSize();
            }
        }
        // With 2 of 5 loaded items checked this gives "2/5项", which is also pushed to
        // browseDialog.
        String total = String.format("%d/%d项", checked, items.size());
        browseDialog.setCountText(total);
        return total;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(gb event) {
        Object msg = event.b;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_browse_file;
    }

    @Override
    public void initData() {
        recyclerView = (TvRecyclerView) findViewById(R.id.diskItemList);
        // A span count of 1 makes the grid lay items out in a single column.
        recyclerView.setLayoutManager(new V7GridLayoutManager(context, 1));
        itemAdapter = new CloudDiskItemAdapter(getContext());
        itemAdapter.setViewMode(1);
        itemAdapter.setSelectMode(false);
        recyclerView.setAdapter(itemAdapter);
        // Item clicks go through openItem, so folders open as new levels and files toggle their
        // check.
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClickTracker.trackClick(view);
                CloudDiskItems.Items items = (CloudDiskItems.Items) adapter.getItem(position);
                openItem(items, position);
            }
        });
        recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Restores the row that is losing selection to full size; both view modes use the
                // same scale.
                if (itemAdapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.00f).scaleY(1.00f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.00f).scaleY(1.00f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected row grows to 1.05 in view mode 0 and to 1.01 otherwise. initData
                // sets mode 1, so 1.01 applies unless the mode is changed.
                if (itemAdapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.01f).scaleY(1.01f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the last stored marker with isPage true, so the reply is appended to the
                // list.
                loadPage(currentFolder, nextMarker, true);
            }
        });
        // registerLoadSir runs before the first loadPage, which calls showLoading and showContent.
        registerLoadSir(recyclerView);
        loadPage(currentFolder, null, false);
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // recyclerView stays null until initData runs. Once set, focus is requested on every
        // change, whether the fragment is being shown or hidden.
        if (recyclerView != null) {
            recyclerView.requestFocus();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // 确认键不在此处消费
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MENU:
                // Toggles the selected row. The key is consumed only if toggleItemChecked found an
                // item at that position.
                consumed = toggleItemChecked(recyclerView.getSelectedPosition());
                break;
        }
        return consumed;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
