/*
 * Lists share records for the current disk type and lets the user reopen or delete them. The
 * constructor reads saveMode from DiskManager. initView builds the list, shows any preset
 * resources, sends row clicks to a share dialog for mode 1 or 2 and sends page-down/menu presses
 * to deletion, then calls loadSavedResources. In mode 1 that call fetches records through c1.d().e
 * and replaces the list with one row for each usable entry. Other modes only end the loading
 * state. The adapter also reads saveMode and hides the update-time column in mode 2.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.base.c1;
import androidx.base.fz0;
import androidx.base.ShareRecordDao;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.mi;
import androidx.base.ShareLinkParser;
import androidx.base.qx0;
import androidx.base.wx0;
import androidx.base.DiskManager;
import androidx.fragment.app.FragmentActivity;

import com.welsatra.cloudisk.tv.aliyun.response.RemoveSavedResourceListResp;
import com.welsatra.cloudisk.tv.aliyun.response.SavedResourceListResp;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.search.share.QuarkShareResourceDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 转存记录 提示 弹窗
 */
public class SaveResourceUpdateTipDialog extends BaseTvDialog {
    /**
     * Hosts the share dialogs opened from rows and supplies the fragment manager for showDialog.
     */
    public FragmentActivity activity;

    public SaveResourceUpdateTipDialog(FragmentActivity activity) {
        this.activity = activity;

        // Field initializers run before this body, so the default of 1 on saveMode is always
        // replaced by the disk type read here.
        saveMode = DiskManager.getCurrentDiskType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_save_resouce_tip;
    }

    public ImageView checkIcon;
    public View checkLayout;
    public int saveMode = 1; // 转存模式（1：阿里云盘； 2：夸克网盘）

    public TvRecyclerView recyclerView;
    public ResourceAdapter adapter;
    /**
     * Optional preset rows put in the adapter during initView. In mode 1, loadSavedResources then
     * shows the loading state again, and a reply with entries replaces these rows.
     */
    public List<fz0> resources;

