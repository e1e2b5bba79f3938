/*
 * Lists one folder of a shared link inside a QuarkShareResourceDialog and lets the user select
 * many rows. initData builds the list, resolves shareCode and sharePass, and calls loadShareInfo,
 * which stores a token in the static shareToken before loadFiles fills the adapter. Opening a
 * folder row does not reload this fragment; it builds new k21 arguments and hands them to
 * resourceDialog.loadShareFolder. Each selection change rebuilds the count-and-size label shown by
 * resourceDialog. reportShareError and reportShareInfo build l90 records from the same share
 * arguments.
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
import androidx.base.e2;
import androidx.base.ee;
import androidx.base.AspectRatioUtil;
import androidx.base.ez0;
import androidx.base.ClickTracker;
import androidx.base.gb;
import androidx.base.hr0;
import androidx.base.ToastUtil;
import androidx.base.k21;
import androidx.base.ShareFileNode;
import androidx.base.l90;
import androidx.base.qx0;
import androidx.base.t6;
import androidx.base.tk0;
import androidx.base.wx0;
import org.greenrobot.eventbus.Subscribe;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialSearchResponse;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.adapter.QuarkCloudDiskItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class QuarkShareFileDiskFragment extends BaseLazyFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Set from shareArgs.d().a() in initData. When non-null it supplies the share code, blocks
     * both reports, and makes loadShareInfo stop after the token without listing files.
     */
    public OfficialSearchResponse.OfficialSearchItem shareInfo;
    public QuarkCloudDiskItemAdapter adapter;
    public TvRecyclerView recyclerView;
    public int pageNum = 0;
    /**
     * Built by t6.a from the constructor argument; loadFiles treats a() of 0 as the top level, and
     * c() is the id passed to each file request.
     */
    public k21 shareArgs;
    public String shareCode;
    public String sharePass;

    public ez0 tokenStore;
    /**
     * Static, so every instance of this fragment reads the token stored by the most recent
     * loadShareInfo success.
     */
    public static String shareToken;
    /**
     * Also static; each token success stamps the current time here and raises maxAgeSeconds from
     * its 7200 default to Integer.MAX_VALUE.
     */
    public static long lastRefreshTime;
    public static int maxAgeSeconds = 7200;

    public QuarkShareResourceDialog resourceDialog;

    /**
     * Both filled by computeVideoStats on each non-empty load and read by reportShareInfo.
     */
    public int videoFileCount = 0;
    public long maxVideoSize = 0;

    /**
     * initData loads nothing unless the converted arguments have a non-null d(); resourceDialog
     * receives the count label and folder navigation.
     */
    public QuarkShareFileDiskFragment(ShareFileNode shareArgs, QuarkShareResourceDialog resourceDialog) {
        this.shareArgs = t6.a(shareArgs);
        this.resourceDialog = resourceDialog;
    }

    /**
     * A row whose b() is not 0 toggles its selection. For b() 0, the new k21 combines the row's
     * f() with the current share record and code, gets e() through h() and shareArgs.a() + 1
     * through g(), e.g. 1 when opened at level 0.
     */
    public final void handleItemClick(cq0.a.a_2 item, int position) {
        int type = item.b();
        hideLoading();
        if (type != 0) {

            toggleItemSelection(position);

        } else {
            // 点击文件夹项时，进入该文件夹
            k21 args = new k21(item.f(), shareArgs.d(), shareArgs.e(), "");
            args.g(shareArgs.a() + 1);
            args.h(item.e());
            resourceDialog.loadShareFolder(args, "");
        }
    }

    /**
     * With onGivenPage false it returns every adapter row whatever its selection; with true, a new
     * list of rows whose r() is true. A null or empty adapter list gives an immutable empty list
     * in both cases.
     */
    public List<cq0.a.a_2> getSelectedItems(boolean onGivenPage) {
        final List items = adapter.getData();
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }

        if (!onGivenPage) {
            return items;
        }

        List<cq0.a.a_2> filteredItems = new ArrayList<cq0.a.a_2>();
        for (int i = 0; i < items.size(); i++) {
            cq0.a.a_2 item = (cq0.a.a_2) items.get(i);
            if (item.r()) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    public String getCurrentShareToken() {
        return shareToken;
    }

    /** Whether the current folder shows no rows. */
    public boolean isListEmpty() {
        return adapter.getData().isEmpty();
    }

    /**
     * Requires shareArgs.d() to be non-null, which initData checks before calling; a null m() is
     * sent as an empty password.
     */
    public final void loadShareInfo(final String code, OfficialSearchResponse.OfficialSearchItem search) {
        String pass = shareArgs.d().m() == null ? "" : shareArgs.d().m();
        aq0.h().w(code, pass, new aq0.c0<hr0>() {

            @Override
            public void a(qx0<hr0> response) {
                super.a(response);
                // Only status 404 is reported; any other status reaching callback a reports
                // nothing.
                if (response.b() == 404) {
                    reportShareError(ee.j);
                }
            }

            @Override
            public void b(qx0<hr0> response) {
                super.b(response);
                // A body without b() is reported with ee.j like a 404, and no list is loaded.
                if (response.a().b() != null) {
                    shareToken = response.a().b().a();

                    tokenStore = new ez0();
                    lastRefreshTime = System.currentTimeMillis();
                    maxAgeSeconds = Integer.MAX_VALUE;
                    tokenStore.a(shareToken);

                    // With shareInfo present the files are not fetched here; showSuccess is called
                    // on the still-empty list.
                    if (hasShareInfo()) {
                        showSuccess();
                    } else {
                        loadFilesAndFocus(code, shareArgs.c(), shareToken);
                    }

                } else {

                    reportShareError(ee.j);
                }
            }
        });
    }

    public final boolean hasShareInfo() {
        return shareInfo != null;
    }

    public boolean isListFocused() {
        return recyclerView.hasFocus();
    }

    public final void loadFilesAndFocus(String shareCode, String realFid, String token) {
        loadFiles(shareCode, realFid, token, true);
    }

    /**
     * requestFocus is true on the first load through loadFilesAndFocus and false on refreshFiles.
     */
    public final void loadFiles(String shareCode, String realFid, String token, final boolean requestFocus) {
        aq0.h().u(realFid, shareCode, token, new aq0.c0<cq0>() {

            @Override
            public void a(qx0<cq0> response) {
                super.a(response);
            }

            @Override
            public void b(qx0<cq0> response) {
                super.b(response);
                final List<cq0.a.a_2> items = response.a().a().a();

                // An empty result always shows a toast but is reported only at level 0, and
                // returns without showSuccess, leaving any old rows in place.
                if (items.isEmpty()) {
                    int level = shareArgs.a();
                    if (level == 0) {
                        reportShareError(ee.j);
                    }

                    ToastUtil.show("没有发现资源,可能已被屏蔽");
                    return;
                }

                // Replacing the data before the stats and the count keeps both in step with the
                // new rows.
                adapter.setNewData(items);

                computeVideoStats(items);

                showSuccess();

                updateSelectionCount();

                // 确保列表获得焦点
                if (requestFocus) {
                    recyclerView.requestFocus();
                }
            }
        });
    }

    /**
     * Reloads the same folder with the stored shareCode and the static shareToken without moving
     * focus; it relies on a prior token success for a usable token.
     */
    public void refreshFiles() {
        loadFiles(shareCode, shareArgs.c(), shareToken, false);
    }

    /**
     * Skipped when shareInfo exists or the share's e() is empty; otherwise builds a type 2 l90
     * holding the given status and keyword and passes it to e2.f().q.
     */
    public void reportShareError(int status) {
        if (hasShareInfo()) {
            return;
        }

        wx0 share = shareArgs.d();
        if (TextUtils.isEmpty(share.e())) {
            return;
        }

        l90 report = new l90();
        report.setType(2);
        report.setShareCode(shareCode);
        report.setStatus(status);
        report.setKeyword(share.e());

        e2.f().q(report);
    }

    /**
     * Same guards as reportShareError. It builds a type 1 record with status 0 and the counts from
     * the latest computeVideoStats, so a call before any non-empty load carries zeros.
     */
    public void reportShareInfo() {
        if (hasShareInfo()) {
            return;
        }

        wx0 share = shareArgs.d();
        if (TextUtils.isEmpty(share.e())) {
            return;
        }

        l90 report = new l90();
        report.setType(1);
        report.setShareCode(shareCode);
        report.setSharePass(sharePass);
        report.setStatus(0);
        report.setFileNum(videoFileCount);
        report.setMaxFileSize(maxVideoSize);
        report.setKeyword(share.e());

        e2.f().q(report);
    }

    /**
     * 反选当前页面的所有 items
     */
    public void toggleAllSelection() {
        final List items = adapter.getData();
        if (items == null || items.isEmpty()) {
            return;
        }

        // 逻辑是，对每个 item 反选
        for (int i = 0; i < items.size(); i++) {
            cq0.a.a_2 item = (cq0.a.a_2) items.get(i);
            // E.g. with 2 of 5 rows selected, the other 3 become selected and the 2 are cleared.
            item.u(!item.r());
        }

        // The whole list is redrawn once after the loop rather than once per row.
        adapter.notifyDataSetChanged();
        updateSelectionCount();
    }

    /**
     * 将当前页所有 items 设为指定的选中状态
     */
    public final void setAllSelected(boolean isSelected) {
        final List items = adapter.getData();
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            cq0.a.a_2 item = (cq0.a.a_2) items.get(i);
            item.u(isSelected);
        }

        adapter.notifyDataSetChanged();
        updateSelectionCount();
    }

    public void selectAll() {
        this.setAllSelected(true);
    }

    public void deselectAll() {
        this.setAllSelected(false);
    }

    /**
     * Returns false without changes when no row exists at position, which onKey reports back to
     * the dialog as an unhandled key.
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

    public String updateSelectionCount() {
        List items = adapter.getData();
        int selectedFileNumber = 0;
        long totalSize = 0;

        for (int i = 0; i < items.size(); i++) {
            cq0.a.a_2 item = (cq0.a.a_2) items.get(i);
            // Counts every selected row whatever its b(), so selected folders also count and add
            // their m() to the total.
            if (item.r()) {
                selectedFileNumber++;
                totalSize += item.m();
            }
        }

        // 2 of 10 rows selected gives "2/10项 共 " followed by AspectRatioUtil.formatSize of the summed m() values of the
        // selected rows.
        String selectedLabel = String.format("%d/%d项 共 %s", selectedFileNumber, items.size(), AspectRatioUtil.formatSize(totalSize));
        resourceDialog.setChooseNumText(selectedLabel);
        return selectedLabel;
    }

    // 计算视频文件数量和最大文件大小
    public final void computeVideoStats(final List<cq0.a.a_2> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // 计算视频数量和最大视频大小
        maxVideoSize = 0;
        videoFileCount = 0;

        for (int i = 0; i < items.size(); i++) {
            cq0.a.a_2 item = items.get(i);
            if (item.isVideo()) {
                videoFileCount += 1;

                if (item.m() > maxVideoSize) {
                    maxVideoSize = item.m();
                }
            }
        }
    }

    public void hideLoading() {
        tk0.j().a();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_file;
    }

    @Override
    public void initData() {
        recyclerView = (TvRecyclerView) findViewById(R.id.diskItemList);

        recyclerView.setLayoutManager(new V7GridLayoutManager(mContext, 1));
        adapter = new QuarkCloudDiskItemAdapter(getContext());
        adapter.setViewMode(1);
        // Selection mode is on, and view mode 1 picks the 1.01 focus scale in onItemSelected.
        adapter.setSelectMode(true);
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
                if (adapter.getViewMode() == 0) {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                } else {
                    itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (adapter.getViewMode() == 0) {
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
            }
        });

        setStateView(recyclerView);

        wx0 share = shareArgs.d();
        // A null share record ends loading with a toast, leaving the list empty.
        if (share == null) {
            ToastUtil.show("读取资源出错");
        } else {
            shareInfo = share.a();

            // 获取分享信息
            // 尝试获取 shareCode
            shareCode = shareInfo == null ? shareArgs.e() : shareInfo.getShareId();
            sharePass = shareInfo == null ? shareArgs.f() : null;// 此传分享密码

            loadShareInfo(shareCode, shareInfo);
        }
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
        // Page-down and menu toggle the focused row; true tells the dialog the key was consumed,
        // which happens only when a row exists at that position.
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
        // Runs on both show and hide; the null check covers calls made before initData has found
        // the list.
        if (recyclerView != null) {
            recyclerView.requestFocus();
        }
    }
}
