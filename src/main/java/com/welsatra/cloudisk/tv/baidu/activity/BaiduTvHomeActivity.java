/*
 * Runs the TV home screen of a cloud-disk browser. It keeps a stack of directory fragments
 * mirrored by a breadcrumb bar, a toolbar whose focused buttons describe themselves in a tip line,
 * and a header with a clock, account name, membership badge and storage gauge. init registers with
 * EventBus, binds the views and starts background sync; later changes arrive as AppEventBus codes,
 * handled on the main thread by cloudDiskEvent or on a background thread by
 * cloudDiskEventInThread. The last entry of fragments counts as the current directory, so crumb
 * pops, back presses, key dispatch and refreshes all reach it through getCurrentFragment.
 */
package com.welsatra.cloudisk.tv.baidu.activity;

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
import androidx.base.AnnouncementDialog;
import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.CloudDiskApi;
import androidx.base.ConfirmDialog;
import androidx.base.DeviceUtil;
import androidx.base.DirChangeEvent;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import org.greenrobot.eventbus.EventBus;
import androidx.base.FileListResp;
import androidx.base.FocusViewRegistry;
import androidx.base.HttpResponse;
import androidx.base.InputDialog;
import androidx.base.InviteCodeResp;
import androidx.base.LikeDialog;
import androidx.base.LogUtil;
import androidx.base.MessageDialog;
import androidx.base.MultiClickDetector;
import androidx.base.Navigator;
import androidx.base.NumberText;
import androidx.base.OnInputListener;
import androidx.base.PathUtil;
import androidx.base.PayloadBuilder;
import androidx.base.PopupController;
import androidx.base.PromotionInfo;
import androidx.base.QuotaResp;
import androidx.base.ReportRecord;
import androidx.base.SettingsPrefs;
import androidx.base.StatusReport;
import androidx.base.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.SubtitleFinder;
import androidx.base.SyncScheduler;
import androidx.base.TaskManager;
import androidx.base.ThumbnailConfig;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;
import androidx.base.UserServerApi;
import androidx.base.VideoFilter;
import androidx.base.ViewClickHandler;
import androidx.base.WebDialog;
import androidx.fragment.app.FragmentManager;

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
import com.welsatra.cloudisk.tv.quark.activity.QuarkQRLoginActivity;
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

public class BaiduTvHomeActivity extends AbstractTvHomeActivity implements View.OnClickListener {

    /**
     * Time of the last back press that only showed the exit toast; exitOnDoubleBack compares
     * against it to detect a second press within two seconds.
     */
    public long lastBackTime = 0;
    /**
     * Directory fragments in navigation order: the first is the root listing (event 103 configures
     * it directly) and the last is the one on screen. popFragment removes from the tail, and
     * getCurrentFragment casts the tail.
     */
    public final LinkedList<BaseLazyFragment> fragments = new LinkedList<>();
    public BreadCrumbsView breadCrumbsView;
    public TextView dateView;
    public TextView itemNumView;
    public View historyView;

