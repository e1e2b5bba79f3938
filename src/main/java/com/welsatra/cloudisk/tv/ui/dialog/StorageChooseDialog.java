/*
 * Shows a horizontal list of two storage types and turns a pick into a QR login screen. initView
 * fills StorageAdapter with a fixed two-item list and wires the click handler. launchLogin maps
 * the item's type to a login activity, and startLoginActivity starts it from the host activity.
 * The optional listener is told only after the dialog has closed.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.base.StorageItem;

import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.AliyunpanQRLoginActivity;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.activity.QuarkQRLoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageChooseDialog extends BaseTvDialog {
    public Activity activity;
    public TvRecyclerView recyclerView;
    public StorageAdapter adapter;
    public OnStorageChosenListener listener;

    public StorageChooseDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passing a listener marks the login as a first sign-in (isAddLogin false) and gets a callback
     * once a storage is picked.
     */
    public StorageChooseDialog(Activity activity, OnStorageChosenListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_storage_list;
    }

    @Override
    public void initView() {
        // type 1: Aliyunpan, type 2: Quark
        List<StorageItem> items = Arrays.asList(new StorageItem(1, R.drawable.logo_alipan, ("阿里云盘")),
                new StorageItem(2, R.drawable.logo_quark, ("夸克网盘")
                ));
        // The adapter starts on an empty list; setNewData then swaps in the two items, a
        // fixed-size list from Arrays.asList.
        adapter = new StorageAdapter();
        adapter.setNewData(items);
        recyclerView = findView(R.id.tvStorageRecycler);
        recyclerView.setAdapter(adapter);
        // Orientation 0 is the horizontal constant of LinearLayoutManager, so the two logos sit
        // side by side.
        recyclerView.setLayoutManager(new V7LinearLayoutManager(getContext(), 0, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                StorageItem item = (StorageItem) adapter.getItem(position);
                // launchLogin already dismisses the dialog, so the listener fires after the login
                // activity has started and the dialog has closed.
                launchLogin(item);
                dismiss();
                if (listener != null)
                    listener.onStorageChosen();
            }
        });
    }

    public void startLoginActivity(Class<? extends BaseActivity> targetActivity) {
        // Started from the activity given at construction, not from the dialog's own context.
        // Without a listener the chooser adds an account to a running home: its login says so.
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra("isAddLogin", listener == null);
        activity.startActivity(intent);

    }

    /**
     * Type 1 opens AliyunpanQRLoginActivity and type 2 opens QuarkQRLoginActivity; any other type
     * starts nothing but still closes the dialog.
     */
    public final void launchLogin(StorageItem item) {
        switch (item.getType()) {
            case 1:
                startLoginActivity(AliyunpanQRLoginActivity.class);
                break;

            case 2:
                startLoginActivity(QuarkQRLoginActivity.class);
                break;
        }
        dismiss();
    }

    @Override
    public int getWidth() {
        return 600;
    }


    /**
     * Binds each StorageItem's icon resource and name into item_storage; the rows keep no state of
     * their own.
     */
    public class StorageAdapter extends BaseQuickAdapter<StorageItem, BaseViewHolder> {
        public StorageAdapter() {
            super(R.layout.item_storage, new ArrayList<>());
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, StorageItem item) {
            helper.setImageResource(R.id.ivLogo, item.getIconRes());
            helper.setText(R.id.tvName, item.getName());
        }
    }

    public interface OnStorageChosenListener {
        void onStorageChosen();
    }
}
