/*
 * Runs the TV home screen for a cloud-disk browser, keeping a stack of directory fragments that
 * mirrors a breadcrumb bar: adding a tab pushes and shows a new fragment, and removing a tab pops
 * one and shows the one beneath. Toolbar buttons, key events and integer-typed event-bus messages
 * all act on the top fragment, or on every stacked level for layout, filter and reload changes.
 * One main-thread handler drives the per-second clock, the delayed user-info refreshes and the
 * deferred token request. onPause clears every handler callback and onResume restarts the clock.
 * init must register with the event bus before building the UI, because loadUserInfo posts an
 * event during that build.
 */
package com.welsatra.cloudisk.tv.quark.activity;

import android.annotation.SuppressLint;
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
import androidx.base.ActivityStack;
import androidx.base.ApiCallback;
import androidx.base.ApiClient;
import androidx.base.AppConfig;
import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.CloudRepository;
import androidx.base.ConfirmDialog;
import androidx.base.DeviceUtil;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import org.greenrobot.eventbus.EventBus;
import androidx.base.FileListResp;
import androidx.base.FileListUtil;
import androidx.base.FolderEvent;
import androidx.base.HttpResponse;
import com.bumptech.glide.RequestBuilder;
import androidx.base.InputCallback;
import androidx.base.InputDialog;
import androidx.base.IntentUtil;
import androidx.base.InviteCodeResp;
import androidx.base.LogUtil;
import androidx.base.LoginDialog;
import androidx.base.MessageDialog;
import androidx.base.NotifyDialog;
import androidx.base.NumberText;
import androidx.base.PathUtil;
import androidx.base.PlayerController;
import androidx.base.PlayerManager;
import androidx.base.QuotaResp;
import androidx.base.RateLimiter;
import androidx.base.ReqParams;
import androidx.base.SaleDialog;
import androidx.base.SaleInfo;
import androidx.base.SessionManager;
import androidx.base.SettingsPrefs;
import androidx.base.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.SubtitleUtil;
import androidx.base.ToastUtil;
import androidx.base.TokenHelper;
import androidx.base.UpdateManager;
import androidx.base.UserParams;
import androidx.base.ViewClickHelper;
import androidx.base.ViewFocusHelper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welsatra.cloudisk.tv.AbstractTvHomeActivity;
import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.ui.CircleProgressView;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.AliyunpanQRLoginActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.SearchActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.fragment.QuarkCloudDiskFragment;
import com.welsatra.cloudisk.tv.ui.activity.HelpActivity;
import com.welsatra.cloudisk.tv.ui.activity.SettingActivityNew;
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
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * TV夸克网盘首页 Activity，包含夸克网盘相关功能
 */
public class QuarkTvHomeActivity extends AbstractTvHomeActivity implements View.OnClickListener {


    /**
     * Set in initUi and null before it runs; clockRunnable rewrites this label every second.
     */
    public TextView dateView;
    public TextView itemNumView;
    public View historyView;
    public TextView functionTipView;
    public Button saleButton;

    public BreadCrumbsView breadCrumbs;
    /**
     * Holds one fragment per breadcrumb tab. Index 0 is the home directory and the last entry is
     * the only visible one. LinkedList.getLast throws on an empty list, so getTopFragment depends
     * on the home crumb having pushed a fragment first.
     */
    public final LinkedList<BaseLazyFragment> fragmentStack = new LinkedList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Its zero start makes
     * the first press always show the hint.
     */
    public long lastBackPressTime = 0;
    public View notifyFlagView;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, which is the main
     * thread for an activity. The clock, the delayed quota reloads and the 100 ms token request
     * share this handler, so one removeCallbacksAndMessages(null) in onPause cancels them all.
     */
    public final Handler handler = new Handler();
    /**
     * Re-posts itself with a 1000 ms delay after each run, so a single post in onResume starts a
     * loop that lasts until onPause clears the handler.
     */
    public final Runnable clockRunnable = new Runnable() {
        @Override
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void run() {
            Date date = new Date();
            // HH gives a 24-hour clock with seconds; a quarter past nine at night shows as
            // 21:15:00. A new formatter is built on each tick using the default locale.
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
            dateView.setText(timeFormatter.format(date));
            // Re-scheduling at the end keeps the chain alive. A second post from onResume without
            // the clearing in onPause would start a second, parallel chain.
            handler.postDelayed(this, 1000);
        }
    };

    public int counter = 0;
    public RateLimiter rateLimiter = new RateLimiter(3, 300L);
    /**
     * Set the first time event 18 arrives. loadUserInfo posts 18 on every call, and this flag
     * keeps the delayed token request to one scheduling per activity instance.
     */
    public boolean initialized = false;
    /**
     * Null until registerPackageReceiver runs; unregisterPackageReceiver checks for null so
     * teardown works even if registration never happened.
     */
    public ApkBroadCastReceiver packageReceiver;

    /**
     * 显示公告通知对话框
     *
     * @param view 点击的视图
     */
    private void showNotifyDialog(View view) {
        // The dialog receives the notice flag view together with the activity. The clicked view
        // argument is not used.
        new NotifyDialog(this, notifyFlagView).show();
    }