    public View notifyFlagView;
    public TextView functionTipView;
    public Button saleButton;
    public ApkBroadCastReceiver packageReceiver;
    /**
     * Main-thread handler shared by the clock, the delayed account reloads and the delayed status
     * sync. onPause clears every pending callback on it, and onResume restarts only the clock.
     */
    public final Handler handler = new Handler();
    /**
     * Writes the time as HH:mm:ss into dateView and reposts itself one second later, so it ticks
     * until onPause removes it from the handler.
     */
    public final Runnable clockTask = new Runnable() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void run() {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            dateView.setText(format.format(date));
            handler.postDelayed(this, 1000);
        }
    };
    public int counter = 0;
    public MultiClickDetector throttle = new MultiClickDetector(3, 300);
    /**
     * Guards the code-18 status sync so that only one delayed sync is queued. Nothing in this
     * class clears it once it is set, so later code-18 events return early.
     */
    public boolean refreshScheduled = false;
    /**
     * Opens the announcement dialog and passes it the unread-notice flag view, so the dialog can
     * act on that flag.
     */
    private void showNotifyDialog(View view) {
        AnnouncementDialog popup = new AnnouncementDialog(this, notifyFlagView);
        popup.show();
    }

    /**
     * Devices that are not activated get the like dialog instead of a status sync. Activated
     * devices sync their status with the user server, and a state of 0 in the returned user config
     * opens the popup that dispatchKeyEvent later routes keys to.
     */
    private void onThumbsUpClick(View view) {
        if (!App.isActivated()) {
            new LikeDialog(this).show();
        } else {
            // Building the payload or starting the request may throw; the error is only printed,
            // so a failed sync leaves the screen unchanged.
            try {
                UserServerApi.getInstance().syncUserStatus(new PayloadBuilder(handler).build(), new UserServerApi.Callback<String>() {
                    @Override
                    public void onError(HttpResponse<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        super.onSuccess(response);
                        if (DeviceUtil.getUserConfig().getQkp().getState() == 0) {
                            PopupController.show(BaiduTvHomeActivity.this);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void onPlayListClick(View view) {
        playFirstEpisode();
    }

    /**
     * Focus on the search button shows its label in the tip line, and losing focus clears the
     * line, the same pattern every toolbar button uses.
     */
    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setFunctionTip("搜索");
        } else {
            setFunctionTip("");
        }
    }

    private void onSearchClick(View view) {
        jump(SearchActivity.class);
    }

    private void onSaleClick(View view) {
        // Default sale action opens a fixed web page. Event 37 later replaces this listener with
        // one that opens the promotion's own URL.
        new WebDialog(this, "http://203.0.113.10/app/sale.html").show();
    }

    /**
     * Tapping the logo closes the home screen.
     */
    private void onLogoClick(View view) {
        finish();
    }

    private void onViewSettingClick(View view) {
        new ViewSettingDialog(this).show(getSupportFragmentManager(), "ViewSettingDialog");
    }

    /**
     * Reloads the visible directory and also refreshes the header account details and storage
     * gauge.
     */
    private void onRefreshClick(View view) {
        getCurrentFragment().refresh();
        loadUserInfo();
    }

    /**
     * Called for a pushed crumb. Tabs without an "item" extra are ignored; otherwise the fragment
     * now at the tail of the stack is hidden.
     */
    public void onCrumbSelected(BreadCrumbsView.Tab tab) {
        Object obj = tab.getExtras().get("item");
        if (obj == null) return;
        FileListResp.Data.FileItem item = (FileListResp.Data.FileItem) obj;
        if (!fragments.isEmpty()) {
            getSupportFragmentManager().beginTransaction().hide(fragments.getLast()).commit();
        }
    }

    /**
     * Wraps the file item in the tab's extras under the key "item", which is the key
     * onCrumbSelected reads back.
     */
    public void addCrumb(FileListResp.Data.FileItem item) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("item", item);
        breadCrumbsView.pushTab(item.getName(), extras);
    }

    /**
     * Runs in the background at start-up. The success callback first handles announcements: a
     * server notice version newer than the stored one marks a new notice, stores the version,
     * optionally pops the announcement dialog and shows the flag.
     */
    public final void checkVersion() {
        UpdateManager.checkVersion(new ApiCallback.ResponseCallback<CheckVersionResp>() {
            @Override
            public void onError(HttpResponse<CheckVersionResp> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(HttpResponse<CheckVersionResp> response) {
                super.onSuccess(response);
                try {
                    CheckVersionResp body = response.body();
                    // A non-zero response code means no usable data, so neither the notice nor the
                    // update logic runs.
                    if (body.getCode() != 0) return;
                    CheckVersionResp.DataBean data = body.getData();
                    if (SettingsPrefs.getNotifyVersion() < data.getNotifyVersion()) {
                        SettingsPrefs.setHasNewNotify(true);
                        SettingsPrefs.setNotifyVersion(data.getNotifyVersion());

                        if (data.getPopUpNotify()) {
                            AnnouncementDialog popup = new AnnouncementDialog(BaiduTvHomeActivity.this, notifyFlagView);
                            popup.show();
                        }
                        notifyFlagView.setVisibility(View.VISIBLE);
                    }

                    int versionCode = UpdateManager.getVersionCode(BaiduTvHomeActivity.this.getApplicationContext());
                    // Integer.valueOf throws on a non-numeric version code; the outer catch logs
                    // it, so the update flag stays hidden.
                    int serverVersionCode = Integer.valueOf(data.getVersionCode());
                    // The update flag is shown for any newer server build, but the dialog is
                    // suppressed when the user ignored that build or a later one. Example: server
                    // 120, local 110, stored ignore "115" shows the dialog; stored ignore "120"
                    // shows only the flag.
                    if (serverVersionCode > versionCode) {
                        DeviceUtil.setHasUpdate(true);
                        findViewById(R.id.ivUpdateFlag).setVisibility(View.VISIBLE);
                        String versionIgnoreCode = Hawk.get("versionIgnoreCode", "0");
                        int igVersionCode = 0;
                        try {
                            // An unparseable stored ignore code falls back to 0, so any newer
                            // build prompts again.
                            igVersionCode = Integer.parseInt(versionIgnoreCode);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (serverVersionCode > igVersionCode)
                            UpdateManager.showUpdateDialog(BaiduTvHomeActivity.this, data);
                    }
                } catch (Throwable th) {
                    LogUtil.error("检查更新失败: " + th.toString());
                }
            }
        });
    }

    /**
     * Two back presses less than 2000 ms apart close the activity. Example: presses at t=0 and
     * t=1500 finish; at t=0 and t=2500 the second press only shows the "press back again to exit"
     * toast again and restarts the window.
     */
    public final void exitOnDoubleBack() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.showTip("再按一次返回键退出应用");
        }
    }

    /**
     * LinkedList.getLast throws NoSuchElementException on an empty stack, so every caller needs at
     * least the root fragment to exist.
     */
    public final QuarkCloudDiskFragment getCurrentFragment() {
        return (QuarkCloudDiskFragment) fragments.getLast();
    }

    /**
     * Initializes the focus registry for this activity before any ids are added, then lists every
     * toolbar and header control that takes part in focus navigation.
     */
    public final void registerFocusViews() {
        FocusViewRegistry.init(this);
        FocusViewRegistry.getInstance().add(R.id.ivUserSetting);
        FocusViewRegistry.getInstance().add(R.id.ivSetting);
        FocusViewRegistry.getInstance().add(R.id.ivHelp);
        FocusViewRegistry.getInstance().add(R.id.ivThumbsUp);
        FocusViewRegistry.getInstance().add(R.id.ivNotify);
        FocusViewRegistry.getInstance().add(R.id.tvRefresh);
        FocusViewRegistry.getInstance().add(R.id.tvOrderBy);
        FocusViewRegistry.getInstance().add(R.id.ivPlayList);
        FocusViewRegistry.getInstance().add(R.id.ivViewSetting);
        FocusViewRegistry.getInstance().add(R.id.ivSearch);
        FocusViewRegistry.getInstance().add(R.id.ivListType);
        FocusViewRegistry.getInstance().add(R.id.ivFileTypeSwitch);
        FocusViewRegistry.getInstance().add(R.id.ivSaleBtn);
        FocusViewRegistry.getInstance().add(R.id.layoutUserSetting);
        FocusViewRegistry.getInstance().add(R.id.btnRefresh);
    }

    /**
     * Links the breadcrumb bar to the fragment stack. A popped tab removes the top fragment and
     * shows the item count of the directory now on top; a pushed tab goes to onCrumbSelected; a
     * plain click on a tab does nothing.
     */
    public final void initBreadCrumbs() {
        breadCrumbsView = findViewById(R.id.breadCrumbs);
        breadCrumbsView.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onTabPopped(BreadCrumbsView.Tab tab) {
                popFragment();
                setItemNum(getCurrentFragment().getPageInfo());
            }

            @Override
            public void onTabClicked(BreadCrumbsView.Tab tab) {
            }

            @Override
            public void onTabPushed(BreadCrumbsView.Tab tab) {
                onCrumbSelected(tab);
            }
        });
    }

    /**
     * Binds focus tips and clicks for the header buttons. It also assigns notifyFlagView, which
     * showNotifyDialog and the checkVersion callback use, so it must run before either.
     */
    public final void initClickListeners() {
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.start(BaiduTvHomeActivity.this, BaiduVideoHistoryActivity.class);
            }
        });

        // Focus on the view only shows its tip; a click opens history.
        historyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setFunctionTip("观看历史");
                } else {
                    setFunctionTip("");
                }
            }
        });

        View settingButton = findViewById(R.id.ivSetting);
        View userSettingButton = findViewById(R.id.layoutUserSetting);
        View helpButton = findViewById(R.id.ivHelp);
        View donateButton = findViewById(R.id.ivThumbsUp);
        View notifyButton = findViewById(R.id.ivNotify);
        View refreshButton = findViewById(R.id.tvRefresh);
        View displayButton = findViewById(R.id.ivViewSetting);
        notifyFlagView = findViewById(R.id.ivNotifyFlag);
        // The unread-notice flag persists in settings, so it is shown again on start until
        // something clears the stored value.
        if (SettingsPrefs.hasNewNotify()) {
            notifyFlagView.setVisibility(View.VISIBLE);
        }

        notifyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("公告");
                else setFunctionTip("");
            }
        });
        notifyButton.setOnClickListener(view -> showNotifyDialog(view));

        settingButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("设置");
                else setFunctionTip("");
            }
        });
        userSettingButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("用户管理");
                else setFunctionTip("");
            }
        });

        donateButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("点赞");
                else setFunctionTip("");
            }
        });

        helpButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("帮助");
                else setFunctionTip("");
            }
        });

        refreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("刷新");
                else setFunctionTip("");
            }
        });

        displayButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("视图设置");
                else setFunctionTip("");
            }
        });
        // Settings and help are opened through jump, the activity helper also used for search.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(SettingActivityNew.class);
            }
        });
        userSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserListDialog();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(HelpActivity.class);
            }
        });
        helpButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the invite code dialog instead of the help page; it is
                // consumed, so no click follows it.
                showInviteCodeDialog();
                return true;
            }
        });
        donateButton.setOnClickListener(view -> onThumbsUpClick(view));
        initPlayButton();
        initSearchButton();
    }

    /**
     * Watches app installs and removals. The "package" data scheme is required because these
     * broadcasts carry package: URIs, and the filter would otherwise match none of them. onDestroy
     * unregisters the receiver.
     */
    public final void registerPackageReceiver() {
        packageReceiver = new ApkBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * The play button starts the first video of the visible directory through playFirstEpisode,
     * the same action as event 46.
     */
    public final void initPlayButton() {
        ImageView playListButton = findViewById(R.id.ivPlayList);
        playListButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setFunctionTip("播放第一集");
                else setFunctionTip("");
            }
        });
        playListButton.setOnClickListener(view -> onPlayListClick(view));
    }

    public final void initSearchButton() {
        View searchButton = findViewById(R.id.ivSearch);
        searchButton.setOnFocusChangeListener((view, hasFocus) -> onSearchFocusChange(view, hasFocus));
        searchButton.setOnClickListener(view -> onSearchClick(view));
    }

    /**
     * Order matters here: views are bound first, the current disk is set before loadUserInfo reads
     * its account, breadcrumbs are set up before the root crumb is pushed, and click listeners run
     * before checkVersion because they assign notifyFlagView.
     */
    public final void initViews() {
        setHeader(R.drawable.icon_search, "搜索");
        dateView = findViewById(R.id.tvDate);
        itemNumView = findViewById(R.id.tvItemNum);
        historyView = findViewById(R.id.ivHistory);
        functionTipView = findViewById(R.id.tvFunctionTip);
        saleButton = findViewById(R.id.ivSaleBtn);
        functionTipView.setVisibility(View.VISIBLE);
        saleButton.setOnClickListener(view -> onSaleClick(view));
        findViewById(R.id.ivLogo).setOnClickListener(view -> onLogoClick(view));
        ImageView logoView = findViewById(R.id.ivLogo);
        // Glide loads the app icon into the logo with a circular crop.
        Glide.with(this)
                .load(R.mipmap.app_icon_foreground)
                .circleCrop()
                .into(logoView);
        // Makes the API use the disk chosen in DiskManager, so the listing and quota calls below
        // target that account.
        CloudDiskApi.getInstance().setCurrentDisk(DiskManager.getCurrentDisk());
        initBreadCrumbs();
        addHomeCrumb();
        initClickListeners();
        checkVersion();
        registerFocusViews();
        bindToolbarClicks();
        loadUserInfo();
    }

    public final void bindToolbarClicks() {
        findViewById(R.id.ivViewSetting).setOnClickListener(view -> onViewSettingClick(view));
        findViewById(R.id.tvRefresh).setOnClickListener(view -> onRefreshClick(view));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tvhome;
    }

    /**
     * Main-thread handler for UI event codes. Each branch casts event.data to the type its code
     * carries, so a sender that pairs a code with other data raises ClassCastException here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        int eventCode = event.code;
        Object eventData = event.data;
        // Code 3 brings the QR login screen forward; REORDER_TO_FRONT reuses an existing instance
        // instead of stacking a new one.
        if (eventCode == 3) {
            Intent intent = new Intent(this, AliyunpanQRLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if(eventCode == 10){
            resetToRoot((DriveInfoResp)eventData);
            loadUserInfo();
        } else if(eventCode == 11){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            }, 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            }, 10000);
        } else if (eventCode == 17) {
            setFunctionTip((String) eventData);
        } else if (eventCode == 37) {
            PromotionInfo environment = DeviceUtil.getPromotion();
            if (environment != null && !TextUtils.isEmpty(environment.getTitle()) && !TextUtils.isEmpty(environment.getUrl())) {
                saleButton.setVisibility(View.VISIBLE);
                saleButton.setText(environment.getTitle());
                saleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WebDialog(BaiduTvHomeActivity.this, environment.getUrl()).show();
                    }
                });
            }
        } else if(eventCode == 38){
            resetToRoot((DriveInfoResp)eventData);
            loadUserInfo();
        } else if(eventCode == 39){
            QuarkCloudDiskFragment fg = getCurrentFragment();
            fg.refresh();
        }else if (eventCode == 40) {
            DirChangeEvent newTask = (DirChangeEvent) eventData;
            for (int i = 0; i < fragments.size(); i++) {
                CloudDiskFragment fg = (CloudDiskFragment) fragments.get(i);
                String currentDir = newTask.getParentId();
                String fgDir = fg.getDirectory().getDirId();
                if (currentDir.equals(fgDir) && !fgDir.equals(newTask.getFileId())) {
                    fg.reloadFromStart();
                }
            }
        } else if(eventCode == 41){
            Integer result = (Integer) eventData;
            SettingsPrefs.setPageSize(result);
            CloudDiskApi.getInstance().setPageSize((Integer) eventData);
            QuarkCloudDiskFragment fg = getCurrentFragment();
            fg.clearCache();
            fg.refresh();
        } else if(eventCode == 42){
            Integer listType = (Integer) eventData;
            SettingsPrefs.setListType(listType);
            for (int i = 0; i < fragments.size(); i++) {
                QuarkCloudDiskFragment fg = (QuarkCloudDiskFragment) fragments.get(i);
                fg.applyLayoutType(listType);
            }
        } else if (eventCode == 43) {
            SettingsPrefs.setForceListType((Integer) eventData);
            Integer defaultListType = SettingsPrefs.getListType();
            for (int i = 0; i < fragments.size(); i++) {
                QuarkCloudDiskFragment fg = (QuarkCloudDiskFragment) fragments.get(i);
                fg.applyLayoutType(defaultListType);
            }
        } else if (eventCode == 44) {
            SettingsPrefs.setThumbnailMode((Integer) eventData);
            QuarkCloudDiskFragment fg = getCurrentFragment();
            fg.refresh();
            for (int i = 0; i < fragments.size(); i++) {
                QuarkCloudDiskFragment quarkCloudDiskFragment = (QuarkCloudDiskFragment) fragments.get(i);
                quarkCloudDiskFragment.adapter.setThumbnailOptions(ThumbnailConfig.getInstance().getOptions());
                quarkCloudDiskFragment.clearCache();
                quarkCloudDiskFragment.refresh();
            }
        } else if (eventCode == 46) {
            playFirstEpisode();
        } else if (eventCode == 47) {
            moveTaskToBack(false);
        } else if (eventCode == 101) {
            jump(QuarkQRLoginActivity.class);
        } else if (eventCode == 102) {
            QuarkCloudDiskFragment fg = getCurrentFragment();
            fg.refresh();
            new MessageDialog(this, "提示", "该版本已过期，请尽快升级", "去升级", new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    UpdateManager.checkVersion(new ApiCallback.ResponseCallback<CheckVersionResp>() {
                        @Override
                        public void onError(HttpResponse<CheckVersionResp> response) {
                            super.onError(response);
                            ToastUtil.show("版本检查失败，请检查网络");
                        }

                        @Override
                        public void onSuccess(HttpResponse<CheckVersionResp> response) {
                            super.onSuccess(response);
                            try {
                                CheckVersionResp body = response.body();
                                if (body.getCode() != 0) {
                                    ToastUtil.show("没有检查到新版本");
                                    return;
                                }
                                CheckVersionResp.DataBean data = body.getData();
                                int versionCode = UpdateManager.getVersionCode(BaiduTvHomeActivity.this.getApplicationContext());
                                // Unlike checkVersion, this path ignores the user's ignored build,
                                // so any newer server build opens the dialog. A parse failure is
                                // caught and logged.
                                int serverVersionCode = Integer.parseInt(data.getVersionCode());
                                if (serverVersionCode <= versionCode) {
                                    ToastUtil.show("没有检查到新版本");
                                } else {
                                    UpdateManager.showUpdateDialog(BaiduTvHomeActivity.this, data);
                                }
                            } catch (Throwable th) {
                                LogUtil.error("检查更新失败: " + th.toString());
                            }
                        }
                    });
                }
            }).show();
        } else if (eventCode == 103) {
            Boolean sortFoldersFirst = (Boolean) eventData;
            QuarkCloudDiskFragment fragment = (QuarkCloudDiskFragment) fragments.get(0);
            fragment.setSortFoldersFirst(sortFoldersFirst);
            fragment.refresh();
        } else if(eventCode == 48){
            navigateTo((Integer)eventData);
        }
    }


    /**
     * Background-thread handler for codes that only talk to the user server. Work that must touch
     * the UI is posted to the main-thread handler.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventInThread(AppEventBus event) {
        int eventCode = event.code;
        Object eventData = event.data;
        // Code 18 queues a single status sync 100 ms later on the main thread. The payload is
        // built once to check it is not null and built again for the request; a state of 0 in the
        // user config opens the popup.
        if (eventCode == 18) {
            if(refreshScheduled) return;
            refreshScheduled = true;
            new Random();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (new PayloadBuilder(handler).build() != null) {
                        try {
                            UserServerApi.getInstance().syncUserStatus(new PayloadBuilder(handler).build(), new UserServerApi.Callback<String>() {
                                @Override
                                public void onError(HttpResponse<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(HttpResponse<String> response) {
                                    super.onSuccess(response);
                                    if (DeviceUtil.getUserConfig().getQkp().getState() == 0) {
                                        PopupController.show(BaiduTvHomeActivity.this);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 100);
        } else if (eventCode == 19) {
            if (eventData == null) return;
            StatusReport info = (StatusReport) eventData;
            StatusReport updatedData = new PayloadBuilder(handler).wrap(info);
            UserServerApi.getInstance().reportStatus(updatedData);
        } else if (eventCode == 9) {
            if (eventData == null) return;
            ReportRecord returnRecord = (ReportRecord) eventData;
            UserServerApi.getInstance().reportRecord(returnRecord);
        }
    }

    /**
     * While the popup is visible it receives every key and the activity consumes them. Otherwise
     * the visible fragment sees the key first, and normal dispatch still follows.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (PopupController.isShowing()) {
            PopupController.handleKeyEvent(event);
            return true;
        }
        QuarkCloudDiskFragment currentFragment = getCurrentFragment();
        currentFragment.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public final void showUserListDialog() {
        UserListDialog dialog = new UserListDialog(this);
        dialog.show(getSupportFragmentManager(), "userListDialog");
    }

    /**
     * Plays the first video of the visible directory. The parent id of the first listed item names
     * the folder, which is re-listed with up to 1000 entries and filtered to videos; an empty
     * listing or no videos gives a "no playable video" toast.
     */
    public final void playFirstEpisode() {
        final List<FileListResp.Data.FileItem> source = getCurrentFragment().getFileList();
        if (source == null || source.isEmpty()) {
            ToastUtil.show("没有可播放的视频");
            return;
        }
        FileListResp.Data.FileItem firstItem = source.get(0);
        final String parentFileId = firstItem.getParentId();
        CloudDiskApi.getInstance().listFiles(parentFileId, 1000, new CloudDiskApi.Callback<FileListResp>() {
            @Override
            public void onError(HttpResponse<FileListResp> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(HttpResponse<FileListResp> response) {
                super.onSuccess(response);
                FileListResp list = response.body();
                if (list.getData() != null && list.getData().getItems() != null && !list.getData().getItems().isEmpty()) {
                    ArrayList<FileListResp.Data.FileItem> videoList = VideoFilter.filterVideos(list.getData().getItems());
                    if (videoList.isEmpty()) {
                        ToastUtil.show("没有可播放的视频");
                        return;
                    }
                    FileListResp.Data.FileItem firstItem = videoList.get(0);
                    // The fragment's play list is the unfiltered listing it already shows, while
                    // DeviceUtil receives only the filtered videos. Subtitles are searched in that
                    // same listing by the first video's name.
                    getCurrentFragment().setPlayList(source);
                    ArrayList<SubTitleItem> subTitleItems = SubtitleFinder.findSubtitles(source, firstItem.getName());
                    Bundle bundle1 = new Bundle();
                    VideoItem item = NumberText.toVideoItem(firstItem);
                    item.setParentPath(getCurrentFragment().getCurrentDirectory().getPathName());
                    // The player receives the video, the play-list flag and the matching subtitles
                    // under the keys "videoItem", "isPlayList" and "subTitleItems".
                    bundle1.putParcelable("videoItem", item);
                    bundle1.putBoolean("isPlayList", true);
                    bundle1.putParcelableArrayList("subTitleItems", subTitleItems);
                    DeviceUtil.setPlayList(videoList);
                    NumberText.startPlayer(BaiduTvHomeActivity.this, bundle1);
                } else {
                    ToastUtil.show("没有可播放的视频");
                }
            }
        });
    }

    /**
     * Trims the crumb trail to the root tab at index 0 and refreshes the fragment that is current
     * afterwards. The given drive info is not read here.
     */
    public final void resetToRoot(DriveInfoResp driveInfoResp) {
        breadCrumbsView.popTabsTo(0);
        QuarkCloudDiskFragment currentFragment = getCurrentFragment();
        currentFragment.refresh();
    }

    /**
     * Registers with EventBus before initViews so that the code-18 event posted by loadUserInfo
     * during start-up already has a subscriber.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        initViews();
        registerPackageReceiver();
        SyncScheduler.getInstance().start();
        // With auto-play on and a last history entry present, the video either plays at once or
        // after a confirmation dialog, depending on the confirm setting.
        if (SettingsPrefs.isAutoPlayEnabled()) {
            final VideoHistory history = PathUtil.getLastHistory();
            if (history == null) return;
            if (!SettingsPrefs.isAutoPlayConfirmEnabled()) {
                ToastUtil.show("自动播放最近观看视频");
                NumberText.playHistory(this, history);
                return;
            }
            // The optional folder name and the video name are each shortened with ellipsize at 15
            // characters; the confirm button gets focus and a 10-second countdown runs.
            String parentName = TextUtils.isEmpty(history.getParentName()) ? "" : history.getParentName() + "\n";
            parentName = StringUtil.ellipsize(parentName, 15, "...");
            String videoName = StringUtil.ellipsize(history.getName(), 15, "...");
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "是否继续播放", parentName + "\n" + videoName + " ?", "播放", "取消", new ConfirmDialog.OnActionListener() {
                @Override
                public void onConfirm() {
                    NumberText.playHistory(BaiduTvHomeActivity.this, history);
                }

                @Override
                public void cancel() {

                }

                @Override
                public void onNeutral() {

                }
            });
            confirmDialog.show();
            confirmDialog.focusConfirmButton();
            confirmDialog.startCountdown(10);
        }
    }

    /**
     * Refreshes the header from the current disk account: queues a status sync (event 18), shows
     * the nickname or, when it is empty, the username, loads the avatar, then asks the API for
     * quota and membership data.
     */
    public final void loadUserInfo() {
        AppEventBus.post(18);
        DiskInfo config = CloudDiskApi.getInstance().getAccount();
        TextView nicknameView = findViewById(R.id.tvNickname);
        String nickname = TextUtils.isEmpty(config.getNickname()) ?
                config.getUsername() :
                config.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            // Names longer than 11 characters become their first 9 characters plus "..."; a
            // 12-character name therefore still shows 12 characters, and an 11-character name is
            // shown whole.
            if (nickname.length() > 11) nickname = nickname.substring(0, 9) + "...";
            nicknameView.setText(nickname);
        }

        ImageView avatarView = (ImageView) findViewById(R.id.ivUser);
        if (!TextUtils.isEmpty(config.getAvatar())) {
            Glide.with(this)
                    .load(config.getAvatar())
                    .circleCrop()
                    .into(avatarView);
        }

        CloudDiskApi.getInstance().getQuota(new CloudDiskApi.Callback<QuotaResp>() {
            @Override
            public void onError(HttpResponse<QuotaResp> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(HttpResponse<QuotaResp> response) {
                super.onSuccess(response);

                TextView vipBadge = findViewById(R.id.tvVip);
                QuotaResp user = response.body();
                // A null body returns before the badge is hidden, so the previous badge stays. A
                // non-zero code hides the badge and leaves the storage gauge untouched.
                if (user == null) {
                    return;
                }
                vipBadge.setVisibility(View.GONE);
                if (user.getCode() != 0) {
                    return;
                }
                try {
                    String vipType = user.getData().getVipType();
                    if (!TextUtils.isEmpty(vipType)) {
                        vipBadge.setVisibility(View.VISIBLE);
                        // Known membership types are renamed and coloured (gold for the two paid
                        // tiers, white for the normal tier). Any other value is shown as received;
                        // the stored and displayed text is then upper-cased with a leading space.
                        switch (vipType) {
                            case "EXP_SVIP":
                                vipType = "88VIP";
                                vipBadge.setTextColor(getResources().getColor(R.color.gold));
                                break;
                            case "NORMAL":
                                vipType = "普通用户";
                                vipBadge.setTextColor(getResources().getColor(R.color.white));
                                break;
                            case "SUPER_VIP":
                                vipType = "SVIP";
                                vipBadge.setTextColor(getResources().getColor(R.color.gold));
                                break;
                            default:
                                break;
                        }
                        DeviceUtil.setVipType(vipType);
                        vipBadge.setText(String.format(" %s", vipType).toUpperCase(Locale.ROOT));
                    } else {
                        vipBadge.setVisibility(View.GONE);
                    }

                    TextView diskSpaceView = findViewById(R.id.tvDiskSpace);
                    TextView freeSpaceView = findViewById(R.id.tvSpaceStat);
                    CircleProgressView diskProgressView = findViewById(R.id.usePercent);

                    // used is read into totalSize and total into maxSize, so the free space is
                    // total minus used.
                    long totalSize = user.getData().getUsed();
                    long maxSize = user.getData().getTotal();
                    long freeSize = maxSize - totalSize;

                    // Nothing is drawn when the total is zero or negative.
                    if (maxSize > 0) {
                        diskSpaceView.setText(AspectRatioUtil.toTerabytes(totalSize) + "T / " +
                                AspectRatioUtil.toTerabytes(maxSize) + "T");
                        // The used ratio becomes a whole percentage that selects the gauge colour.
                        // Example: a ratio of 0.86 gives 86 (red), 0.80 gives 80 (orange), and
                        // 0.75 gives 75, which is not above 75 and so stays green.
                        int newProgress = (int) (AspectRatioUtil.ratio(totalSize, maxSize, 2) * 100f);
                        if (newProgress > 85) {
                            diskProgressView.setProgColor(R.color.red);
                        } else if (newProgress > 75) {
                            diskProgressView.setProgColor(R.color.orange);
                        } else {
                            diskProgressView.setProgColor(R.color.lawngreen);
                        }
                        diskProgressView.animateProgress(newProgress, 2000);
                        freeSpaceView.setText(String.format(" %1.2fT", AspectRatioUtil.toTerabytes(freeSize)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Long-pressing help opens this dialog. The entered code is bound on the user server; success
     * toasts and resyncs user status like a thumbs-up, and failure codes -1 to -5 map to specific
     * toasts with a generic fallback. A network error is silently ignored.
     */
    public final void showInviteCodeDialog() {
        InputDialog dialog = new InputDialog(this, R.drawable.icon_click, "",
                "输入邀请码", new OnInputListener() {
            @Override
            public void onInput(Object code) {
                String inviteCode = code.toString();
                UserServerApi.getInstance().bindInviteCode(inviteCode, new UserServerApi.Callback<InviteCodeResp>() {
                    @Override
                    public void onError(HttpResponse<InviteCodeResp> response) {

                    }

                    @Override
                    public void onSuccess(HttpResponse<InviteCodeResp> response) {
                        InviteCodeResp res = response.body();
                        if (res == null) {
                            ToastUtil.show("绑定邀请码失败");
                            return;
                        }
                        if (res.getCode() == 0) {
                            ToastUtil.show("邀请码使用成功");
                            if (new PayloadBuilder(handler).build() != null) {
                                try {
                                    UserServerApi.getInstance().syncUserStatus(new PayloadBuilder(handler).build(), new UserServerApi.Callback<String>() {
                                        @Override
                                        public void onError(HttpResponse<String> response) {
                                            super.onError(response);
                                        }

                                        @Override
                                        public void onSuccess(HttpResponse<String> response) {
                                            super.onSuccess(response);
                                            if (DeviceUtil.getUserConfig().getQkp().getState() == 0) {
                                                PopupController.show(BaiduTvHomeActivity.this);
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.show(res.getCode() == -1 ? "邀请码为空" :
                                    (res.getCode() == -2 ? "邀请码错误" :
                                            (res.getCode() == -3 ? "邀请码已经被使用过了" :
                                                    (res.getCode() == -4 ? "邀请码状态不正确" :
                                                            (res.getCode() == -5 ? "你已经使用过邀请码了" :
                                                                    "未知错误")))));
                        }
                    }
                });
            }
        });
        dialog.show();
    }
    /**
     * Does nothing while only the root fragment remains. Otherwise it pops the back stack
     * immediately, drops the tail entry and shows the new tail. executePendingTransactions makes
     * that show take effect before the caller reads the fragment's page info.
     */
    public final void popFragment() {
        if (fragments == null) return;
        final int size = fragments.size();
        if (size > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            fragments.removeLast();
            FragmentManager fragmentManager = getSupportFragmentManager();
            BaseLazyFragment fragment = fragments.getLast();
            fragmentManager.beginTransaction().show(fragment).commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Root crumb: a synthetic item named "home" with an empty path and file id "0".
     */
    public final void addHomeCrumb() {
        FileListResp.Data.FileItem homeItem = new FileListResp.Data.FileItem();
        homeItem.setName("首页");
        homeItem.setPath("");
        homeItem.setFileId("0");
        addCrumb(homeItem);
    }

    /**
     * Ignored before the views are bound or after destruction, because asynchronous callbacks can
     * arrive at either time.
     */
    public void setItemNum(String child) {
        if (itemNumView == null || isDestroyed()) return;
        itemNumView.setText(child);
    }

    public final void setFunctionTip(String tip) {
        functionTipView.setText(tip);
    }


    /**
     * With deeper directories open, back trims the crumb trail to index size-2, for example from 3
     * fragments to index 1; the fragment itself is popped by the onTabPopped listener. At the
     * root, back goes to the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (fragments != null && fragments.size() > 1) {
            breadCrumbsView.popTabsTo(fragments.size() - 1 - 1);
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * Leaves the bundle empty and skips the superclass call, so no fragment or view state is saved
     * for a later restore.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Clicks from views that use the activity as their listener go to the shared click handler.
     */
    @Override
    public void onClick(View view) {
        ViewClickHandler.handle(view);
    }

    /**
     * Stops the sync scheduler, notifies the analytics agent that the process is ending, and
     * unregisters the package receiver and the event subscription. When the inherited isActive
     * flag is set, it also stops all tasks and clears the activity stack.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncScheduler.getInstance().stop();
        MobclickAgent.onKillProcess(getApplicationContext());
        unregisterPackageReceiver();
        EventBus.getDefault().unregister(this);
        if (isActive) {
            TaskManager.getInstance().stopAll();
            ActivityStack.getInstance().clear(0);
        }
    }

    /**
     * Removes every callback on the shared handler, including the clock, the delayed account
     * reloads and any queued status sync.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Restarts the clock and gives list focus back to the visible fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.post(clockTask);
        QuarkCloudDiskFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.requestListFocus();
    }

    /**
     * The null check skips unregistering when registerPackageReceiver never ran.
     */
    public final void unregisterPackageReceiver() {
        if (packageReceiver != null)
            unregisterReceiver(packageReceiver);
    }
}
