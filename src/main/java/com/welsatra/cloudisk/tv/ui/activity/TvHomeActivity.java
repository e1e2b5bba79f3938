/*
 * Main TV home screen. It fills a header with a clock, the user avatar and name, disk usage and
 * focusable function buttons. A single CloudDiskFragment sits in a pager that does not swipe. The
 * screen connects an MQTT client and reacts to app-wide EventBus events: types 11, 3, 10 and 17 on
 * the main thread and type 19 on a background thread. It also forwards every key event as type 2.
 * The shared handler runs the clock and delayed refreshes, and onPause clears all of them. Back
 * goes to the fragment side until NavigationState allows exit, then needs a second press within
 * two seconds.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.ActivityLauncher;
import androidx.base.ActivityStack;
import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.ConfirmDialog;
import androidx.base.DeviceIdUtil;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import org.greenrobot.eventbus.EventBus;
import androidx.base.HttpResponse;
import com.bumptech.glide.RequestBuilder;
import androidx.base.LogUtil;
import androidx.base.MqttManager;
import androidx.base.MqttSubscribeInfo;
import androidx.base.MqttViewController;
import androidx.base.NavigationState;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.PlayerLauncher;
import androidx.base.SelectDialog;
import androidx.base.SettingsPrefs;
import androidx.base.TaskManager;
import androidx.base.ThumbsUpDialog;
import androidx.base.ToastUtil;
import androidx.base.UserTracker;
import androidx.base.VideoHistoryStore;
import androidx.base.ViewEffect;
import androidx.recyclerview.widget.DiffUtil;

import com.welsatra.cloudisk.tv.adapter.HomePageAdapter;
import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyun.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.UserListDialog;
import com.welsatra.cloudisk.tv.ui.fragment.CloudDiskFragment;
import com.welsatra.cloudisk.tv.widget.NoScrollViewPager;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ext.flac.FlacKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TvHomeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the pages given to HomePageAdapter; initViews adds one fragment, and the list is never
     * replaced.
     */
    public final List<BaseLazyFragment> fragments = new ArrayList<>();


    public NoScrollViewPager viewPager;
    public HomePageAdapter pageAdapter;
    public TextView dateText;
    public View historyView;
    public TextView functionTipView;
    public MqttViewController controller;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tvhome;
    }

    @Override
    public void onClick(View v) {
        ViewEffect.apply(v);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        switch (event.type) {

            case 11:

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

                break;
            case 3:

                Intent mIntent = new Intent(TvHomeActivity.this, AliyunOfficialQRLoginActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);


                break;
            case 10:
                loadUserInfo();
                break;

            case 17:
                showFunctionTip((String) event.data);
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void cloudDiskEventInThread(AppEventBus event) {
        switch (event.type) {
            case 18:

                break;
            case 19:
                Object b = event.data;
                MqttSubscribeInfo info = (MqttSubscribeInfo) b;
                controller.resubscribe(info);
                break;
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppEventBus.post(new AppEventBus(2, event));
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void init() {
        /**
         * 监控mqtt
         */
        initMqttClient();

        UserTracker.reportActivity(1003);
        EventBus.getDefault().register(this);
        // 初始化视图组件
        initViews();

        /**
         * 启动上次播放页面
         */
        if (SettingsPrefs.isResumeLastPlay()) {
            VideoHistory history = VideoHistoryStore.getLatest();
            if (history == null) {
                return;
            }
            ConfirmDialog dialog = new ConfirmDialog(this, "播放最近观看",
                    "是否立即播放 " + history.getName() + " ?", "播放", "取消",
                    new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (history != null) {
                        PlayerLauncher.play(TvHomeActivity.this, history);
                    }
                }

                @Override
                public void onNeutral() {}

                @Override
                public void cancel() {}
            });
            dialog.show();
            dialog.focusPositive();
            dialog.setCountdown(10);
        }
    }


    public final void initMqttClient() {
        // The client id joins the user id and device id with a bar, for example user u1 on device
        // d9 gives "u1|d9". The keep-alive of 300 is in seconds, as MQTT defines it.
        String clientID=ApiCallback.getInstance().getLoginResult().getPds_login_result().getUserId()+"|"+DeviceIdUtil.getDeviceId(this);
        String userName="cloudTvUser";
        String password= FlacKey.mqtp();
        int keepAlive=300;

        MqttManager.getInstance().connect(getApplicationContext(),clientID,"203.0.113.10",1883,userName,password,keepAlive);
        // Built after connect and given the activity handler, so anything it posts is also cleared
        // in onPause.
        controller=new MqttViewController(handler);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the clock each time the screen comes back, since onPause removes it.
        handler.post(clockRunnable);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending task on the handler: the clock tick, the delayed type 11 refreshes
        // and any controller posts.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 时钟相关
     */
    public final Handler handler = new Handler();
    /**
     * Reposts itself every second for as long as the activity is resumed. Each tick formats the
     * current time as yyyy-MM-dd HH:mm:ss.
     */
    public final Runnable clockRunnable = new Runnable() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void run() {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedTime = dateFormat.format(date);
            dateText.setText(formattedTime);
            handler.postDelayed(this, 1000);
        }
    };


    public final void initStartup() {


        SettingsPrefs.applyStartup();



    }

    /**
     * The order matters. Views must be found before setupListeners and loadUserInfo use them, and
     * reloadUser runs before loadUserInfo so the header reads the refreshed login. The adapter is
     * created only after the fragment list is filled.
     */
    public final void initViews() {
        dateText = findViewById(R.id.tvDate);
        //历史记录
        historyView = findViewById(R.id.ivHistory);
        //功能提示文本
        functionTipView = findViewById(R.id.tvFunctionTip);
        findViewById(R.id.ivLogo).setOnClickListener(this::onLogoClick);
        ImageView iv = findViewById(R.id.ivLogo);
        ((RequestBuilder) Glide.with(this)
                .load(R.mipmap.app_icon_foreground)
                .circleCrop())
                .into(iv);
        ApiCallback.getInstance().reloadUser();
        // 展示默认用户信息
        loadUserInfo();
        // 设置界面按钮的事件
        setupListeners();
        // 添加所有Fragment到列表
        fragments.add(CloudDiskFragment.newInstance());
        // 创建HomeAdapter
        pageAdapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
        // 加载fragments的内容到容器页中
        viewPager = findViewById(R.id.mViewPager);
        viewPager.setAdapter(pageAdapter);
        initStartup();
    }

    private void onThumbsUpClick(View v) {
        // Release builds show the thumbs-up dialog, while debug builds run the controller's debug
        // action instead.
        if (!App.isDebug()) {
            ThumbsUpDialog thumbsUpDialog = new ThumbsUpDialog(this);
            thumbsUpDialog.show();
        } else {


            controller.runDebugAction();
        }

    }

    private void onLogoClick(View v) {


        finish();
    }

    /**
     * Each function button puts its label in the tip text while focused and clears it on blur. The
     * history button also applies the view effect.
     */
    public final void setupListeners() {
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewEffect.apply(v);
                ActivityLauncher.start(TvHomeActivity.this, VideoHistoryActivity.class);
            }
        });

        historyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewEffect.apply(v);
                if (hasFocus) {
                    showFunctionTip("历史记录");
                } else {
                    showFunctionTip("");
                }
            }
        });

        View ivSetting = findViewById(R.id.ivSetting);
        View ivUserSetting = findViewById(R.id.ivUserSetting);
        View ivHelp = findViewById(R.id.ivHelp);
        View ivThumbsUp = findViewById(R.id.ivThumbsUp);
        ivSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFunctionTip("设置");
                } else {
                    showFunctionTip("");
                }
            }
        });
        ivUserSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFunctionTip("用户管理");
                } else {
                    showFunctionTip("");
                }
            }
        });
        ivThumbsUp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFunctionTip("点赞");
                } else {
                    showFunctionTip("");
                }
            }
        });
        ivHelp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFunctionTip("帮助");
                } else {
                    showFunctionTip("");
                }
            }
        });
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(SettingActivity.class);
            }
        });
        ivUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserListDialog();
            }
        });
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(HelpActivity.class);
            }
        });


        ivThumbsUp.setOnClickListener(this::onThumbsUpClick);


    }

    public final void showFunctionTip(String str) {
        functionTipView.setText(str);
    }

    public final void showUserListDialog() {
        // Rows are built as one add-login entry with user id loginUser, then every stored account,
        // then a logout copy of each account whose name is prefixed with the logout text. For
        // example, two accounts give five rows.
        UserListDialog dialog = new UserListDialog(this);
        dialog.show(getSupportFragmentManager(), "userListDialog");

        List<DiskInfo> diskInfos = DiskManager.getDisks();
        List<DiskInfo> data = new ArrayList<>();

        DiskInfo addDiskInfo = new DiskInfo();
        addDiskInfo.setUserId("loginUser");
        addDiskInfo.setNickname("登录用户");
        data.add(addDiskInfo);
        for (int i = 0; i < diskInfos.size(); i++) {
            data.add(diskInfos.get(i));
        }
        for (int i = 0; i < diskInfos.size(); i++) {
            DiskInfo diskInfo = diskInfos.get(i);
            DiskInfo d = new DiskInfo();
            d.setUserId(diskInfo.getUserId());
            d.setNickname("退出:" + diskInfo.getNickname());
            data.add(d);
        }


        SelectDialog<DiskInfo> selectDialog = new SelectDialog<>(this);
        selectDialog.setTitle("用户管理");
        selectDialog.setAdapter(new SelectDialogAdapter.OnItemSelectListener<DiskInfo>() {
            @Override
            public void onItemSelect(DiskInfo item, int position) {
                String userId = item.getUserId();
                String nickname = item.getNickname();
                // The sentinel id opens QR login with isAddLogin set. Logout rows are recognised
                // by their nickname prefix, and any other row switches to that account.
                if ("loginUser".equals(userId)) {
                    // 添加登录用户
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("isAddLogin", true);
                    jumpWithBundle(AliyunOfficialQRLoginActivity.class, mBundle);
                } else if (nickname.startsWith("退出")) {
                    // 退出用户
                    // 根据userId退出用户
                    DiskManager.clearCurrent();
                    DiskManager.removeUser(userId);

                    // 如果还有记录，切换到第一个用户
                    List<DiskInfo> drivers = DiskManager.getDisks();
                    if (drivers == null || drivers.isEmpty()) {
                        DiskManager.clearCurrent();
                        //这里做个提示: 现在已没有记录,需要重新登录
                        ToastUtil.showLong("没有已登录用户，需要重新登录");

                        ApiCallback.getInstance().reloadUser();

                        jump(AliyunOfficialQRLoginActivity.class);
                        AppEventBus.send(10);
                    } else {
                        DiskManager.switchUser(drivers.get(0).getUserId());
                        UserTracker.onUserChanged();
                        ApiCallback.getInstance().reloadUser();
                        AppEventBus.send(10);
                    }

                } else {
                    // 切换用户
                    // 根据userId切换用户
                    DiskManager.switchUser(userId);
                    UserTracker.onUserChanged();
                    ApiCallback.getInstance().reloadUser();
                    // 执行刷新任务
                    AppEventBus.send(10);
                }
                // Dismissed after any choice, so each dialog handles one selection.
                selectDialog.dismiss();
            }

            @Override
            public String getText(DiskInfo item2) {
                return item2.getNickname();
            }
        }, new DiffUtil.ItemCallback<DiskInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull DiskInfo oldItem, @NonNull DiskInfo newItem) {
                // Identity and content both use equals, so a changed row is treated as a new item.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull DiskInfo oldItem, @NonNull DiskInfo newItem) {
                return oldItem.equals(newItem);
            }
        }, data, 0, false);
    }

    public final void loadDiskSpace() {
        LoginResult loginResp = ApiCallback.getInstance().getLoginResult();

        TextView tv = findViewById(R.id.tvDiskSpace);
        // Queries the default drive of the current login and shows used and total in terabytes,
        // such as "0.5T / 2T". Null data changes nothing, and an error is only logged, leaving the
        // old text.
        ApiCallback.getInstance().getDriveInfo(loginResp.getPds_login_result().getDefaultDriveId(), new ApiCallback.ResultListener<DriveInfoResp>() {
            @Override
            public void onSuccess(HttpResponse<DriveInfoResp> response) {
                // 处理网盘空间数据
                DriveInfoResp driveInfoResp = response.getData();
                if (driveInfoResp != null) {
                    long usedSize = driveInfoResp.getUsed_size();
                    long totalSize = driveInfoResp.getTotal_size();
                    String str = AspectRatioUtil.toTerabytes(usedSize) + "T / " + AspectRatioUtil.toTerabytes(totalSize) + "T";
                    tv.setText(str);
                }
            }


            @Override
            public void onError(HttpResponse<DriveInfoResp> response) {
                LogUtil.error("get driver space error");
            }
        });
    }

    public final void loadUserInfo() {
        TextView showNameTextView = findViewById(R.id.tvNickname);
        ImageView showImageView = findViewById(R.id.ivUser);
        LoginResult loginResp = ApiCallback.getInstance().getLoginResult();
        // With no login result, nothing is shown or loaded. The avatar loads only when its URL is
        // non-empty, and the name falls back to the user name when the nickname is empty. Disk
        // space is refreshed last.
        if (loginResp != null) {
            if (!TextUtils.isEmpty(loginResp.getPds_login_result().getAvatar())) {
                ((RequestBuilder) Glide.with(this)
                        .load(loginResp.getPds_login_result().getAvatar())
                        .circleCrop())
                        .into(showImageView);
            }
            LoginResult.PdsLoginResult info = loginResp.getPds_login_result();
            String showName = TextUtils.isEmpty(info.getNickName()) ? info.getUserName() : info.getNickName();
            showNameTextView.setText(showName);


            loadDiskSpace();
        }
    }


    // 定义一个全局变量来存储上一次按下返回键的时间
    public long lastBackPressTime = 0;

    // 重载 onBackPressed() 方法来处理返回键事件
    @Override
    public void onBackPressed() {


        // While NavigationState does not allow exit, back is sent as event type 1 for others to
        // handle instead of leaving.
        if (!NavigationState.canExit()) {
            EventBus.getDefault().post(new AppEventBus(1));
        } else {
            handleExitPress();
        }
    }

    // 封装返回键逻辑
    public final void handleExitPress() {
        // 如果连续点击两次返回键退出应用
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show("再按一次返回键退出应用");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases tasks and unregisters from EventBus, then finishes every activity in the stack,
        // so closing home closes the app's screens.
        TaskManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finishAll(0);
    }


}
