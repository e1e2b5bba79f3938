/*
 * Shows one directory level as a single-column TV list inside a FileBrowseDialog, where the user
 * either opens a row or toggles its selection. init builds the list and adapter, sends row clicks
 * to handleItemClick and load-more to loadItems, then loads currentDir. loadItems fetches rows
 * through aq0. When foldersOnly is set it keeps only rows whose b() is 0, then replaces or appends
 * the adapter data. Each selection change ends in updateSelectionCount, which pushes a
 * "selected/total" label to browseDialog, so currentDir and browseDialog must be set before init
 * runs.
 */
package com.welsatra.cloudisk.tv.quark.search.share;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.base.aq0;
import androidx.base.cq0;
import org.greenrobot.eventbus.EventBus;
import androidx.base.ClickTracker;
import androidx.base.gb;
import androidx.base.py;
import androidx.base.qx0;
import androidx.base.tk0;
import org.greenrobot.eventbus.Subscribe;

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

public class QuarkFileBrowseFragment extends BaseLazyFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public TvRecyclerView recyclerView;
    public CloudDiskItemAdapter adapter;
    /**
     * When true, filterItems drops every row whose b() is not 0, and the flag is also passed into
     * each py built for an opened row.
     */
    public boolean foldersOnly;
    public py currentDir;
    /**
     * Read only by the load-more path; a null or empty value makes append loads return before
     * fetching anything.
     */
    public String keyword;
    /**
     * Receives opened rows through addFileItem and the selection label; a null value throws on the
     * first row click or non-empty load.
     */
    public FileBrowseDialog browseDialog;

    /**
     * A row with b() of 0, the same kind filterItems keeps, is wrapped in a new py built from its
     * j(), e() and f() and handed to browseDialog.addFileItem. Any other row flips its selection
     * instead.
     */
    public final void handleItemClick(cq0.a.a_2 item, int position) {
        int type = item.b();
        hideLoading();
        if (type != 0) {
            toggleItemSelection(position);
        } else {
            py dir = new py("", item.j(), item.e(), item.f(), foldersOnly);
            browseDialog.addFileItem(dir);
        }
    }

    /**
     * When foldersOnly is false the same list object comes back; otherwise a new list keeps the
     * original order, e.g. rows with b() of 0, 1, 0 give a two-row list.
     */
    public final List<cq0.a.a_2> filterItems(List<cq0.a.a_2> items) {
        if (foldersOnly) {
            List<cq0.a.a_2> folders = new ArrayList();
            for (int index = 0; index < items.size(); index += 1) {
                cq0.a.a_2 item = items.get(index);
                if (item.b() == 0) {
                    folders.add(item);
                }
            }
            return folders;
        } else {
            return items;
        }
    }

    /**
     * Append calls with a null or empty keyword stop here, so load-more only fetches when keyword
     * is set. A non-append call always fetches and does not read keyword. The request passes
     * dir.b() and 1000; callback a just calls showSuccess, while callback b filters the rows and
     * either appends them or replaces the adapter data.
     */
    public final void loadItems(py dir, String keyword, boolean append) {
        if (append && TextUtils.isEmpty(keyword)) {
            return;
        }

        showLoading();

        aq0.h().i(dir.b(), 1000, new aq0.c0<cq0>() {

            @Override
            public void a(qx0<cq0> response) {
                super.a(response);
                showSuccess();
            }

            @Override
            public void b(qx0<cq0> response) {
                super.b(response);

                final List<cq0.a.a_2> cloudFiles = response.a().a().a();
                final List items = filterItems(cloudFiles);
                // An empty filtered result leaves the current adapter rows and the count label as
                // they were.
                if (items.isEmpty()) {
                    showSuccess();
                } else {
                    if (append) {
                        adapter.addData(items);
                    } else {
                        adapter.setNewData(items);
                    }
                    showSuccess();

                    // Recounted after the data change so the label's total matches the new row
                    // count.
                    updateSelectionCount();
                }
            }
        });
    }

    /**
     * Flips r() through u() on the row at position and redraws only that row. It returns false
     * without changes when the adapter has no item there, and onKey passes that back as an
     * unhandled key.
     */
    public final boolean toggleItemSelection(int position) {
        final cq0.a.a_2 item = (cq0.a.a_2) adapter.getItem(position);
        if (item == null) {
            return false;
        }
        item.u(!item.r());
        adapter.notifyItemChanged(position);
        updateSelectionCount();
        return true;
    }

    /**
     * Counts rows whose r() is true against all adapter rows, e.g. 2 selected out of 7 gives
     * "2/7项", and sets that text on browseDialog.
     */
    public String updateSelectionCount() {
        List items = adapter.getData();

        int selectedNumber = 0;
        long totalSize = 0;
        for (int i = 0; i < items.size(); i++) {
            cq0.a.a_2 item = (cq0.a.a_2) items.get(i);
            if (item.r()) {
                selectedNumber++;
                totalSize += item.m();
            }
        }

        String label = String.format("%d/%d项", selectedNumber, items.size());
        browseDialog.setCountText(label);
        return label;
    }

    public void hideLoading(){
        tk0.j().a();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_browse_file;
    }

    @Override
    public void init() {
        recyclerView = (TvRecyclerView) findViewById(R.id.diskItemList);

        // A grid with one column, so rows stack as a vertical list.
        recyclerView.setLayoutManager(new V7GridLayoutManager(mContext, 1));
        adapter = new CloudDiskItemAdapter(getContext());
        // View mode 1 makes onItemSelected use the smaller 1.01 scale; selection mode is off for
        // this list.
        adapter.setViewMode(1);
        adapter.setSelectMode(false);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adaptr, View view, int position) {
                ClickTracker.trackClick(view);
                final cq0.a.a_2 item = (cq0.a.a_2) adaptr.getItem(position);
                handleItemClick(item, position);
            }
        });
        recyclerView.setOnItemListener(new com.owen.tvrecyclerview.widget.TvRecyclerView.OnItemListener() {

            @Override
            public void onItemPreSelected(com.owen.tvrecyclerview.widget.TvRecyclerView parent, View itemView, int position) {
                // Both branches return the row that is losing focus to its normal size.
                if (adapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Mode 0 grows the focused row by 5 percent, any other mode by 1 percent, over 300
                // ms with a bounce.
                if (adapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.01f).scaleY(1.01f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // do nothing
            }
        });
        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadItems(currentDir, keyword, true);
            }
        });

        setStateView(recyclerView);

        // The first load replaces the data; its null keyword is not read on the non-append path.
        loadItems(currentDir, null,false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(final gb event) {
        Object payload = event.b;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Page-down and menu toggle the focused row; the returned value tells the dialog whether
        // the key was consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MENU:
                return toggleItemSelection(recyclerView.getSelectedPosition());
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both show and hide; the null check covers calls made before init has found the
        // list.
        if (recyclerView != null) {
            recyclerView.requestFocus();
        }
    }
}