    /**
     * 处理账户点击事件
     *
     * @param view 点击的视图
     */
    private void onAccountClick(View view) {
        // Release builds only open the login dialog here. Debug builds instead request the token
        // URL and, on success, run the VIP check.
        if (!App.isDebug()) {
            new LoginDialog(this).show();
            return;
        }
        // Any Throwable raised while building or sending the request is printed and swallowed, so
        // a click cannot crash the screen.
        try {
            ApiClient.getInstance().get(new TokenHelper(handler).getUrl(), new ApiClient.Callback<String>() {
                @Override
                public void onError(HttpResponse<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(HttpResponse<String> response) {
                    super.onSuccess(response);
                    // The VIP check runs only when the config status is 0. Every other status
                    // leaves the response unused.
                    if (DeviceUtil.getConfig().getQkp().getStatus() == 0) {
                        PlayerController.checkVip(QuarkTvHomeActivity.this);
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 处理播放列表点击事件
     *
     * @param view 点击的视图
     */
    private void onPlayListClick(View view) {
        playFirstVideo();
    }

    /**
     * 处理搜索Focus变化事件
     *
     * @param view     焦点视图
     * @param hasFocus 是否获得焦点
     */
    private void onSearchFocusChange(View view, boolean hasFocus) {
        // The shared tip label shows the search text while the button has focus and is emptied
        // when focus leaves. Most toolbar buttons follow this same pattern.
        if (hasFocus) {
            setFunctionTip("\u641c\u7d22");
        } else {
            setFunctionTip("");
        }
    }

    /**
     * 处理搜索点击事件
     *
     * @param view 点击的视图
     */
    private void onSearchClick(View view) {
        jump(SearchActivity.class);
    }

    /**
     * 处理促销按钮点击事件
     *
     * @param view 点击的视图
     */
    private void onSaleClick(View view) {
        // This is the default sale target set up in initUi. Event 37 later replaces the listener
        // with one that opens the URL from SaleInfo.
        new SaleDialog(this, "http://203.0.113.10/cloudisk/sale.html").show();
    }

    /**
     * 处理Logo点击事件
     *
     * @param view 点击的视图
     */
    private void onLogoClick(View view) {
        // Finishing the home activity leads to onDestroy, which may also release the player and
        // exit the app.
        finish();
    }

    /**
     * 处理视图设置点击事件
     *
     * @param view 点击的视图
     */
    private void onViewSettingClick(View view) {
        new ViewSettingDialog(this).show(getSupportFragmentManager(), "ViewSettingDialog");
    }

    /**
     * 处理刷新点击事件
     *
     * @param view 点击的视图
     */
    private void onRefreshClick(View view) {
        // Reloads the visible directory and then the user and quota panel. Both calls go to the
        // top of the stack and leave lower levels untouched.
        getTopFragment().refresh();
        loadUserInfo();
    }

    /**
     * Called from the breadcrumb listener whenever a tab is added. Each tab carries the directory
     * it stands for under the "item" key.
     */
    public void pushFragment(BreadCrumbsView.Tab tab) {
        Object objItem = tab.getExtras().get("item");
        // A tab without an "item" extra creates no fragment.
        if (objItem == null)
            return;
        // addBreadCrumb always stores a FileInfo under "item". Any other type stored there would
        // throw ClassCastException.
        FileListResp.Data.FileInfo item = (FileListResp.Data.FileInfo) objItem;
        QuarkCloudDiskFragment frag = new QuarkCloudDiskFragment(this, item);
        // The previous top is hidden in its own transaction, which is not on the back stack.
        // Popping the back stack later will therefore not unhide it, which is why popFragment
        // shows the new top explicitly.
        if (!fragmentStack.isEmpty()) {
            getSupportFragmentManager().beginTransaction().hide(fragmentStack.getLast()).commit();
        }
        // The fragment is tagged with its tab index and the add is put on the back stack, so
        // popBackStackImmediate in popFragment reverts exactly this add.
        getSupportFragmentManager().beginTransaction().add(R.id.container, frag, String.valueOf(tab.getIndex())).show(frag).addToBackStack(null).commit();
        // The list append follows the transaction so the stack order matches the breadcrumb order:
        // the new fragment is now the last entry and the one getTopFragment returns.
        fragmentStack.add(frag);
    }

    /**
     * 添加面包屑导航节点
     *
     * @param fileInfo 文件信息
     */
    public void addBreadCrumb(FileListResp.Data.FileInfo fileInfo) {
        // The tab title is the file name, and the FileInfo travels in the extras map under the key
        // pushFragment reads.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("item", fileInfo);
        breadCrumbs.pushTab(fileInfo.getName(), extras);
    }

    /**
     * 检查APP更新
     */
    public final void checkAppUpdate() {
        // 检查APP更新
        UpdateManager.check(new ApiCallback.Simple<CheckVersionResp>() {
            @Override
            public void onStart(HttpResponse<CheckVersionResp> response) {
                super.onStart(response);
            }

            @Override
            public void onSuccess(HttpResponse<CheckVersionResp> response) {
                super.onSuccess(response);
                try {
                    CheckVersionResp body = response.getBody();
                    // A non-zero code ends the callback before both the notice check and the
                    // version check.
                    if (body.getCode() != 0) {
                        return;
                    }

                    CheckVersionResp.DataBean data = body.getData();
                    // Shows the notice only when the server's notice version is higher than the
                    // stored one. For example, stored 3 and server 4 marks it as notified and
                    // stores 4; on the next launch 4 < 4 is false and nothing is shown again.
                    if (SettingsPrefs.getNotifyVersion() < data.getNotifyVersion()) {
                        SettingsPrefs.setNotified(true);
                        SettingsPrefs.setNotifyVersion(data.getNotifyVersion());

                        // 勾选了才弹出提示框显示公告
                        if (data.getPopUpNotify()) {
                            // The pop-up opens only when the server asks for it, while the flag
                            // icon below is shown either way.
                            new NotifyDialog(QuarkTvHomeActivity.this, notifyFlagView).show();
                        }

                        notifyFlagView.setVisibility(View.VISIBLE);
                    }

                    // 检查升级
                    int versionCode = UpdateManager.getVersionCode(QuarkTvHomeActivity.this.getApplicationContext());
                    // Integer.valueOf throws NumberFormatException on a non-numeric version code.
                    // The outer catch logs it and the update prompt is skipped.
                    int newVersionCode = Integer.valueOf(data.getVersionCode());
                    // A newer server build always sets the update flag and shows the update icon,
                    // even when the dialog is suppressed below.
                    if (newVersionCode > versionCode) {
                        DeviceUtil.setUpdateFlag(true);
                        findViewById(R.id.ivUpdateFlag).setVisibility(View.VISIBLE);

                        // 获取用户选择的忽略更新版本号
                        String strIngoreCode = Hawk.get("versionIgnoreCode", "0");
                        // The ignored version is stored as a string. A value that cannot be parsed
                        // falls back to 0, and then any newer version prompts.
                        int ignoreCode = 0;
                        try {
                            ignoreCode = Integer.parseInt(strIngoreCode);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // 如果新版本号大于忽略更新版本
                        if (newVersionCode > ignoreCode) {
                            // The dialog opens only when the new build is above the ignored one.
                            // For example, installed 10, server 12 and ignored 12 shows only the
                            // icon; server 13 opens the dialog.
                            UpdateManager.showUpdateDialog(QuarkTvHomeActivity.this, data);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.e("\u68c0\u67e5\u66f4\u65b0\u5931\u8d25: " + e.toString());
                }
            }
        });
    }

    /**
     * 处理返回键退出应用
     */
    public final void handleBackExit() {
        // Two presses within 2000 ms exit. A press at 5000 ms shows the hint and stores 5000; a
        // press at 6500 ms has a gap of 1500 and finishes; a press at 7200 ms instead has a gap of
        // 2200, shows the hint again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showHint("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa\u5e94\u7528");
        }
    }

    /**
     * 获取当前顶层Fragment
     *
     * @return 顶层Fragment
     */
    public final QuarkCloudDiskFragment getTopFragment() {
        // pushFragment adds only this fragment type, so the cast holds. On an empty stack getLast
        // throws NoSuchElementException rather than returning null.
        return (QuarkCloudDiskFragment) fragmentStack.getLast();
    }

    /**
     * 注册关键视图的Focus管理
     */
    public final void registerFocusViews() {
        // Focus管理
        ViewFocusHelper.init(this);

        // ViewFocusHelper.init is called with this activity before these ids are registered
        // through getInstance. The ids cover the top bar icons, the directory toolbar and the user
        // area.
        ViewFocusHelper.getInstance().add(R.id.ivUserSetting);
        ViewFocusHelper.getInstance().add(R.id.ivSetting);
        ViewFocusHelper.getInstance().add(R.id.ivHelp);
        ViewFocusHelper.getInstance().add(R.id.ivThumbsUp);
        ViewFocusHelper.getInstance().add(R.id.ivNotify);

        ViewFocusHelper.getInstance().add(R.id.tvRefresh);
        ViewFocusHelper.getInstance().add(R.id.tvOrderBy);
        ViewFocusHelper.getInstance().add(R.id.ivPlayList);
        ViewFocusHelper.getInstance().add(R.id.ivViewSetting);
        ViewFocusHelper.getInstance().add(R.id.ivSearch);
        ViewFocusHelper.getInstance().add(R.id.ivListType);
        ViewFocusHelper.getInstance().add(R.id.ivFileTypeSwitch);
        ViewFocusHelper.getInstance().add(R.id.ivSaleBtn);

        ViewFocusHelper.getInstance().add(R.id.layoutUserSetting);
        ViewFocusHelper.getInstance().add(R.id.btnRefresh);
    }

    /**
     * 初始化面包屑导航
     */
    public final void initBreadCrumbs() {
        // The breadcrumb bar is the only place that pushes and pops fragments. Back presses and
        // popToRoot change the tabs, and these callbacks keep fragmentStack in step.
        breadCrumbs = findViewById(R.id.breadCrumbs);
        // This listener must be set before addHomeCrumb runs in initUi, so that the home tab
        // reaches onTabAdded and creates the root fragment.
        breadCrumbs.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onTabSelected(BreadCrumbsView.Tab tab) {
            }

            @Override
            public void onTabAdded(BreadCrumbsView.Tab tab) {
                // Every new tab becomes a new visible directory fragment on top of the stack.
                pushFragment(tab);
            }

            @Override
            public void onTabRemoved(BreadCrumbsView.Tab tab) {
                // Pops one level for each removed tab. When popTabsTo removes several tabs, this
                // runs once per tab.
                popFragment();
                // After the pop, the item count label shows the page info of the directory that is
                // now visible.
                setItemCount(getTopFragment().getPageInfo());
            }
        });
    }

    /**
     * 初始化顶部功能按钮
     */
    public final void initMainButtons() {
        // Clicking this view opens the history screen.
        historyView.setOnClickListener(v -> {
            // Opens the watch history screen for this disk.
            IntentUtil.jump(this, QuarkVideoHistoryActivity.class);
        });

        // Focus on history only empties the tip; no text is shown for it and losing focus does
        // nothing.
        historyView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("");
            }
        });

        View settingBtn = findViewById(R.id.ivSetting);
        View userSettingBtn = findViewById(R.id.layoutUserSetting);
        View btnHelp = findViewById(R.id.ivHelp);
        View btnThumbsUp = findViewById(R.id.ivThumbsUp);
        View btnNotify = findViewById(R.id.ivNotify);
        View tvRefresh = findViewById(R.id.tvRefresh);
        View btnViewSetting = findViewById(R.id.ivViewSetting);

        // 公告通知
        notifyFlagView = findViewById(R.id.ivNotifyFlag);
        // Restores the notice marker from preferences at startup. checkAppUpdate may also show it
        // once the server reports a newer notice.
        if (SettingsPrefs.isNotifyFlag()) {
            notifyFlagView.setVisibility(View.VISIBLE);
        }
        // The focus and click listeners come in pairs per button: gaining focus sets the shared
        // tip text and losing it empties the label.
        btnNotify.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u516c\u544a");
            } else {
                setFunctionTip("");
            }
        });
        // notifyFlagView is assigned just above, so the dialog opened here and the one in
        // checkAppUpdate both receive a non-null marker view.
        btnNotify.setOnClickListener((v) -> showNotifyDialog(v));

        settingBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u8bbe\u7f6e");
            } else {
                setFunctionTip("");
            }
        });
        userSettingBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u7528\u6237\u7ba1\u7406");
            } else {
                setFunctionTip("");
            }
        });
        btnThumbsUp.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u70b9\u8d5e");
            } else {
                setFunctionTip("");
            }
        });
        btnHelp.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u5e2e\u52a9");
            } else {
                setFunctionTip("");
            }
        });
        tvRefresh.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u5237\u65b0");
            } else {
                setFunctionTip("");
            }
        });

        btnViewSetting.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u89c6\u56fe\u8bbe\u7f6e");
            } else {
                setFunctionTip("");
            }
        });

        // Settings opens a new screen, while the user area opens a dialog fragment over this one.
        settingBtn.setOnClickListener(v -> jump(SettingActivityNew.class));
        // The dialog is shown through the support FragmentManager with a fixed tag.
        userSettingBtn.setOnClickListener(v -> showUserListDialog());

        btnHelp.setOnClickListener((v) -> jump(HelpActivity.class));
        // The long press is consumed, so no click follows it to open help as well.
        btnHelp.setOnLongClickListener(v -> {
            showInviteCodeDialog();
            return true;
        });
        // The thumbs-up button reuses onAccountClick, whose result depends on the build type.
        btnThumbsUp.setOnClickListener(this::onAccountClick);

        // The play-list and search buttons are wired by their own helpers so their tips and clicks
        // follow the same focus pattern.
        initPlayListButton();
        initSearchButton();
    }

    /**
     * 注册包广播接收器
     */
    public final void registerPackageReceiver() {
        // 包广播接收器
        packageReceiver = new ApkBroadCastReceiver();
        // PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry a package: data URI. A filter only
        // matches intents with data when it declares that scheme, which is why the scheme is
        // added.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addDataScheme("package");
        // Registered once per init and released through unregisterPackageReceiver in onDestroy.
        registerReceiver(packageReceiver, packageFilter);
    }

    /**
     * 初始化播放列表按钮
     */
    public final void initPlayListButton() {
        // Clicking this button plays the first episode of the first item in the current listing;
        // see playFirstVideo.
        ImageView playBarButton = findViewById(R.id.ivPlayList);
        playBarButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setFunctionTip("\u64ad\u653e\u7b2c\u4e00\u96c6");
            } else {
                setFunctionTip("");
            }
        });
        playBarButton.setOnClickListener((v) -> onPlayListClick(v));
    }

    /**
     * 初始化搜索按钮
     */
    public final void initSearchButton() {
        // Focus and click handling go through the private search handlers so the tip text and the
        // jump are kept in one place.
        View searchButton = findViewById(R.id.ivSearch);
        searchButton.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(v, hasFocus));
        searchButton.setOnClickListener((v) -> onSearchClick(v));
    }

    /**
     * 初始化UI界面
     */
    public final void initUi() {
        // The header text is a fixed literal passed together with the search icon.
        setHeader(R.drawable.icon_search, "\u641c\u7d22");

        dateView = findViewById(R.id.tvDate);
        itemNumView = findViewById(R.id.tvItemNum);
        historyView = findViewById(R.id.ivHistory);
        functionTipView = findViewById(R.id.tvFunctionTip);
        saleButton = findViewById(R.id.ivSaleBtn);


        // The tip label is made visible once here, and its text changes through setFunctionTip.
        functionTipView.setVisibility(View.VISIBLE);
        // This default sale listener stays in place until event 37 installs one built from
        // SaleInfo.
        saleButton.setOnClickListener((v) -> onSaleClick(v));

        // 左上角图标
        findViewById(R.id.ivLogo).setOnClickListener(this::onLogoClick);
        ((RequestBuilder) Glide.with(this).load(R.mipmap.app_icon_foreground).circleCrop()).into((ImageView) findViewById(R.id.ivLogo));

        // 设置初始盘符
        CloudRepository.getInstance().setCurrentDisk(DiskManager.getCurrent());

        // 初始化
        initBreadCrumbs();
        // Adds the home tab, which through the breadcrumb listener creates the root fragment.
        // getTopFragment and anything after it depend on this.
        addHomeCrumb();
        // Runs before checkAppUpdate so notifyFlagView is set before the update callback can use
        // it.
        initMainButtons();
        // The update check is asynchronous; its callback may show the notice dialog, the notice
        // marker, the update icon or the update dialog.
        checkAppUpdate();
        registerFocusViews();
        initViewSettingButtons();
        // Runs last, and posts event 18. EventBus was registered in init before initUi, so that
        // event is delivered.
        loadUserInfo();
    }

    /**
     * 初始化视图设置和刷新按钮
     */
    public final void initViewSettingButtons() {
        // The refresh label and the view-setting icon get their click handlers here, separately
        // from their focus tips set in initMainButtons.
        findViewById(R.id.ivViewSetting).setOnClickListener(this::onViewSettingClick);
        findViewById(R.id.tvRefresh).setOnClickListener(this::onRefreshClick);
    }

    @Override
    public int getLayoutId() {
        // The base activity inflates this layout; every findViewById in this class expects its
        // ids.
        return R.layout.activity_tvhome;
    }

    // ===== 事件处理 =====

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        // The main-thread subscriber branches on the integer event type. Types it does not list
        // are ignored, and each branch casts data to the type it expects, so a mismatched payload
        // throws ClassCastException.
        Object data300 = event.data;
        int key300 = event.type;

        // Type 3 opens the QR login screen.
        if (key300 == 3) {
            Intent intent = new Intent(this, AliyunpanQRLoginActivity.class);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the login screen to
            // the front instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.startActivity(intent);
        } else if (key300 == 10) {
            // 让Fragment重新加载磁盘，并显示根目录
            popToRoot((DriveInfoResp) data300);
            loadUserInfo();
        } else if (key300 == 11) {
            // 1 秒后再更新一次
            Runnable update1s = new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            };
            // Type 11 schedules two more quota reloads, at 1 s and 10 s. Both are on the shared
            // handler, so pausing before they fire cancels them.
            handler.postDelayed(update1s, 1000L);

            // 10 秒后再更新一次
            Runnable update10s = new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            };
            handler.postDelayed(update10s, 10 * 1000L);
        } else if (key300 == 17) {
            // Type 17 carries the tip text as a String, which other components use to set the
            // shared label.
            setFunctionTip((String) data300);
        } else if (key300 == 37) {
            // Type 37 shows the sale button only when SaleInfo exists and has both a non-empty
            // title and a non-empty URL; otherwise the button stays as it was.
            SaleInfo saleInfo = DeviceUtil.getSaleInfo();
            if (saleInfo != null && !TextUtils.isEmpty(saleInfo.getTitle()) && !TextUtils.isEmpty(saleInfo.getUrl())) {
                saleButton.setVisibility(View.VISIBLE);
                saleButton.setText(saleInfo.getTitle());
                // Replaces the default listener so the dialog opens the server-provided URL.
                saleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new SaleDialog(QuarkTvHomeActivity.this, saleInfo.getUrl()).show();
                    }
                });
            }
        } else if (key300 == 38) {
            // Type 38 is handled the same way as type 10: back to the root directory, then reload
            // user info.
            popToRoot((DriveInfoResp) data300);
            loadUserInfo();
        } else if (key300 == 39) {
            // Type 39 reloads only the visible directory.
            getTopFragment().refresh();
        } else if (key300 == 40) {
            // 目录重新加载
            FolderEvent eventData = (FolderEvent) data300;
            // Type 40 refreshes each stacked level whose directory id equals the event's dirId,
            // unless that id is also the target id. For example, dirId A and target B refreshes
            // the level showing A; dirId A and target A refreshes nothing.
            for (int top = 0; top < fragmentStack.size(); top++) {
                CloudDiskFragment fragment = (CloudDiskFragment) fragmentStack.get(top);
                String dirId = eventData.getDirId();
                String reloadDirId = fragment.getDirectory().getDirId();
                // dirId comes from the event and is dereferenced directly, so a null dirId throws
                // NullPointerException.
                if (dirId.equals(reloadDirId) && !reloadDirId.equals(eventData.getTargetDirId()))
                    fragment.refresh();
            }
        } else if (key300 == 41) {
            // Type 41 stores the sort order in preferences and in the repository, then reloads
            // only the top level.
            Integer order = (Integer) data300;
            SettingsPrefs.setSortOrder(order);
            CloudRepository.getInstance().setSortType(order);
            // The cache is cleared before the refresh so the reload does not reuse the previously
            // sorted list.
            getTopFragment().clearCache();
            getTopFragment().refresh();
        } else if (key300 == 42) {
            // Type 42 stores the layout type and applies it to every level, so going back shows
            // the same layout.
            Integer layoutType = (Integer) data300;
            SettingsPrefs.setLayoutType(layoutType);
            for (int j = 0; j < this.fragmentStack.size(); j++) {
                QuarkCloudDiskFragment fragment = (QuarkCloudDiskFragment) this.fragmentStack.get(j);
                fragment.applyLayoutType(layoutType);
            }
        } else if (key300 == 43) {
            // Type 43 stores the thumbnail mode before the loop below reads the current layout.
            SettingsPrefs.setThumbMode((Integer) data300);
            // The column count is stored, then every level re-applies the current layout type;
            // the list layout reads the count from SettingsPrefs.
            Integer layoutType = SettingsPrefs.getArrangeWay();
            for (int i = 0; i < this.fragmentStack.size(); i++) {
                QuarkCloudDiskFragment fragment2 = (QuarkCloudDiskFragment) this.fragmentStack.get(i);
                fragment2.applyLayoutType(layoutType);
            }
        } else if (key300 == 44) {
            // Type 44 stores the file filter, then every level gets the filter from AppConfig on
            // its adapter, a cleared cache and a reload.
            SettingsPrefs.setFileFilter((Integer) data300);
            int top = 0;
            getTopFragment().refresh();
            while (top < fragmentStack.size()) {
                QuarkCloudDiskFragment fragment = (QuarkCloudDiskFragment) fragmentStack.get(top);
                // The adapter filter is set before clearCache and refresh, so the reload is shown
                // with the new filter.
                fragment.adapter.setTypeFilter(AppConfig.getInstance().getFileFilter());
                fragment.clearCache();
                fragment.refresh();
                top++;
            }
        } else if (key300 == 46) {
            // Type 46 starts the same play-first flow as the play-list button.
            playFirstVideo();
        } else if (key300 == 47) {
            // Type 47 sends the task to the background. With false, moveTaskToBack only acts when
            // this activity is the root of its task.
            this.moveTaskToBack(false);
        } else if (key300 == 48) {
            // Type 48 passes an Integer to the base class navigation.
            navigateTo((Integer) data300);
        } else if (key300 == 101) {
            // Type 101 opens this screen's own QR login activity.
            jump(QuarkQRLoginActivity.class);
        } else if (key300 == 102) {
            // Type 102 reloads the listing, then shows the server message, or a fixed fallback
            // text when that message is empty, with an upgrade button.
            getTopFragment().refresh();
            String message = DeviceUtil.getConfig().getQkp().getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "\u8be5\u7248\u672c\u5df2\u8fc7\u671f\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c";
            }
            // Confirming runs a fresh version check. Unlike checkAppUpdate, it ignores the stored
            // ignored version and reports each outcome with a toast.
            new MessageDialog(this, "\u63d0\u793a", message, "\u5347\u7ea7", new MessageDialog.Callback() {
                @Override
                public void onConfirm() {
                    UpdateManager.check(new ApiCallback.Simple<CheckVersionResp>() {
                        @Override
                        public void onStart(HttpResponse<CheckVersionResp> response) {
                            super.onStart(response);
                            ToastUtil.show("\u7248\u672c\u68c0\u67e5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }

                        @Override
                        public void onSuccess(HttpResponse<CheckVersionResp> response) {
                            super.onSuccess(response);
                            try {
                                CheckVersionResp body = response.getBody();
                                // A non-zero code shows a toast and stops.
                                if (body.getCode() != 0) {
                                    ToastUtil.show("\u6ca1\u6709\u68c0\u67e5\u5230\u65b0\u7248\u672c");
                                    return;
                                }

                                CheckVersionResp.DataBean data = body.getData();
                                // 检查升级
                                int versionCode = UpdateManager.getVersionCode(getApplicationContext());
                                // parseInt throws on a non-numeric code. The catch below logs it
                                // and shows nothing.
                                int newVersionCode = Integer.parseInt(data.getVersionCode());
                                if (newVersionCode > versionCode) {
                                    UpdateManager.showUpdateDialog(QuarkTvHomeActivity.this, data);
                                } else {
                                    ToastUtil.show("\u6ca1\u6709\u68c0\u67e5\u5230\u65b0\u7248\u672c");
                                }
                            } catch (Throwable e) {
                                LogUtil.e("\u68c0\u67e5\u66f4\u65b0\u5931\u8d25: " + e.toString());
                            }
                        }
                    });
                }

            }).show();
        } else if (key300 == 103) {
            // Type 103 applies folders-first sorting only to the root fragment at index 0, then
            // reloads it.
            Boolean isDirectoryFirst = (Boolean) data300;
            QuarkCloudDiskFragment fragment = (QuarkCloudDiskFragment) this.fragmentStack.get(0);
            fragment.setSortFoldersFirst(isDirectoryFirst);
            fragment.refresh();
        }
    }


    /**
     * ASYNC mode makes EventBus run this on a background thread, separate from the posting thread.
     * Each event reaches both subscribers, and each one handles its own set of types.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventInThread(AppEventBus event) {
        Object data300 = event.data;
        int key300 = event.type;
        // Type 18 schedules the token request once, 100 ms later on the main-thread handler.
        if (key300 == 18) {
            // Later type 18 events, posted on every loadUserInfo call, return here.
            if (initialized) return;
            initialized = true;
            new Random();
            Runnable update100ms = new Runnable() {
                @Override
                public void run() {
                    // A null token URL skips the request. Otherwise the success path matches
                    // onAccountClick: a config status of 0 runs the VIP check.
                    if (new TokenHelper(handler).getUrl() != null) {
                        try {
                            ApiClient.getInstance().get(new TokenHelper(handler).getUrl(), new ApiClient.Callback<String>() {
                                @Override
                                public void onError(HttpResponse<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(HttpResponse<String> response) {
                                    super.onSuccess(response);
                                    if (DeviceUtil.getConfig().getQkp().getStatus() == 0) {
                                        PlayerController.checkVip(QuarkTvHomeActivity.this);
                                    }
                                }
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            };
            // Posting to the handler moves the request from this background thread onto the main
            // looper.
            handler.postDelayed(update100ms, 100);
        } else if (key300 == 19) {
            // Type 19 ignores a null payload. Otherwise the ReqParams are rebuilt by TokenHelper
            // and sent, all off the main thread.
            if (data300 == null) {
                return;
            }
            ReqParams reqParams = (ReqParams) data300;
            reqParams = new TokenHelper(handler).buildRequest(reqParams);
            ApiClient.getInstance().sendRequest(reqParams);
        } else if (key300 == 9) {
            // Type 9 ignores a null payload and posts the UserParams through ApiClient.
            if (data300 == null) {
                return;
            }
            UserParams userParams = (UserParams) data300;
            ApiClient.getInstance().postUser(userParams);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 播放控制条按键
        if (PlayerController.isShowing()) {
            // While the player control bar is showing, every key event goes to it and is consumed,
            // so the directory list never sees it.
            PlayerController.dispatchEvent(event);
            return true;
        }
        // Otherwise the top fragment sees each key event, both down and up, before normal
        // dispatch, and its result does not stop that dispatch.
        getTopFragment().onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * 显示用户列表对话框
     */
    public final void showUserListDialog() {
        // Shown through the support FragmentManager under a fixed tag.
        UserListDialog userDialog = new UserListDialog(this);
        userDialog.show(getSupportFragmentManager(), "userListDialog");
    }

    /**
     * 播放第一个视频
     */
    public final void playFirstVideo() {
        // The raw List cast hands the top fragment's items to a typed list without a check.
        List<FileListResp.Data.FileInfo> originalItems = (List) getTopFragment().getItemList();
        // A null or empty listing shows a toast and makes no request.
        if (originalItems == null || originalItems.isEmpty()) {
            ToastUtil.show("\u6ca1\u6709\u53ef\u64ad\u653e\u7684\u89c6\u9891");
            return;
        }

        // The first item's file id is used as a folder id. Its children, up to 1000, are loaded,
        // and the first parsed child is played. For example, with a season folder first, its first
        // episode plays.
        FileListResp.Data.FileInfo vod = originalItems.get(0);
        String folderId = vod.getFileId();
        CloudRepository.getInstance().loadFiles(folderId, 1000, new CloudRepository.Callback<FileListResp>() {
            @Override
            public void onError(HttpResponse<FileListResp> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(HttpResponse<FileListResp> response) {
                super.onSuccess(response);
                FileListResp body = response.getBody();
                // A missing data block, missing items or an empty list each end with the same
                // toast.
                if (body.getData() == null || body.getData().getItems() == null || body.getData().getItems().isEmpty()) {
                    ToastUtil.show("\u6ca1\u6709\u53ef\u64ad\u653e\u7684\u89c6\u9891");
                    return;
                }
                // Only the parsed list is used from here on; if parsing leaves nothing, the toast
                // is shown instead of starting playback.
                ArrayList<FileListResp.Data.FileInfo> items = FileListUtil.parse(body.getData().getItems());
                if (items.isEmpty()) {
                    ToastUtil.show("\u6ca1\u6709\u53ef\u64ad\u653e\u7684\u89c6\u9891");
                    return;
                }
                // The first parsed child becomes the video to play.
                FileListResp.Data.FileInfo result = items.get(0);
                // Records the original top-level listing on the top fragment before playback
                // starts.
                getTopFragment().recordFirstItem((List) originalItems);

                String fileName = result.getName();
                List<FileListResp.Data.FileInfo> filesItems = originalItems;
                // Subtitles are matched by the episode's file name against the top-level listing,
                // not against the loaded children.
                ArrayList<SubTitleItem> sutTitles = SubtitleUtil.load(filesItems, fileName);

                Bundle option = new Bundle();
                // The parent path name comes from the top fragment's current directory, not from
                // the folder that was loaded.
                VideoItem resultVideo = NumberText.toVideoItem(result);
                // 设置父目录名称
                resultVideo.setPathName(getTopFragment().getCurrentDir().getPathName());

                option.putParcelable("videoItem", resultVideo);
                option.putBoolean("isPlayList", true);
                option.putParcelableArrayList("subTitleItems", sutTitles);
                // The whole parsed child list is saved as the last play list, and the option
                // bundle marks this start as a play-list run.
                DeviceUtil.saveLastPlayList(items);
                NumberText.startPlayer(QuarkTvHomeActivity.this, option);
            }
        });
    }

    /**
     * 弹出到根目录
     *
     * @param dirInfo 磁盘信息
     */
    public final void popToRoot(DriveInfoResp dirInfo) {
        // Pops back to tab 0. The breadcrumb listener pops one fragment per removed tab, leaving
        // only the root fragment.
        breadCrumbs.popTabsTo(0);
        // Reloads the root listing after the pops so it shows the disk's current contents.
        getTopFragment().refresh();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // 注册事件
        EventBus.getDefault().register(this);

        // EventBus registration comes first, because loadUserInfo at the end of initUi posts event
        // 18 and it must reach the subscribers.
        initUi();

        // The receiver and the session manager are started here and stopped in onDestroy.
        registerPackageReceiver();
        SessionManager.getInstance().start();

        // 处理自动播放
        if (SettingsPrefs.isAutoPlay()) {
            // With auto-play on but no history, init simply ends.
            final VideoHistory history = PathUtil.getLastHistory();
            // Nothing has been watched yet, so there is nothing to resume.
            if (history == null) {
                return;
            }

            // When the prompt is off, playback starts at once after a toast.
            if (!SettingsPrefs.isAutoPlayPrompt()) {
                ToastUtil.show("\u81ea\u52a8\u64ad\u653e\u6700\u8fd1\u89c2\u770b\u89c6\u9891");
                NumberText.playVideo(this, history);
                return;
            }

            String strParentFolderName = "";
            // The parent name ends with a newline when present. ellipsize then limits it to 15
            // characters with "...", and the newline counts toward that limit.
            if (!TextUtils.isEmpty(history.getParentName())) {
                strParentFolderName += history.getParentName() + "\n";
            }
            // The parent name and the file name are each shortened on their own, so a long name in
            // one does not cut the other.
            strParentFolderName = StringUtil.ellipsize(strParentFolderName, 15, "..."); // 父目录名称
            String strName = StringUtil.ellipsize(history.getName(), 15, "..."); // 文件名称
            // The confirm callback plays the history entry; the neutral and cancel callbacks do
            // nothing.
            ConfirmDialog dialog = new ConfirmDialog(this, "\u662f\u5426\u7ee7\u7eed\u64ad\u653e", strParentFolderName + "\n" + strName + " ?", "\u64ad\u653e", "\u53d6\u6d88", new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    NumberText.playVideo(QuarkTvHomeActivity.this, history);
                }

                @Override
                public void onNeutral() {
                }

                @Override
                public void cancel() {
                }
            });
            // The dialog is shown before setFocusable and setTimeout(10) are called on it.
            dialog.show();
            dialog.setFocusable();
            dialog.setTimeout(10);
        }
    }

    /**
     * 加载用户信息
     */
    @SuppressLint("SetTextI18n")
    public final void loadUserInfo() {
        // Posted on every call; only the first delivery schedules the token request because of the
        // initialized flag.
        AppEventBus.post(18);
        // The returned DiskInfo is used without a null check.
        DiskInfo currentDrive = CloudRepository.getInstance().getUserInfo();

        TextView nicknameView = findViewById(R.id.tvNickname); // 昵称
        // Falls back to the username when the nickname is empty. If both are empty, the label
        // keeps its previous text.
        String nickName = TextUtils.isEmpty(currentDrive.getNickname()) ? currentDrive.getUsername() : currentDrive.getNickname();

        if (!TextUtils.isEmpty(nickName)) {
            // Names longer than 11 characters keep their first 9 and add "...". A 14-character
            // name becomes 12 characters; an 11-character name is left whole.
            if (nickName.length() > 11) {
                nickName = nickName.substring(0, 9) + "...";
            }
            nicknameView.setText(nickName);
        }

        // 头像
        ImageView headerImage = findViewById(R.id.ivUser);
        // The avatar loads only when a URL is present; otherwise the previous image stays.
        if (!TextUtils.isEmpty(currentDrive.getAvatar())) {
            ((RequestBuilder) Glide.with(this).load(currentDrive.getAvatar()).circleCrop()).into(headerImage);
        }

        // The quota request fills in the VIP tag and the storage panel when it returns.
        CloudRepository.getInstance().getQuota(new CloudRepository.Callback<QuotaResp>() {
            @Override
            public void onError(HttpResponse<QuotaResp> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(HttpResponse<QuotaResp> response) {
                super.onSuccess(response);
                TextView tvVip = findViewById(R.id.tvVip);
                QuotaResp body = response.getBody();
                // A null body returns with the VIP tag's visibility unchanged.
                if (body == null) {
                    return;
                }
                // The tag is hidden first and shown again only for a non-empty VIP type.
                tvVip.setVisibility(View.GONE);
                // A non-zero code leaves the tag hidden and the space panel untouched.
                if (body.getCode() != 0) {
                    return;
                }
                try {
                    String vipType = body.getData().getVipType();
                    if (!TextUtils.isEmpty(vipType)) {
                        tvVip.setVisibility(View.VISIBLE);
                        // Three known types are mapped to display names with their own text color.
                        // Any other value is shown as sent, with the color left unchanged.
                        switch (vipType) {
                            case "EXP_SVIP":
                                vipType = "88VIP";
                                tvVip.setTextColor(getResources().getColor(R.color.gold));
                                break;
                            case "SUPER_VIP":
                                vipType = "SVIP";
                                tvVip.setTextColor(getResources().getColor(R.color.gold));
                                break;
                            case "NORMAL":
                                vipType = "\u666e\u901a\u7528\u6237";
                                tvVip.setTextColor(getResources().getColor(R.color.white));
                                break;
                        }
                        // The mapped name, not the raw server value, is stored for other screens.
                        DeviceUtil.setVipType(vipType);
                        // A leading space is added and the text is uppercased with Locale.ROOT, so
                        // SUPER_VIP shows as " SVIP" in any device locale.
                        tvVip.setText(String.format(" %s", vipType).toUpperCase(Locale.ROOT));
                    } else {
                        tvVip.setVisibility(View.GONE);
                    }

                    TextView tvDiskSpace = findViewById(R.id.tvDiskSpace);
                    TextView tvSpaceStat = findViewById(R.id.tvSpaceStat);
                    CircleProgressView usePercent = findViewById(R.id.usePercent);

                    long used = body.getData().getUsed();
                    long total = body.getData().getTotal();

                    long left = total - used;

                    // A total of zero or less skips the whole space panel, so usageRatio is never
                    // called with a zero total.
                    if (total > 0) {
                        tvDiskSpace.setText(AspectRatioUtil.toTb(used) + "T / " + AspectRatioUtil.toTb(total) + "T");
                        // The percentage is truncated to an int. A ratio of 0.80 gives 80, which
                        // is orange (above 75 but not above 85); 86 is red and 75 or less is
                        // green.
                        int use_percent = (int) (AspectRatioUtil.usageRatio(used, total, 2) * 100);
                        if (use_percent > 85) {
                            usePercent.setProgColor(R.color.red);
                        } else if (use_percent > 75) {
                            usePercent.setProgColor(R.color.orange);
                        } else {
                            usePercent.setProgColor(R.color.lawngreen);
                        }
                        usePercent.animateProgress(use_percent, 2000);

                        // The remaining space is shown in T with two decimals after a leading
                        // space.
                        tvSpaceStat.setText(String.format(" %1.2fT", AspectRatioUtil.toTb(left)));
                    }
                } catch (Exception e) {
                    // Exceptions here, such as a null data block, are printed and the panel keeps
                    // its previous values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示邀请码对话框
     */
    public final void showInviteCodeDialog() {
        // The input is sent as the invite code to checkInvite, although the local variable that
        // holds it is called phone.
        new InputDialog(this, R.drawable.icon_click, "", "\u8f93\u5165\u9080\u8bf7\u7801", new InputCallback() {
            @Override
            public void onInput(Object text) {
                // The entered text is converted with toString and sent as is, without trimming or
                // an empty check here.
                String phone = text.toString();
                // ApiClient sends the code and reports the server's verdict through this callback.
                ApiClient.getInstance().checkInvite(phone, new ApiClient.Callback<InviteCodeResp>() {
                    @Override
                    public void onSuccess(HttpResponse<InviteCodeResp> response) {
                        InviteCodeResp body = response.getBody();
                        // A null body is reported as a failed binding.
                        if (body == null) {
                            ToastUtil.show("\u7ed1\u5b9a\u9080\u8bf7\u7801\u5931\u8d25");
                            return;
                        }
                        // Code 0 confirms the binding and then runs the same token request and VIP
                        // check used elsewhere.
                        if (body.getCode() == 0) {
                            ToastUtil.show("\u9080\u8bf7\u7801\u4f7f\u7528\u6210\u529f");
                            // The token request runs only when TokenHelper returns a URL.
                            if (new TokenHelper(handler).getUrl() != null) {
                                try {
                                    ApiClient.getInstance().get(new TokenHelper(handler).getUrl(), new ApiClient.Callback<String>() {
                                        @Override
                                        public void onError(HttpResponse<String> response) {
                                            super.onError(response);
                                        }

                                        @Override
                                        public void onSuccess(HttpResponse<String> response) {
                                            super.onSuccess(response);
                                            if (DeviceUtil.getConfig().getQkp().getStatus() == 0) {
                                                PlayerController.checkVip(QuarkTvHomeActivity.this);
                                            }
                                        }
                                    });
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        } else if (body.getCode() == -1) {
                            // Codes -1 to -5 each map to their own message; any other code gets a
                            // generic error toast.
                            ToastUtil.show("\u9080\u8bf7\u7801\u4e3a\u7a7a");
                        } else if (body.getCode() == -2) {
                            ToastUtil.show("\u9080\u8bf7\u7801\u9519\u8bef");
                        } else if (body.getCode() == -3) {
                            ToastUtil.show("\u9080\u8bf7\u7801\u5df2\u7ecf\u88ab\u4f7f\u7528\u8fc7\u4e86");
                        } else if (body.getCode() == -4) {
                            ToastUtil.show("\u9080\u8bf7\u7801\u72b6\u6001\u4e0d\u6b63\u786e");
                        } else if (body.getCode() == -5) {
                            ToastUtil.show("\u4f60\u5df2\u7ecf\u4f7f\u7528\u8fc7\u9080\u8bf7\u7801\u4e86");
                        } else {
                            ToastUtil.show("\u672a\u77e5\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(HttpResponse<InviteCodeResp> response) {

                    }
                });
            }
        }).show();
    }

    /**
     * 弹出Fragment
     */
    public final void popFragment() {
        // The root level is never popped: with one entry or none, nothing happens.
        if (fragmentStack != null && fragmentStack.size() > 1) {
            // Reverts the add from the last pushFragment, which removes that fragment from the
            // FragmentManager at once.
            getSupportFragmentManager().popBackStackImmediate();
            // The list is trimmed to match, so the new last entry is the fragment beneath.
            fragmentStack.removeLast();

            FragmentManager ft = getSupportFragmentManager();
            BaseLazyFragment fragment = fragmentStack.getLast();
            FragmentTransaction trans = ft.beginTransaction();
            // The hide from pushFragment was not on the back stack, so the revealed fragment would
            // stay hidden without this show.
            trans.show(fragment);
            trans.commit();
            // Runs the show now, so that onTabRemoved finds the revealed fragment visible when it
            // reads its page info.
            ft.executePendingTransactions();
        }
    }

    /**
     * 添加Home面包屑
     */
    public final void addHomeCrumb() {
        // The home crumb is a synthetic FileInfo: a fixed title, an empty parent id and file id
        // "0".
        FileListResp.Data.FileInfo homeItem = new FileListResp.Data.FileInfo();
        homeItem.setName("\u9996\u9875");
        homeItem.setParentId("");
        homeItem.setFileId("0");
        // Goes through addBreadCrumb so the breadcrumb listener creates the root fragment from it.
        addBreadCrumb(homeItem);
    }

    /**
     * 设置项目数量
     *
     * @param items 项目数量文本
     */
    public void setItemCount(String items) {
        // Calls before initUi, when the view is still null, or after the activity is destroyed
        // change nothing.
        if (null != itemNumView) {
            if (isDestroyed()) return;
            itemNumView.setText(items);
        }
    }

    /**
     * 设置功能提示
     */
    public final void setFunctionTip(String tip) {
        // functionTipView is set in initUi, so calls before that throw NullPointerException.
        functionTipView.setText(tip);
    }

    /**
     * 处理返回键按下事件
     */
    @Override
    public void onBackPressed() {
        // With more than one level, back moves up one: for a stack of 3 this pops tabs to index 1,
        // removing only the deepest tab.
        if (fragmentStack != null && fragmentStack.size() > 1) {
            // Back navigation changes the breadcrumbs, and the tab listener pops the fragment.
            breadCrumbs.popTabsTo(fragmentStack.size() - 1 - 1);
        } else {
            // At the root, back follows the double-press exit rule.
            handleBackExit();
        }
    }

    /**
     * 处理点击事件
     *
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        // Clicks routed to this activity's listener are handed to ViewClickHelper.
        ViewClickHelper.handleClick(v);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs before this class releases its own resources.
        super.onDestroy();

        // Stops the session manager started in init.
        SessionManager.getInstance().stop();

        // Notifies the analytics library that the process is ending.
        MobclickAgent.onKillProcess(getApplicationContext());
        // Unregisters the package receiver only if it was registered.
        unregisterPackageReceiver();
        EventBus.getDefault().unregister(this);
        // isActive comes from the base class. When it is true, the player is released and the
        // whole app exits with code 0.
        if (isActive) {
            PlayerManager.getInstance().release();
            ActivityStack.getInstance().exitApp(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on the handler: the clock, the
        // delayed quota reloads and a pending token request.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // One post restarts the clock chain. onPause cleared the old chain, so no duplicate runs
        // in parallel.
        handler.post(clockRunnable);

        // getTopFragment returns the last stack entry, and that fragment takes back list focus on
        // resume.
        QuarkCloudDiskFragment cdf = getTopFragment();
        if (cdf != null) {
            cdf.requestListFocus();
        }
    }

    /**
     * Neither this class nor super writes anything into the bundle, so the FragmentManager's state
     * is not saved with it.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * 取消包广播接收器注册
     */
    public final void unregisterPackageReceiver() {
        // unregisterReceiver throws for a receiver that was never registered, and the null check
        // covers the case where registerPackageReceiver never ran.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

}
