/*
 * Runs the TV home screen: a stack of CloudDiskFragment folder views driven by a breadcrumb bar, a
 * toolbar of focusable buttons whose focus writes a short tip, and a header with a clock, account
 * name and avatar, VIP badge and storage gauge. init registers for EventBus events, builds the
 * views and starts background services. Breadcrumb tab additions and removals push and pop
 * fragments, so the last fragment in fragmentStack is the folder that toolbar actions, key events
 * and most bus events act on. Bus events arrive both on the main thread and on a background
 * thread, and a single main-thread Handler carries the clock and any delayed work.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.ApiCallback;
import androidx.base.DriveApi;
import androidx.base.ConfirmDialog;
import androidx.base.SyncManager;
import androidx.base.FocusHelper;
import androidx.base.RequestMessage;
import androidx.base.ClickCounter;
import androidx.base.NumberText;
import org.greenrobot.eventbus.EventBus;
import androidx.base.MessageSender;
import androidx.base.AspectRatioUtil;
import androidx.base.StringUtil;
import androidx.base.ClickTracker;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.ActivityLauncher;
import androidx.base.SaleInfo;
import androidx.base.LogUtil;
import androidx.base.MediaFilter;
import androidx.base.SaleDialog;
import androidx.base.ActivityStack;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;
import androidx.base.SelectDialog;
import androidx.base.ClientInfo;
import androidx.base.NextRequest;
import androidx.base.FileChangeEvent;
import androidx.base.DisplayUtil;
import androidx.base.HttpResponse;
import androidx.base.VipManager;
import androidx.base.ThumbsUpDialog;
import androidx.base.DeviceUtil;
import androidx.base.MessageFactory;
import androidx.base.ResourceManager;
import androidx.base.BackgroundTask;
import androidx.base.PermissionHelper;
import androidx.base.NoticeDialog;
import androidx.base.SubtitleUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.DiskManager;
import androidx.base.PathUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;

import com.welsatra.cloudisk.tv.AbstractTvHomeActivity;
import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetVipResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.SpaceInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.ui.CircleProgressView;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.activity.AliyunOfficialQRLoginActivity;
import com.welsatra.cloudisk.tv.ui.activity.HelpActivity;
import com.welsatra.cloudisk.tv.ui.activity.SettingActivityNew;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.UserListDialog;
import com.welsatra.cloudisk.tv.ui.dialog.ViewSettingDialog;
import com.welsatra.cloudisk.tv.util.ApkBroadCastReceiver;
import com.welsatra.cloudisk.tv.widget.BreadCrumbsView;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class TvHomeActivity extends AbstractTvHomeActivity implements View.OnClickListener {
    /**
     * Folder fragments from the root at index 0 to the folder on screen at the end. Entries are
     * added in pushFragmentForCrumb and removed in popFragment, and the code casts each entry to
     * CloudDiskFragment.
     */
    public final LinkedList<BaseLazyFragment> fragmentStack = new LinkedList<>();
    public TextView dateView, itemCountView, functionTipView;
    public View historyView;
    public ApkBroadCastReceiver apkReceiver;
    public Button saleButton;
    public BreadCrumbsView breadCrumbs;
    public View notifyFlagView;
    /**
     * Created during activity construction, so it uses the main looper, and posts made from the
     * background event handler run on the main thread. onPause clears every pending post on it,
     * including the clock and delayed user-info reloads.
     */
    public final Handler handler = new Handler();
    /**
     * Shows the current time as HH:mm:ss and reposts itself every 1000 ms. onResume starts the
     * chain with one post and onPause ends it by clearing the handler, so one chain runs while the
     * activity is resumed.
     */
    public final Runnable clockTask = new Runnable() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void run() {
            Date date = new Date();

            // 定义日期格式化器
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            // 格式化日期和时间
            String formattedTime = sdf.format(date);

            // 更新TextView
            dateView.setText(formattedTime);

            // Post the Runnable to run again after 1000ms (1 second)
            handler.postDelayed(this, 1000);
        }
    };
    public boolean hasAutoPlayed = false;
    public VideoHistoryActivity videoHistoryFragment = null;
    /**
     * True from a long press on the help button until the next click on it.
     */
    public boolean helpLongPressed = false;
    private static final String KEY_LIST_TYPE = "fileListType";
    /**
     * Package-visible so that OrderByClickListener and OrderSelectCallback read and write the same
     * Hawk key.
     */
    static final String KEY_LIST_ORDER = "fileListOrder";
    /**
     * 0 selects the list icon and any other value selects the grid icon. The list-type button
     * toggles this between 0 and 1 and saves it under KEY_LIST_TYPE.
     */
    public int listType = 0;
    public ClickCounter clickGuard = new ClickCounter(3, 300L);

    // Accessors used by the sort order dialog classes.
    public static Context getActivityContext(TvHomeActivity activity) {
        return activity.context;
    }

    /**
     * Same as getTopFragment, so it throws when the fragment stack is empty.
     */
    public static CloudDiskFragment getActiveFragment(TvHomeActivity activity) {
        return activity.getTopFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tvhome;
    }

    /**
     * Does not call the superclass, so no view or fragment state goes into the bundle for the
     * system to restore.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public final void requestStoragePermissionIfNeeded() {
        if (PermissionHelper.needsRequest()) {
            PermissionHelper.request(TvHomeActivity.this);
        }
    }

    /**
     * Order matters here. initBreadCrumbs installs the tab listener before navigateToRoot pushes
     * the root tab, so the root fragment gets created. initMainButtons runs after both because
     * initOrderByView calls getTopFragment, which throws on an empty stack.
     */
    public final void initViews() {
        dateView = findViewById(R.id.tvDate);
        itemCountView = findViewById(R.id.tvItemNum);
        historyView = findViewById(R.id.ivHistory);
        functionTipView = findViewById(R.id.tvFunctionTip);
        DeviceUtil.setDisplayInfo(DisplayUtil.getDisplayInfo(this));
        saleButton = findViewById(R.id.ivSaleBtn);
        functionTipView.setVisibility(View.VISIBLE);
        // The sale button starts with a click handler that uses the stored sale URL. The bus event
        // that reveals the button replaces this handler.
        saleButton.setOnClickListener(this::onSaleClick);
        // Tapping the logo finishes this activity.
        findViewById(R.id.ivLogo).setOnClickListener(this::onLogoClick);
        ImageView view = findViewById(R.id.ivLogo);
        Glide.with(this)
            .load(R.mipmap.app_icon_foreground)
            .circleCrop()
            .into(view);
        ApiCallback.getInstance().init();
        loadUserInfo();
        initBreadCrumbs();
        navigateToRoot();
        initMainButtons();
        checkAppVersion();
        // The attach call comes first because every registration goes through
        // FocusHelper.getInstance().
        bindToolbarIconClicks();
        initViewSettingButtons();
    }

    public final void bindToolbarIconClicks() {
        FocusHelper.attach(this);
        FocusHelper.getInstance().register(R.id.ivUserSetting);
        FocusHelper.getInstance().register(R.id.ivSetting);
        FocusHelper.getInstance().register(R.id.ivHelp);
        FocusHelper.getInstance().register(R.id.ivThumbsUp);
        FocusHelper.getInstance().register(R.id.ivNotify);
        FocusHelper.getInstance().register(R.id.tvRefresh);
        FocusHelper.getInstance().register(R.id.tvOrderBy);
        FocusHelper.getInstance().register(R.id.ivPlayList);
        FocusHelper.getInstance().register(R.id.ivViewSetting);
        FocusHelper.getInstance().register(R.id.ivSearch);
        FocusHelper.getInstance().register(R.id.ivListType);
        FocusHelper.getInstance().register(R.id.ivFileTypeSwitch);
        FocusHelper.getInstance().register(R.id.ivSaleBtn);
        FocusHelper.getInstance().register(R.id.layoutUserSetting);
        FocusHelper.getInstance().register(R.id.btnRefresh);
    }

    public final void initViewSettingButtons() {
        findViewById(R.id.ivViewSetting).setOnClickListener(
            this::onViewSettingClick
        );
        findViewById(R.id.tvRefresh).setOnClickListener(
            this::onRefreshClick
        );
    }

    private void onViewSettingClick(View view) {
        new ViewSettingDialog(this).show(
            getSupportFragmentManager(),
            "ViewSettingDialog"
        );
    }

    /**
     * Reloads only the top fragment; the other fragments on the stack are left alone.
     */
    private void onRefreshClick(View view) {
        getTopFragment().refresh();
    }

    /**
     * Safe to call at any time from list callbacks. It returns early before initViews has found
     * the view and after the activity is destroyed.
     */
    public void setItemCountText(String itemCountText) {
        if (itemCountView == null) {
            return;
        }

        if (isDestroyed()) return;

        itemCountView.setText(itemCountText);
    }

    /**
     * The last pushed fragment is the folder on screen. LinkedList.getLast throws
     * NoSuchElementException when the list is empty, and the cast assumes every entry is a
     * CloudDiskFragment.
     */
    public final CloudDiskFragment getTopFragment() {
        return (CloudDiskFragment) fragmentStack.getLast();
    }

    public final void setFunctionTipText(String str) {
        functionTipView.setText(str);
    }

    /**
     * Listens for package install and removal broadcasts. Those intents carry a package: URI as
     * their data, so the filter must name the "package" scheme or it would match none of them.
     */
    public final void registerApkReceiver() {
        apkReceiver = new ApkBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        registerReceiver(apkReceiver, filter);
    }

    /**
     * Skips the call when registerApkReceiver never ran, so a destroy that happens before init
     * does not throw.
     */
    public final void unregisterApkReceiver() {
        if (apkReceiver != null) {
            unregisterReceiver(apkReceiver);
        }
    }

    /**
     * Focus listeners write a short label into the tip line and clear it when focus leaves. Click
     * listeners open the matching screen or dialog. The order, play, list-type, search and
     * file-filter buttons are wired by their own helpers at the end.
     */
    public final void initMainButtons() {
        // 设置点击事件
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.start(TvHomeActivity.this, VideoHistoryActivity.class);
            }
        });

        // 设置焦点改变监听器
        historyView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("观看历史");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        View settingView = findViewById(R.id.ivSetting);
        View userSettingView = findViewById(R.id.layoutUserSetting);
        View helpView = findViewById(R.id.ivHelp);
        View thumbsUpView = findViewById(R.id.ivThumbsUp);
        View notifyView = findViewById(R.id.ivNotify);
        View refreshView = findViewById(R.id.tvRefresh);
        View viewSettingView = findViewById(R.id.ivViewSetting);
        notifyFlagView = findViewById(R.id.ivNotifyFlag);

        // Shows the notice dot when a pending notice is stored. checkAppVersion can also show the
        // dot later.
        if (SettingsPrefs.hasNotify()) {
            notifyFlagView.setVisibility(View.VISIBLE);
        }

        notifyView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("公告");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        notifyView.setOnClickListener(this::showNoticeDialog);

        settingView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("设置");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        userSettingView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("用户管理");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        thumbsUpView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("点赞");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        helpView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("帮助");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        refreshView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("刷新");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        viewSettingView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("视图设置");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        // 设置点击事件
        settingView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the settings screen; user management below opens a dialog instead.
                    jump(SettingActivityNew.class);
                }
            }
        );

        userSettingView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUserListDialog();
                }
            }
        );

        helpView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (helpLongPressed) {
                        helpLongPressed = false;
                        return;
                    }
                    // Reached only on a plain click, because a click right after a long press
                    // returns above with the flag cleared.
                    jump(HelpActivity.class);
                }
            }
        );

        // Returning false leaves the long press unconsumed, so the click on release still fires.
        // The flag set here is what makes that click skip HelpActivity, and the click clears it.
        helpView.setOnLongClickListener(
            new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    helpLongPressed = true;
                    return false;
                }
            }
        );

        thumbsUpView.setOnClickListener(this::handleLoginClick);
        initOrderByView();
        initPlayListButton();
        initListTypeButton();
        initSearchButton();
        initFileTypeButton();
    }

    public final void initFileTypeButton() {
        ImageView fileTypeView = findViewById(R.id.ivFileTypeSwitch);

        fileTypeView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("文件过滤");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        fileTypeView.setOnClickListener(this::showFileFilterDialog);
    }

    /**
     * Offers four filter levels with ids 0 to 3 and passes the stored type as the current one. On
     * selection it stores the id and hands the top fragment's adapter the filter that DriveApi
     * returns. It then clears and reloads that list and closes the dialog.
     */
    private void showFileFilterDialog(View view) {
        Integer type = SettingsPrefs.getFileType();
        List<CloudDiskFragment.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CloudDiskFragment.MenuItem(0, "全部显示"));
        menuItems.add(new CloudDiskFragment.MenuItem(1, "只显示视频"));
        menuItems.add(new CloudDiskFragment.MenuItem(2, "只显示视频音频"));
        menuItems.add(new CloudDiskFragment.MenuItem(3, "只显示音视频和图片"));

        SelectDialog<CloudDiskFragment.MenuItem> dialog = new SelectDialog<>(
            this.context
        );

        dialog.setTitle("文件过滤");
        dialog.setItems(
            new SelectDialogAdapter.OnItemSelectListener<CloudDiskFragment.MenuItem>() {
                @Override
                public String getText(CloudDiskFragment.MenuItem item) {
                    return item.getLabel();
                }

                @Override
                public void onSelect(CloudDiskFragment.MenuItem item, int position) {
                    SettingsPrefs.setFileType(item.getId());
                    // The filter is applied before resetList and refresh, so the reloaded items go
                    // through the new category filter.
                    getTopFragment().adapter.setCategoryFilter(DriveApi.getInstance().getFileTypeFilter());
                    getTopFragment().resetList();
                    getTopFragment().refresh();
                    dialog.dismiss();
                }
            },
            new DiffUtil.ItemCallback<CloudDiskFragment.MenuItem>() {
                @Override
                public boolean areItemsTheSame(
                    @NonNull CloudDiskFragment.MenuItem oldItem,
                    @NonNull CloudDiskFragment.MenuItem newItem
                ) {
                    // Menu items are compared with equals for both identity and content.
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(
                    @NonNull CloudDiskFragment.MenuItem oldItem,
                    @NonNull CloudDiskFragment.MenuItem newItem
                ) {
                    return oldItem.equals(newItem);
                }
            },
            menuItems,
            type,
            true
        );

        dialog.show();
    }

    /**
     * Restores the saved list type, defaulting to 0, and sets the icon to match. Each click
     * advances listType and wraps at 2, so 1 becomes 2 and then 0. The new value is saved and
     * applied to every fragment on the stack, so folders shown again after going back use the same
     * layout.
     */
    public final void initListTypeButton() {
        listType = Hawk.get(KEY_LIST_TYPE, 0);

        ImageView listTypeView = findViewById(R.id.ivListType);
        listTypeView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("列表类型");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        updateListTypeIcon(listTypeView);
        listTypeView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickGuard.click();
                    listType++;
                    if (listType >= 2) {
                        listType = 0;
                    }

                    updateListTypeIcon(listTypeView);
                    // Save list type.
                    Hawk.put(KEY_LIST_TYPE, listType);
                    // Loops over the whole stack rather than only the top fragment, because hidden
                    // parent folders keep their own layout managers.
                    for (int i = 0; i < fragmentStack.size(); i++) {
                        ((CloudDiskFragment) fragmentStack.get(i)).updateLayoutManager(
                            listType
                        );
                    }
                }
            }
        );
    }

    /**
     * The button plays the visible folder's videos through playVideoList.
     */
    public final void initPlayListButton() {
        ImageView playListTypeView = findViewById(R.id.ivPlayList);
        playListTypeView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("播放第一集");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        playListTypeView.setOnClickListener(
            this::onPlayListClick
        );
    }

    public final void initSearchButton() {
        View searchButton = findViewById(R.id.ivSearch);
        searchButton.setOnFocusChangeListener(
            this::onSearchFocusChange
        );
        searchButton.setOnClickListener(this::openSearch);
    }

    /**
     * The label text is DriveApi's current order type, turned into words by the top fragment, so
     * the root fragment must exist before this runs. Clicks open the sort dialog through
     * OrderByClickListener, which later updates this same TextView.
     */
    public final void initOrderByView() {
        TextView orderByView = findViewById(R.id.tvOrderBy);
        orderByView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        setFunctionTipText("文件排序");
                    } else {
                        setFunctionTipText("");
                    }
                }
            }
        );

        int order = DriveApi.getInstance().getOrderType();
        orderByView.setText(getTopFragment().getSortLabel(order));

        orderByView.setOnClickListener(
            new OrderByClickListener(this, orderByView)
        );
    }

    /**
     * 0 shows the list icon and every other value shows the grid icon.
     */
    public final void updateListTypeIcon(ImageView imageView) {
        if (listType == 0) {
            imageView.setImageResource(R.drawable.icon_list);
        } else {
            imageView.setImageResource(R.drawable.icon_grid);
        }
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setFunctionTipText("搜索");
        } else {
            setFunctionTipText("");
        }
    }

    /**
     * When isActive is set, shared resources are released and the activity stack is exited.
     * Otherwise only this activity's receiver and listeners are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundTask.getInstance().stop();
        MobclickAgent.onKillProcess(getApplicationContext());

        // 取消注册apk包名安装监听广播
        unregisterApkReceiver();
        // Pairs with the register call in init; after this point both subscriber methods stop
        // receiving events.
        EventBus.getDefault().unregister(this);
        // isActive decides between a full shutdown, which releases shared resources and exits the
        // activity stack, and a plain teardown of this screen.
        if (isActive) {
            ResourceManager.getInstance().release();
            ActivityStack.getInstance().exit(0);
        }
    }

    @Override
    public void onClick(View view) {
        ClickTracker.trackClick(view);
    }

    /**
     * Runs in this order: permission request, EventBus registration, view setup, receiver
     * registration, then the sync and background services. Afterwards it may offer the latest
     * history entry. With auto-resume off or no history it does nothing; without the ask setting
     * it plays at once; otherwise a confirm dialog asks first.
     */
    @Override
    public void init() {
        // 申请权限
        requestStoragePermissionIfNeeded();
        EventBus.getDefault().register(this);
        initViews();

        registerApkReceiver();

        SyncManager.getInstance().start();

        BackgroundTask.getInstance().start();
        // 处理是否恢复播放
        if (SettingsPrefs.isAutoResume()) {
            VideoHistory history = PathUtil.getLatestHistory();
            if (history == null) return;

            // 是否询问
            if (!SettingsPrefs.isAskBeforeResume()) {
                ToastUtil.show("自动播放最近观看视频");

                NumberText.playHistory(this, history);
                return;
            }
            // The parent name gets a trailing line break before it is shortened to 15 characters.
            // An empty parent becomes the empty string, so the message then begins with the line
            // break added below.
            String parentFolderName = StringUtil.ellipsize(
                TextUtils.isEmpty(history.getParentName())
                    ? ""
                    : (history.getParentName() + "\n"),
                15,
                "..."
            );
            String historyName = StringUtil.ellipsize(history.getName(), 15, "...");
            ConfirmDialog dialog = new ConfirmDialog(
                this,
                "是否继续播放",
                parentFolderName + "\n" + historyName + " ?",
                "播放",
                "取消",
                new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        NumberText.playHistory(
                            TvHomeActivity.this,
                            history
                        );
                    }

                    @Override
                    public void onDismiss() {}

                    @Override
                    public void cancel() {}
                }
            );
            // The confirm button takes focus and a 10-second countdown starts right after showing,
            // so an untouched remote acts on whatever the dialog does when the countdown ends.
            dialog.show();
            dialog.focusConfirm();
            dialog.startCountdown(10);
        }
    }

    /**
     * The breadcrumb bar drives the fragment stack. An added tab pushes a folder fragment. A
     * removed tab pops one and then shows the new top's item count. Selecting a tab does nothing
     * by itself.
     */
    public final void initBreadCrumbs() {
        breadCrumbs = findViewById(R.id.breadCrumbs);
        breadCrumbs.setOnTabListener(
            new BreadCrumbsView.OnTabListener() {
                @Override
                public void onTabSelected(BreadCrumbsView.Tab tab) {
                }

                @Override
                public void onTabAdded(BreadCrumbsView.Tab tab) {
                    pushFragmentForCrumb(tab);
                }

                @Override
                public void onTabRemoved(BreadCrumbsView.Tab tab) {
                    popFragment();
                    setItemCountText(
                        getTopFragment().getCountText()
                    );
                }
            }
        );
    }

    /**
     * Builds a CloudDiskFragment for the item stored under "item" in the tab's extras; a tab
     * without one adds nothing. The previous top is hidden in a transaction that stays off the
     * back stack. The new fragment is added, tagged with the tab index, in a back-stack
     * transaction that popFragment later reverses.
     */
    public void pushFragmentForCrumb(BreadCrumbsView.Tab tab) {
        Map<String, Object> extras = tab.getExtras();
        Object itemObj = extras.get("item");
        if (itemObj == null) return;
        CloudDiskItems.Items cloudDiskItem = (CloudDiskItems.Items) itemObj;
        CloudDiskFragment fragment = new CloudDiskFragment(this, cloudDiskItem);
        if (!fragmentStack.isEmpty()) {
            getSupportFragmentManager()
                .beginTransaction()
                .hide(fragmentStack.getLast())
                .commit();
        }
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.container, fragment, String.valueOf(tab.getIndex()))
            .show(fragment)
            .addToBackStack(null)
            .commit();

        // Appended after the transactions are committed, so getTopFragment returns the new folder
        // from here on.
        fragmentStack.add(fragment);
    }

    /**
     * Stores the item in the tab extras under "item", the key pushFragmentForCrumb reads when the
     * tab listener fires.
     */
    public void pushBreadCrumb(CloudDiskItems.Items cloudDiskItem) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("item", cloudDiskItem);
        breadCrumbs.pushTab(cloudDiskItem.getName(), extras);
    }

    /**
     * The root entry has file id "root" and null drive and parent ids. Pushing it as the first tab
     * creates the fragment at index 0 of fragmentStack.
     */
    public final void navigateToRoot() {
        CloudDiskItems.Items item = new CloudDiskItems.Items();
        item.setName("首页");
        item.setFile_id("root");
        item.setDrive_id(null);
        item.setParent_file_id(null);
        pushBreadCrumb(item);
    }

    /**
     * In non-debug builds the thumbs-up button opens ThumbsUpDialog. In debug builds it instead
     * sends a request built by MessageFactory, prints any throwable, and reloads account info.
     */
    private void handleLoginClick(View view) {
        if (!App.isDebug()) {
            new ThumbsUpDialog(this).show();
        } else {
            try {
                MessageSender
                    .getInstance()
                    .send(
                        new MessageFactory(handler)
                            .createRequest()
                    );
            } catch (Throwable th) {
                th.printStackTrace();
            }

            loadUserInfo();
        }
    }

    private void onPlayListClick(View view) {
        playVideoList();
    }

    private void openSearch(View view) {
        jump(SearchActivity.class);
    }

    private void onSaleClick(View view) {
        new SaleDialog(this, DeviceUtil.getSaleInfo().getUrl())
            .show();
    }

    private void onLogoClick(View view) {
        finish();
    }

    private void showNoticeDialog(View view) {
        new NoticeDialog(this, notifyFlagView).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending post on the handler, so the clock stops and delayed
        // reloads queued by bus events are dropped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the clock chain that onPause cleared, then returns focus to the visible list.
        handler.post(clockTask);
        CloudDiskFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.requestListFocus();
        }
    }

    /**
     * Starts three independent operations whose completion order is not fixed. Drive info fills
     * the avatar and name and then chains loadSpaceInfo. VIP info sets the badge. A MessageFactory
     * request is sent when one is built.
     */
    public final void loadUserInfo() {
        DriveApi
            .getInstance()
            .getDriveInfo(
                new DriveApi.Result<DriveInfoResp>() {
                    @Override
                    public void onError(HttpResponse<DriveInfoResp> result) {
                        super.onError(result);
                    }

                    @Override
                    public void onSuccess(HttpResponse<DriveInfoResp> result) {
                        super.onSuccess(result);
                        DriveInfoResp infoResp = result.body();

                        // A response with no body stops here, before drive info is saved, and
                        // loadSpaceInfo is skipped.
                        if (infoResp == null) return;
                        DiskManager.saveDriveInfo(
                            infoResp.getUserId(),
                            infoResp
                        );

                        TextView nicknameView = findViewById(
                            R.id.tvNickname
                        );
                        ImageView avatarView = findViewById(R.id.ivUser);

                        if (!TextUtils.isEmpty(infoResp.getAvatar())) {
                            Glide
                                .with(TvHomeActivity.this)
                                .load(infoResp.getAvatar())
                                .circleCrop()
                                .into(avatarView);
                        }

                        // The nickname is preferred and the user name is used only when the
                        // nickname is empty. When both are empty the name view is left unchanged.
                        String name = TextUtils.isEmpty(infoResp.getNickName())
                            ? infoResp.getUserName()
                            : infoResp.getNickName();
                        if (!TextUtils.isEmpty(name)) {
                            // Names longer than 11 characters become their first 9 plus "...". A
                            // 12-character name therefore shows as 12 characters, 9 plus 3, while
                            // an 11-character name is shown whole.
                            if (name.length() > 11) {
                                nicknameView.setText(
                                    name.substring(0, 9) + "..."
                                );
                            } else {
                                nicknameView.setText(name);
                            }
                        }

                        // Storage is requested only after drive info succeeds with a body, so the
                        // gauge updates after the account.
                        loadSpaceInfo();
                    }
                }
            );
        DriveApi
            .getInstance()
            .getVipInfo(
                new DriveApi.Result<GetVipResp>() {
                    @Override
                    public void onError(HttpResponse<GetVipResp> result) {
                        super.onError(result);
                    }

                    @Override
                    public void onSuccess(HttpResponse<GetVipResp> result) {
                        String vipTypText = "";
                        super.onSuccess(result);
                        TextView vipTextView = findViewById(R.id.tvVip);
                        GetVipResp resp = result.body();
                        if (resp == null) return;

                        // The badge is hidden first and made visible once the identity is read. A
                        // null identity makes the switch throw, and the catch then leaves the
                        // badge visible with the empty text set below.
                        vipTextView.setVisibility(View.GONE);
                        VipManager.setVipInfo(resp);

                        try {
                            String identity = resp.getIdentity();
                            vipTextView.setVisibility(
                                View.VISIBLE
                            );
                            switch (identity) {
                                case "member":
                                    vipTextView.setTextColor(
                                        getResources().getColor(
                                            R.color.white
                                        )
                                    );
                                    // "member" gets white text and an empty identity, so the label
                                    // becomes a single space. "vip" and "svip" keep their word and
                                    // become " VIP" and " SVIP" after upper-casing. Any other
                                    // value keeps the current color and is shown upper-cased.
                                    identity = "";
                                    break;
                                case "vip":
                                    vipTextView.setTextColor(
                                        getResources().getColor(
                                            R.color.darkorange
                                        )
                                    );
                                    break;
                                case "svip":
                                    vipTextView.setTextColor(
                                        getResources().getColor(
                                            R.color.gold
                                        )
                                    );
                                    break;
                                default:
                                    break;
                            }
                            vipTypText = String
                                .format(" %s", identity)
                                .toUpperCase(Locale.ROOT);
                            vipTextView.setText(vipTypText);

                            Boolean isThirdParty =
                                resp.getThirdPartyVip();
                            View iconView = findViewById(
                                R.id.ivIdentityIcon
                            );
                            // getThirdPartyVip returns a Boolean, so null is checked before
                            // unboxing; null counts as false.
                            if (
                                isThirdParty != null && isThirdParty
                            ) {
                                iconView.setVisibility(
                                    View.VISIBLE
                                );
                            } else {
                                iconView.setVisibility(
                                    View.GONE
                                );
                            }

                            LogUtil.debug(vipTypText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vipTextView.setText(vipTypText);
                    }
                }
            );

        RequestMessage task = new MessageFactory(handler).createRequest();
        if (task != null) {
            MessageSender.getInstance().send(task);
        }
    }

    /**
     * Requests storage usage. When the total is positive it shows used over total in terabytes,
     * colors and animates the ring by percent used, and shows the free space. A zero total leaves
     * all three views unchanged.
     */
    public final void loadSpaceInfo() {
        // 更新空间使用情况
        TextView diskSpace = findViewById(R.id.tvDiskSpace);
        TextView spaceStat = findViewById(R.id.tvSpaceStat);
        CircleProgressView usePercent = findViewById(R.id.usePercent);

        DriveApi
            .getInstance()
            .getSpaceInfo(
                new DriveApi.Result<SpaceInfoResp>() {
                    @Override
                    public void onError(HttpResponse<SpaceInfoResp> result) {
                        super.onError(result);
                    }

                    @Override
                    public void onSuccess(HttpResponse<SpaceInfoResp> result) {
                        super.onSuccess(result);
                        if (
                            result.body().getPersonalSpaceInfo() == null
                        ) {
                            return;
                        }
                        result
                            .body()
                            .getPersonalSpaceInfo();
                        long usedSize = result
                            .body()
                            .getPersonalSpaceInfo()
                            .getUsedSize();
                        long totalSize = result
                            .body()
                            .getPersonalSpaceInfo()
                            .getTotalSize();
                        // Free space is total minus used; it is only displayed when the total is
                        // positive.
                        long freeSize = totalSize - usedSize;
                        if (totalSize > 0) {
                            String text =
                                AspectRatioUtil.toTerabytes(
                                    usedSize
                                ) +
                                "T" +
                                " / " +
                                AspectRatioUtil.toTerabytes(
                                    totalSize
                                ) +
                                "T";
                            diskSpace.setText(text);

                            // The ratio is multiplied by 100 and truncated by the int cast. If
                            // divide gives 0.25 for 2 used of 8, the percent is 25.
                            int usagePercent =
                                (int) (AspectRatioUtil.divide(
                                    usedSize,
                                    totalSize,
                                    2
                                ) *
                                    100);
                            // The thresholds are strict: 86 and above is red, 76 to 85 orange, and
                            // 75 and below green.
                            if (usagePercent > 85) {
                                usePercent.setProgColor(
                                    R.color.red
                                );
                            } else if (usagePercent > 75) {
                                usePercent.setProgColor(
                                    R.color.orange
                                );
                            } else {
                                usePercent.setProgColor(
                                    R.color.lawngreen
                                );
                            }
                            usePercent.animateProgress(
                                usagePercent,
                                2000
                            );
                            spaceStat.setText(
                                String.format(
                                    " %1.2fT",
                                    AspectRatioUtil.toTerabytes(freeSize)
                                )
                            );
                        }
                    }
                }
            );
    }

    /**
     * Runs on an EventBus background thread. Type 18 sends a fresh MessageFactory request after
     * 100 ms through the main-thread handler, so it is dropped if onPause clears the handler
     * first. Types 19 and 9 ignore a null payload, cast it, and send at once from this thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventInThread(AppEventBus event) {
        Object object = event.payload;
        int eventId = event.type;

        if (eventId == 18) {
            Random random = new Random();
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        RequestMessage request =
                            new MessageFactory(handler)
                                .createRequest();
                        if (request != null) {
                            MessageSender.getInstance().send(request);
                        }
                    }
                },
                100
            );
        } else if (eventId == 19) {
            if (object == null) return;
            NextRequest config = (NextRequest) object;
            NextRequest next = new MessageFactory(handler).createNext(config);
            MessageSender.getInstance().sendNext(next);
        } else if (eventId == 9) {
            if (object == null) return;
            ClientInfo clientInfo = (ClientInfo) object;
            MessageSender.getInstance().sendClientInfo(clientInfo);
        }
    }

    /**
     * Handles the events posted on the event bus, on the main thread.
     *
     * @param event The AppEventBus containing the event payload and type identifier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object object = event.payload;
        int eventId = event.type;

        if (eventId == 3) {
            Intent intent = new Intent(
                this,
                AliyunpanQRLoginActivity.class
            );
            // REORDER_TO_FRONT brings an existing instance of the login activity forward instead
            // of starting another one.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            );
            startActivity(intent);
        } else if (eventId == 34) {
            Intent intent = new Intent(
                this,
                AliyunOfficialQRLoginActivity.class
            );
            intent.addFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            );
            startActivity(intent);
        } else if (eventId == 10) {
            // Types 10 and 38 both return the breadcrumbs to the root, reload it, and then reload
            // account info.
            handleDriveInfo((DriveInfoResp) object);
            loadUserInfo();
        } else if (eventId == 11) {
            // Reloads account info twice, after 1 s and after 10 s. Both posts go through the
            // handler, so pausing before they fire cancels them.
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        loadUserInfo();
                    }
                },
                1000
            );
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        loadUserInfo();
                    }
                },
                10000
            );
        } else if (eventId == 17) {
            // The payload must be a String, which replaces the tip line text.
            setFunctionTipText((String) object);
        } else if (eventId == 37) {
            // Shows the sale button, and retargets its click to the current URL, only when the
            // sale info has both a title and a URL.
            SaleInfo cdcSale = DeviceUtil.getSaleInfo();
            if (
                cdcSale != null &&
                    !TextUtils.isEmpty(cdcSale.getTitle()) &&
                    !TextUtils.isEmpty(cdcSale.getUrl())
            ) {
                saleButton.setVisibility(View.VISIBLE);
                saleButton.setText(cdcSale.getTitle());
                saleButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SaleDialog(
                                TvHomeActivity.this,
                                cdcSale.getUrl()
                            )
                                .show();
                        }
                    }
                );
            }
        } else if (eventId == 38) {
            handleDriveInfo((DriveInfoResp) object);
            loadUserInfo();
        } else if (eventId == 39) {
            getTopFragment().refresh();
        } else if (eventId == 40) {
            FileChangeEvent fileItem = (FileChangeEvent) object;
            for (int i = 0; i < fragmentStack.size(); i++) {
                CloudDiskFragment fragment = (CloudDiskFragment) fragmentStack.get(i);
                // Example: a file moved from folder A to folder B refreshes every fragment showing
                // A. A move whose source and destination are both A refreshes nothing. Fragments
                // showing B are not refreshed by this branch.
                if (
                    fileItem
                        .getFromDirId()
                        .equals(
                            fragment
                                .getDirectory()
                                .getDirId()
                        ) &&
                        !fileItem
                            .getFromDirId()
                            .equals(
                                fileItem.getToDirId()
                            )
                ) {
                    fragment.refresh();
                }
            }
        } else if (eventId == 41) {
            // Stores the new order in SettingsPrefs and DriveApi, then clears and reloads only the
            // top fragment.
            Integer order = (Integer) object;
            SettingsPrefs.setOrderType(order);
            DriveApi.getInstance().setOrderType(order);
            getTopFragment().resetList();
            getTopFragment().refresh();
        } else if (eventId == 42) {
            // The layout type is saved and applied to every fragment on the stack, so folders
            // behind the visible one match when they are shown again.
            Integer type = (Integer) object;
            SettingsPrefs.setListType(type);
            for (int i = 0; i < fragmentStack.size(); i++) {
                ((CloudDiskFragment) fragmentStack
                    .get(i))
                    .updateLayoutManager(
                        type
                    );
            }
        } else if (eventId == 43) {
            // Stores the column count, then re-applies the current layout type; the list layout
            // reads the count from SettingsPrefs.
            SettingsPrefs.setColumnCount((Integer) object);
            Integer layoutType = SettingsPrefs.getArrangeWay();
            for (int i = 0; i < fragmentStack.size(); i++) {
                ((CloudDiskFragment) fragmentStack.get(i)).updateLayoutManager(layoutType);
            }
        } else if (eventId == 44) {
            // Every fragment on the stack gets the new category filter and a full reload, so
            // folders behind the visible one do not keep the old filter.
            SettingsPrefs.setFileType((Integer) object);
            getTopFragment().refresh();
            for (int i = 0; i < fragmentStack.size(); i++) {
                CloudDiskFragment fragment = (CloudDiskFragment) fragmentStack.get(i);
                fragment.adapter.setCategoryFilter(DriveApi.getInstance().getFileTypeFilter());
                fragment.resetList();
                fragment.refresh();
            }
        } else if (eventId == 46) {
            playVideoList();
        } else if (eventId == 47) {
            // Passing false moves the task back only when this activity is the root of its task.
            moveTaskToBack(false);
        } else if (eventId == 48) {
            navigateTo((Integer) object);
        } else if (eventId == 103) {
            Boolean on = (Boolean) object;
            // Only the root folder's fragment gets the pin-resource-folder flag.
            CloudDiskFragment fragment = (CloudDiskFragment) fragmentStack.get(0);
            fragment.setRootFirst(on);
            fragment.refresh();
        }
    }

    /**
     * Pops tabs down to index 0, so each removal runs popFragment through the tab listener. The
     * root fragment that remains is then reloaded.
     */
    public final void handleDriveInfo(DriveInfoResp driveInfoResp) {
        breadCrumbs.popTabsTo(0);
        getTopFragment().refresh();
    }

    /**
     * Never removes the root: with a single entry it returns. popBackStackImmediate undoes the
     * last add, which detaches the top fragment. The earlier hide was not on the back stack, so
     * the new last fragment has to be shown explicitly.
     */
    public final void popFragment() {
        if (fragmentStack == null || fragmentStack.size() <= 1) return;
        getSupportFragmentManager().popBackStackImmediate();

        fragmentStack.removeLast();
        FragmentManager fm = getSupportFragmentManager();
        BaseLazyFragment lastFragment = fragmentStack.getLast();

        fm
            .beginTransaction()
            .show(lastFragment)
            .commit();

        // Ensure the new fragment is made visible immediately
        fm.executePendingTransactions();
    }

    /**
     * Runs two independent checks on one response. A notice version newer than the stored one sets
     * the notice flag and dot, and may pop up the notice. A version code newer than the installed
     * one shows the update dot and the update dialog, unless an equal or later version was
     * ignored. Any throwable, including a null body or a non-numeric version code, is logged.
     */
    public final void checkAppVersion() {
        UpdateManager.checkVersion(
            new ApiCallback.Result<CheckVersionResp>() {
                @Override
                public void onError(HttpResponse<CheckVersionResp> result) {
                    super.onError(result);
                }

                @Override
                public void onSuccess(HttpResponse<CheckVersionResp> result) {
                    super.onSuccess(result);
                    try {
                        CheckVersionResp resp = result.body();
                        // A code other than 0 ends processing before either check.
                        if (resp.getCode() != 0) return;
                        CheckVersionResp.DataBean info = resp.getData();
                        if (
                            SettingsPrefs
                                .getNotifyVersion()
                                .intValue() <
                                info
                                    .getNotifyVersion()
                                    .intValue()
                        ) {
                            // The newer notice version is stored, so the same notice only triggers
                            // this once.
                            SettingsPrefs.setHasNotify(true);
                            SettingsPrefs.setNotifyVersion(info.getNotifyVersion());
                            if (info.getPopUpNotify()) {
                                new NoticeDialog(
                                    TvHomeActivity.this,
                                    notifyFlagView
                                )
                                    .show();
                            }
                            notifyFlagView.setVisibility(
                                View.VISIBLE
                            );
                        }

                        int versionCode = UpdateManager.getVersionCode(
                            getApplicationContext()
                        );
                        int newVersionCode = Integer.valueOf(
                            info.getVersionCode()
                        );
                        if (newVersionCode > versionCode) {
                            DeviceUtil.setHasUpdate(true);

                            View updateFlag =
                                findViewById(
                                    R.id.ivUpdateFlag
                                );
                            updateFlag.setVisibility(
                                View.VISIBLE
                            );

                            String ignoreVersion =
                                Hawk.get(
                                    "versionIgnoreCode",
                                    "0"
                                );
                            // A parse failure leaves 0. Example with 100 installed and 105
                            // offered: an ignored value of "105" shows only the dot, while "104"
                            // or an unparsable value also shows the dialog.
                            int ignoreVersionInt = 0;
                            try {
                                ignoreVersionInt =
                                    Integer.parseInt(
                                        ignoreVersion
                                    );
                            } catch (
                                NumberFormatException e
                            ) {
                                e.printStackTrace();
                            }

                            if (newVersionCode > ignoreVersionInt) {
                                UpdateManager.showUpdateDialog(
                                    TvHomeActivity.this,
                                    info
                                );
                            }
                        }
                    } catch (Throwable th) {
                        LogUtil.error("检查更新失败: " + th.toString());
                    }
                }
            }
        );
    }

    /**
     * Forwards every key event, both down and up, to the history view when it is set and to the
     * top fragment before normal dispatch. The fragments cannot consume the event, since the
     * superclass's result is what is returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        event.getKeyCode();
        event.getAction();

        if (videoHistoryFragment != null) {
            videoHistoryFragment.onKeyDown(event.getKeyCode(), event);
        }
        getTopFragment().handleKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // With root, A and B on the stack the target tab index is 1, so B's tab and fragment are
        // removed and A is shown. At the root the back key goes to the double-press exit instead.
        if (fragmentStack != null && fragmentStack.size() > 1) {
            breadCrumbs.popTabsTo(fragmentStack.size() - 1 - 1);
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * Stays 0 until the first back press, so the first difference is far above 2000 ms and that
     * press only records the time.
     */
    public long lastBackPressTime = 0;

    /**
     * A second press within 2000 ms of the recorded one finishes the activity. For example,
     * presses at t and t+1500 exit. Presses at t and t+2500 only record the new time and show the
     * toast again.
     */
    public final void exitOnDoubleBack() {
        if (
            System.currentTimeMillis() - lastBackPressTime < 2000
        ) {
            // Trigger exit action when back is pressed twice within 2 seconds
            finish(); // Close current activity
        } else {
            // Record the time when back is first pressed
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showShort("再按一次返回键退出应用");
        }
    }

    public final void showUserListDialog() {
        UserListDialog dialog = new UserListDialog(this);
        dialog.show(getSupportFragmentManager(), "userListDialog");
    }

    /**
     * Plays the visible folder starting from its first video. MediaFilter keeps the videos, and
     * subtitles for that first video are matched across all items. The full item list becomes the
     * player's list through DeviceUtil before the player starts, with isPlayList set.
     */
    public final void playVideoList() {
        ArrayList<CloudDiskItems.Items> videoList = MediaFilter.filterVideos(
            getTopFragment().getItems2()
        );

        // A folder with no videos shows a toast and starts nothing.
        if (videoList.isEmpty()) {
            ToastUtil.show("没有可播放的视频");
            return;
        }

        CloudDiskItems.Items firstVideo = videoList.get(0);

        getTopFragment()
            .rememberParentFolder(getTopFragment().getItems2());

        ArrayList<SubTitleItem> subTitles = SubtitleUtil.findSubtitles(
            getTopFragment().getItems2(),
            firstVideo
        );

        Bundle bundle = new Bundle();
        VideoItem videoItem = NumberText.toVideoItem(firstVideo);
        videoItem.setPathName(
            getTopFragment().getDirectory().getPathName()
        );
        bundle.putParcelable("videoItem", videoItem);
        bundle.putBoolean("isPlayList", true);
        bundle.putParcelableArrayList("subTitleItems", subTitles);
        // The play list is stored before startPlayer, so it is already in place when the player
        // opens.
        DeviceUtil.setPlayList(
            MediaFilter.toPlayList(getTopFragment().getItems2())
        );
        NumberText.startPlayer(this, bundle);
    }
}