    @Override
    public void initView() {
        checkLayout = findView(R.id.layoutCheckBox);

        if (saveMode == 2) {
            checkLayout.setVisibility(View.GONE);
        } else {
            checkLayout.setVisibility(View.VISIBLE);
        }

        checkIcon = (ImageView) findView(R.id.ivCheck);

        checkLayout.setVisibility(View.GONE);

        adapter = new ResourceAdapter();

        if (resources != null) {
            adapter.setNewData(resources);
        }

        recyclerView = (TvRecyclerView) findView(R.id.tvRecyclerView);

        recyclerView.setAdapter(adapter);
        // A vertical, non-reversed list. The selected position it reports drives deletion in the
        // key listener.
        recyclerView.setLayoutManager(new V7LinearLayoutManager(getContext(), V7LinearLayoutManager.VERTICAL, false));

        registerLoadSir(recyclerView);

        // Focus moves into the list 300 ms after setup, so the remote's keys reach the rows.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestFocus();
            }
        }, 300);

        if (resources != null) {
            adapter.setNewData(resources);
            showContent();
        } else {
            showLoading();
        }

        // Clicking a row rebuilds the share record from that row. Mode 1 converts d() with ShareLinkParser.aliyunShareUrl
        // and mode 2 with ShareLinkParser.quarkShareUrl. Any other mode opens nothing. Both modes use the same fragment
        // tag.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The new model is filled from the row's e(), a() and b() values and a fixed 1
                // before the mode picks the link form.
                fz0 item = (fz0) adapter.getItem(position);

                wx0 saveModel = new wx0();

                saveModel.N(item.e());
                saveModel.B(item.a());
                saveModel.R(item.b());
                saveModel.A(1);

                if (saveMode == 1) {
                    saveModel.L(ShareLinkParser.aliyunShareUrl(item.d()));

                    ShareResourceDialog dialog = new ShareResourceDialog(activity, saveModel);

                    dialog.show(activity.getSupportFragmentManager(), "shareResourceDialog");
                } else if (saveMode == 2) {
                    saveModel.L(ShareLinkParser.quarkShareUrl(item.d()));

                    QuarkShareResourceDialog dialog = new QuarkShareResourceDialog(activity, saveModel);

                    dialog.show(activity.getSupportFragmentManager(), "shareResourceDialog");
                }
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int key = event.getKeyCode();

                    // Page-down and menu both delete the selected row's record. Both are consumed
                    // even when no valid row is selected, for example position -1 on an empty
                    // list.
                    if (key == KeyEvent.KEYCODE_PAGE_DOWN || key == KeyEvent.KEYCODE_MENU) {
                        int currentPosition = recyclerView.getSelectedPosition();

                        if (currentPosition < 0 || currentPosition >= adapter.getData().size()) {
                            return true;
                        }

                        fz0 item = adapter.getData().get(currentPosition);

                        // The local record is removed at once, before the server replies. If the
                        // request fails, only the toast appears and the row stays on screen.
                        ShareRecordDao.deleteByShareCode(item.d());

                        c1.d().j(item.d(), new c1.h<RemoveSavedResourceListResp>() {
                            @Override
                            public void a(qx0<RemoveSavedResourceListResp> response) {
                                super.a(response);
                                ToastUtil.show("删除转存记录失败");
                            }

                            @Override
                            public void b(qx0<RemoveSavedResourceListResp> response) {
                                // The row is removed only on success, at the record's current
                                // position, if it is still in the list.
                                int index = adapter.getData().indexOf(item);
                                if (index >= 0) {
                                    adapter.remove(index);
                                }
                            }
                        });

                        return true;
                    }
                }

                // All other keys, and every key-up, pass through unconsumed.
                return false;
            }
        });

        // Runs last, after both listeners are attached.
        loadSavedResources();
    }

    public int selectedIndex = -1;

    public final void loadSavedResources() {
        showLoading();

        // Only mode 1 has a fetch. Any other mode just leaves the loading state, keeping whatever
        // preset rows were set.
        if (saveMode == 1) {
            selectedIndex = recyclerView.getSelectedPosition();

            Integer pageSize = 50;

            c1.d().e(pageSize, new c1.h<SavedResourceListResp>() {
                @Override
                public void a(qx0<SavedResourceListResp> response) {
                    Throwable error = response.d();

                    // A failed reply without a Throwable logs an empty message.
                    String errMsg = error == null ? "" : error.toString();

                    // On failure the list keeps its previous rows.
                    showContent();

                    LogUtil.error("getSavedResourceList error : %s", errMsg);
                }

                @Override
                public void b(qx0<SavedResourceListResp> response) {
                    showContent();

                    SavedResourceListResp navCode = response.a();

                    if (navCode == null || navCode.getItems() == null || navCode.getItems().isEmpty()) {
                        LogUtil.warn("getSavedResourceList is empty.");
                    }

                    List<SavedResourceListResp.ItemsDTO> items = navCode == null ? null : navCode.getItems();

                    // A missing or empty item list only logs a warning above and returns here,
                    // keeping the current rows.
                    if (items == null || items.isEmpty()) {
                        return;
                    }

                    List<fz0> updates = new ArrayList<>();

                    for (int i = 0; i < items.size(); ++i) {
                        SavedResourceListResp.ItemsDTO item = items.get(i);

                        String gmtModified = item.getGmtModified();

                        // Entries with no modified time or no share id are dropped one at a time
                        // rather than failing the whole list.
                        if (TextUtils.isEmpty(gmtModified)) {
                            continue;
                        }

                        String shareId = item.getShareId();

                        if (TextUtils.isEmpty(shareId)) {
                            continue;
                        }

                        fz0 update = new fz0();

                        update.l(shareId);

                        // The gmtModified text becomes a long through mi.k. That long is stored as
                        // is through k() and as mi.e text through n().
                        long savedTime = mi.k(gmtModified);

                        update.n(mi.e(savedTime));
                        update.k(savedTime);
                        update.h(false);
                        update.g(saveMode);
                        update.i(item.getShareName());
                        update.j(item.getShareTitle());
                        update.m(item.getSharePwd());

                        updates.add(update);
                    }

                    // Replaces every row, including preset ones. If every entry was skipped,
                    // updates is empty and this clears the list.
                    adapter.setNewData(updates);
                }
            });
        } else {
            showContent();
        }
    }

    @Override
    public int getHeight() {
        return 500;
    }

    @Override
    public int getWidth() {
        return 800;
    }

    /**
     * Shows under the activity's support fragment manager, so it needs the activity passed to the
     * constructor.
     */
    public void showDialog() {
        show(activity.getSupportFragmentManager(), "SaveResourceUpdateTipDialog");
    }

    /**
     * A non-static inner class, so convert reads the dialog's current saveMode each time a row is
     * bound.
     */
    public class ResourceAdapter extends BaseQuickAdapter<fz0, BaseViewHolder> {
        public ResourceAdapter() {
            super(R.layout.item_saveresource_update, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, fz0 item) {
            helper.setImageResource(R.id.ivThumb, R.drawable.icon_share);

            // The row's b() value is the title. c() and f() feed the save-time and update-time
            // texts through mi.e and mi.g.
            String title = item.b();

            helper.setText(R.id.tvName, title);

            long savedTime = item.c();

            helper.setText(R.id.tvSaveTime, mi.e(savedTime));

            long updateTime = item.f();

            String updateTimeStr = mi.g(updateTime);

            if (saveMode == 2) {
                helper.getView(R.id.tvUpdateTime).setVisibility(View.GONE);
            } else {
                // When mi.g gives empty text the column is blanked, so a reused row never keeps an
                // earlier row's update time.
                if (!TextUtils.isEmpty(updateTimeStr)) {
                    helper.setText(R.id.tvUpdateTime, updateTimeStr + "更新");
                } else {
                    helper.setText(R.id.tvUpdateTime, "");
                }
            }
        }
    }
}
