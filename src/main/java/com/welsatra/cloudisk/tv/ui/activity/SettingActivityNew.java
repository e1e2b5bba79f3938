/*
 * Builds a settings screen where each preference is an OptionRowView bound to a layout id and
 * seeded from SettingsPrefs, and each row's select listener writes the chosen value back to
 * SettingsPrefs. init calls initSettingRows, which builds the rows in a fixed order and then calls
 * bindKeyListeners; that last step reads the thirdPlayerView, thirdPlayerListView and tvplayView
 * fields that earlier init methods store. Some listeners also show or hide dependent rows or post
 * numeric events on AppEventBus after saving. The last row is an action menu rather than a stored
 * preference: update check, cache clearing, system info and two web dialogs.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.AppInfoUtil;
import androidx.base.CacheUtil;
import androidx.base.DeviceUtil;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.OnOptionSelectListener;
import androidx.base.OptionItem;
import androidx.base.OptionRowView;
import androidx.base.PathUtil;
import androidx.base.SettingsPrefs;
import androidx.base.SysInfoDialog;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;
import androidx.base.WebDialog;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SettingActivityNew extends BaseActivity {
    /**
     * The system-info action reads these four strings and passes them unchanged to
     * AppInfoUtil.buildSysInfo.
     */
    public String appName;
    public String appVersion;
    public String deviceModel;
    public String systemVersion;
    /**
     * Guards against overlapping update checks. It is set true before the request is sent, and
     * cleared in onError and in the finally block of onSuccess.
     */
    public boolean checkingUpdate = false;

    /**
     * Row references kept after init. bindKeyListeners uses thirdPlayerView, thirdPlayerListView
     * and tvplayView to redirect D-pad focus.
     */
    public OptionRowView videoQualityRow;
    public OptionRowView thirdPlayerView;
    public OptionRowView thirdPlayerListView;
    public OptionRowView tvplayView;
    public OptionRowView settingView;

    @Override
    public int getLayoutId() {return R.layout.activity_setting_new;}


    @Override
    public void init() {
        initSettingRows();
    }

    /***
     * 初始化
     */
    public final void initSettingRows() {
        setHeader(R.drawable.icon_setting,"设置");
        videoQualityRow=initVideoQuality();
        initMultiSpeed();
        initPlayerType();
        initDecoding();
        initHwAcceleration();
        initAudioSetting();
        initVlcAudio();
        initSeekLevel();
        // initSkipHeaderTail and initThirdPlayerStrategy fill tvplayView, thirdPlayerView and
        // thirdPlayerListView. bindKeyListeners dereferences all three, so it must stay after
        // these calls.
        initSkipHeaderTail();
        initThirdPlayerStrategy();
        initCloudSync();
        initScreenSaver();
        initRemoveConfirm();
        initHideBackup();
        initDisplayAbnormal();
        initAutoPlay();
        initLongPressSpeed();
        settingView=initOtherSettings();
        //按键
        bindKeyListeners();
    }

    /***
     * 视频质量
     */
    public final OptionRowView initVideoQuality() {
        // The stored quality code is passed in as the current value. The options below store short
        // string codes, while the labels are what the user sees.
        OptionRowView view = new OptionRowView(this, R.id.tvVideoQuality, SettingsPrefs.getVideoQuality());
        // Returning false lets every key fall through to the view's default handling, so this
        // listener changes no navigation.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        view.addOption("540P标清", "SD");
        view.addOption("720P高清", "HD");
        view.addOption("1080P全高清", "FHD");
        view.addOption("2K超清", "QHD");
        view.addOption("原画", "OrgHD");
        view.build();
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                // The option value is a String code such as "HD", and it is saved as text.
                SettingsPrefs.setVideoQuality(item.getValue().toString());
            }
        });
        return view;
    }

    public final void initLongPressSpeed() {
        // Long-press speed offers nine steps from 0.5x to 3.0x. The multi-speed row, which goes up
        // to 5.0x, is a separate preference.
        OptionRowView view = new OptionRowView(this, R.id.tvLongPressPlaySpeed, SettingsPrefs.getLongPressSpeed());
        view.addOption("0.5x",0.5f);
        view.addOption("0.75x",0.75f);
        view.addOption("1.0x",1.0f);
        view.addOption("1.25x",1.25f);
        view.addOption("1.5x",1.5f);
        view.addOption("1.75x",1.75f);
        view.addOption("2.0x",2.0f);
        view.addOption("2.5x",2.5f);
        view.addOption("3.0x",3.0f);
        view.setTipWidth(109);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                // The float option is round-tripped through text. For example, 1.25f becomes
                // "1.25" and is parsed back to 1.25 before saving.
                SettingsPrefs.setLongPressSpeed(Float.valueOf(item.getValue().toString()));
            }
        });
    }

    public final void initPlayerType(){
        Integer value = SettingsPrefs.getPlayerType();
        // The player type row and the reset row below both pass R.id.tvPlayerTip, and each
        // option's third argument is its tip text.
        OptionRowView view = new OptionRowView(this, R.id.tvPlayerType, value, R.id.tvPlayerTip);
        view.addOption("默认内核", 1, "速度快,能根据片源和设备能力播放杜比视界");
        view.addOption("增强内核", 2, "解码能力强,对设备处理能力要求较高");
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer value = Integer.valueOf(item.getValue().toString());
                SettingsPrefs.setPlayerType(value);
                // The decoding and audio rows are switched as soon as the kernel changes, so the
                // rows for the new type appear without reopening the screen.
                updateDecodingRows(value);
            }
        });

        boolean resetPlayer = SettingsPrefs.isResetPlayer();
        // The local view variable is reused for the second row. The first row stays reachable only
        // through its registered listener.
        view = new OptionRowView(this, R.id.tvResetPlayer, resetPlayer, R.id.tvPlayerTip);
        view.addOption("不重置", false, "");
        view.addOption("重置", true, "连续播放时重置播放器，解决某些设备连续播放出现的异常问题");
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setResetPlayer(Boolean.valueOf(item.getValue().toString()));
            }
        });

        // Applies the stored type once at build time. If the stored value is neither 1 nor 2, the
        // rows keep the visibility set in the layout.
        updateDecodingRows(value);
    }

    public final void initDecoding(){
        Integer value = SettingsPrefs.getDecodingMode();
        // Decoding modes are listed from 2 down to 0, so the display order is the reverse of the
        // numeric order.
        OptionRowView view = new OptionRowView(this, R.id.layoutDecoding, value);
        view.addOption("优先扩展解码", 2);
        view.addOption("扩展解码", 1);
        view.addOption("禁用扩展解码", 0);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer value = Integer.valueOf(item.getValue().toString());
                SettingsPrefs.setDecodingMode(value);
            }
        });
    }

    public final void initHwAcceleration(){
        Integer value = SettingsPrefs.getHwAcceleration();
        OptionRowView view = new OptionRowView(this, R.id.layoutHwAccelerationSetting, value);
        // Values run from -1 up to 2, and only this row uses a negative value.
        view.addOption("自动", -1);
        view.addOption("禁用加速", 0);
        view.addOption("解码加速", 1);
        view.addOption("完全加速", 2);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer value = Integer.valueOf(item.getValue().toString());
                SettingsPrefs.setHwAcceleration(value);
            }
        });
    }

    public final void initAudioSetting(){
        Integer value = SettingsPrefs.getAudioSetting();
        OptionRowView view = new OptionRowView(this, R.id.layoutAudioSetting, value);
        view.addOption("关闭", 0);
        view.addOption("开启", 1);
        view.addOption("强制开启", 2);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer first = Integer.valueOf(item.getValue().toString());
                // The Integer is unboxed for the comparison. Only the value 2 (the forced option)
                // shows the warning toast, and the value is saved in every case.
                if(first==2){
                    ToastUtil.show("已开启强制模式，如播放视频时遇到问题请关闭");
                }
                SettingsPrefs.setAudioSetting(first);
            }
        });
    }

    /***
     * vlc内核音频设置
     */
    public final void initVlcAudio() {
        Integer value = SettingsPrefs.getVlcAudio();
        OptionRowView view = new OptionRowView(this, R.id.layoutVlcAudioSetting, value);
        view.addOption("关闭", 0);
        view.addOption("开启", 1);
        view.addOption("强制开启", 2);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer first = Integer.valueOf(item.getValue().toString());
                SettingsPrefs.setVlcAudio(first);
            }
        });
    }

    public final void initSeekLevel(){
        OptionRowView view = new OptionRowView(this, R.id.layoutSeekLevel, SettingsPrefs.getSeekLevel());
        // Builds five options whose labels come from NumberText.toText(i) and whose stored values
        // are the integers 1 to 5.
        for (int i = 1; i <= 5; i++) {
            String text = NumberText.toText(i);
            view.addOption(text, i);
        }
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setSeekLevel(Integer.valueOf(item.getValue().toString()));
            }
        });
    }

    public final void initSkipHeaderTail(){
        // This skip-intro/outro row is bound to R.id.layoutTvplay and stored in tvplayView as the
        // focus target for D-pad navigation.
        OptionRowView view = new OptionRowView(this, R.id.layoutTvplay, SettingsPrefs.getSkipHeaderTail(), R.id.tvTipSkipHeaderTail);
        view.addOption("自定义", 2, "在播放界面的追剧选卡进行设置，未设置或清除后则不生效");
        view.addOption("自动跳过", 1, "自动跳过片头片尾，如不准请到播放界面的追剧选卡进行调整");
        view.addOption("禁用", 0, "禁止自动跳过片头片尾");
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setSkipHeaderTail(Integer.valueOf(item.getValue().toString()));
            }
        });
        tvplayView = view;
    }

    public final void initThirdPlayerStrategy(){
        int value = SettingsPrefs.getThirdPlayerStrategy();
        // The listener below captures this layout, so the player list container can be shown or
        // hidden later without another lookup.
        View layoutThridPlayer = findViewById(R.id.layoutThridPlayerView);
        // The player list is visible at start only when the stored strategy is above 0.
        setVisibleIfPositive(value, layoutThridPlayer);
        OptionRowView view = new OptionRowView(this, R.id.layoutThirdPlayerStrategy, value);
        view.addOption("不调用", 0);
        view.addOption("解码失败调用", 1);
        view.addOption("直接调用", 2);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer value = Integer.valueOf(item.getValue().toString());
                SettingsPrefs.setThirdPlayerStrategy(value);
                // Re-evaluates visibility right after saving. Choosing 0 hides the player list,
                // while choosing 1 or 2 shows it.
                setVisibleIfPositive(value, layoutThridPlayer);
            }
        });
        thirdPlayerView = view;

        // The external player choice is stored as an index from 1 to 5. This row becomes
        // thirdPlayerListView.
        view = new OptionRowView(this, R.id.layoutThirdPlayer, SettingsPrefs.getThirdPlayer());
        view.addOption("调用Kodi", 1);
        view.addOption("调用Kodi魔改版", 2);
        view.addOption("调用MxPlayer", 3);
        view.addOption("调用NPlayer", 4);
        view.addOption("调用系统播放器", 5);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setThirdPlayer(Integer.valueOf(item.getValue().toString()));
            }
        });
        thirdPlayerListView = view;
    }

    public final void initCloudSync(){
        // The three record rows share one tip view and the same tip width.
        OptionRowView view = new OptionRowView(this, R.id.layoutCloudSync, SettingsPrefs.isCloudSync(), R.id.tvPlayRecordTip);
        view.addOption("云同步", true, "使用云同步记录");
        view.addOption("本地", false, "只使用本地记录");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setCloudSync(Boolean.valueOf(item.getValue().toString()));
                // The flag is saved before event 106 is posted, so any subscriber that reads
                // SettingsPrefs sees the new value.
                AppEventBus.post(106);
            }
        });

        view = new OptionRowView(this, R.id.layoutCombineHistory, SettingsPrefs.isCombineHistory(), R.id.tvPlayRecordTip);
        view.addOption("合并", true, "合并相同文件夹的历史记录");
        view.addOption("不合并", false, "显示每个视频的历史记录");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setCombineHistory(Boolean.valueOf(item.getValue().toString()));
                // The same event 106 is posted as for the cloud-sync row. The save-history row
                // below posts nothing.
                AppEventBus.post(106);
            }
        });

        view = new OptionRowView(this, R.id.layoutSaveHistory, SettingsPrefs.isSaveHistory(), R.id.tvPlayRecordTip);
        view.addOption("保存", true, "保存播放记录");
        view.addOption("不保存", false, "不保存播放记录");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setSaveHistory(Boolean.valueOf(item.getValue().toString()));
            }
        });
    }

    public final void initScreenSaver(){
        // The trigger time is in seconds, since the labels show minutes and the values are the
        // minutes times 60. For example, 5 minutes is stored as 300, and 0 means disabled.
        int trigger = SettingsPrefs.getScreenSaverTriggerTime();
        OptionRowView view = new OptionRowView(this, R.id.layoutScreenSaverTriggerTime, trigger, R.id.tvScreenSaverTip);
        view.addOption("禁用", 0, "禁用屏保");
        view.addOption("1分钟", (int)(1*60), "播放暂停1分钟无操作后启动屏保");
        view.addOption("5分钟", (int)(5*60), "播放暂停5分钟无操作后启动屏保");
        view.addOption("10分钟", (int)(10*60), "播放暂停10分钟无操作后启动屏保");
        view.setTipWidth(122);
        // Hides the screen-saver type row at build time when the stored trigger is 0, before any
        // selection happens.
        updateScreenSaverTypeVisibility(trigger);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Integer trigger = Integer.valueOf(item.getValue().toString());
                SettingsPrefs.setScreenSaverTriggerTime(trigger);
                updateScreenSaverTypeVisibility(trigger);
            }
        });
        view = new OptionRowView(this, R.id.layoutScreenSaverType, SettingsPrefs.getScreenSaverType(), R.id.tvScreenSaverTip);
        DiskInfo diskInfo = DiskManager.getCurrentDisk();
        view.addOption("文字屏保", 1, "显示小白文字屏保");
        // The second screen-saver type is offered only when the current disk's type is 1.
        // Otherwise the row has a single option.
        if(diskInfo.getDiskType()==1){
            view.addOption("影片截图", 2, "显示影片截图屏保");
        }
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setScreenSaverType(Integer.valueOf(item.getValue().toString()));
            }
        });
    }

    public final void initRemoveConfirm() {
        // These delete rows reuse the play-record tip view but give their options no tip text.
        OptionRowView view = new OptionRowView(this, R.id.layoutRemoveConfirm, SettingsPrefs.isRemoveConfirm(), R.id.tvPlayRecordTip);
        view.addOption("删除确认", true);
        view.addOption("直接删除", false);
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setRemoveConfirm(Boolean.valueOf(item.getValue().toString()));
            }
        });

        view = new OptionRowView(this, R.id.layoutRemoveToRecycled, SettingsPrefs.isRemoveToRecycled(), R.id.tvPlayRecordTip);
        view.addOption("回收站", true);
        view.addOption("彻底删除", false);
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setRemoveToRecycled(Boolean.valueOf(item.getValue().toString()));
            }
        });
    }

    public final void initHideBackup(){
        // The hide-backup row is hidden unless the current disk type is 1. It is still built and
        // gets its listener in both cases.
        if(DiskManager.getCurrentDiskType()!=1){
            View layoutHideBackup = findViewById(R.id.layoutHideBackupFile);
            layoutHideBackup.setVisibility(View.GONE);
        }
        //隐藏备份
        OptionRowView view = new OptionRowView(this, R.id.layoutHideBackupFile, SettingsPrefs.isHideBackupFile(), R.id.tvShowContentTip);
        view.addOption("隐藏备份", true);
        view.addOption("显示备份", false);
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setHideBackupFile(Boolean.valueOf(item.getValue().toString()));
                // Event 10 is posted after the flag is saved so that listeners can reload their
                // content.
                AppEventBus.post(10);
            }
        });
        //置顶小白云盘资源
        view = new OptionRowView(this, R.id.layoutShowDrive, SettingsPrefs.isShowDrive(), R.id.tvShowContentTip);
        view.addOption("置顶[小白云盘资源]", true, "置顶[小白云盘资源]文件夹");
        view.addOption("不置顶[小白云盘资源]", false, "不置顶[小白云盘资源]文件夹");
        view.setTipWidth(252);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                Boolean value = Boolean.valueOf(item.getValue().toString());
                SettingsPrefs.setShowDrive(value);
                // Unlike the other posts in this class, this one carries the new Boolean as a
                // payload alongside event 103.
                AppEventBus.post(103, value);
            }
        });
    }

    public final void initDisplayAbnormal(){
        OptionRowView view = new OptionRowView(this, R.id.layoutDisplayAbnormal, SettingsPrefs.getDisplayAbnormal(), R.id.tvDisplayAbnormalTip);
        view.addOption("不修正", false, "");
        view.addOption("修正", true, "修正个别系统控件变小的显示异常（设置后请重启小白）");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setDisplayAbnormal(Boolean.valueOf(item.getValue().toString()));
                // Re-reads the just-saved preference and applies it at once. The tip text still
                // asks for a restart.
                DeviceUtil.applyDisplayAbnormal(SettingsPrefs.getDisplayAbnormal());
            }
        });
    }

    public final void initAutoPlay(){
        OptionRowView view = new OptionRowView(this, R.id.layoutAutoPlay, SettingsPrefs.isAutoPlay(), R.id.tvSpeedPlayTip);
        view.addOption("自动播放", true, "打开小白后自动播放最近视频");
        view.addOption("不自动播放", false, "打开小白后不自动播放最近视频");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setAutoPlay(Boolean.valueOf(item.getValue().toString()));
            }
        });

        view = new OptionRowView(this, R.id.layoutConfirmAutoPlay, SettingsPrefs.isConfirmAutoPlay(), R.id.tvSpeedPlayTip);
        // The options are listed with false first, so their display order does not follow true and
        // false.
        view.addOption("直接播放", false, "设置自动播放后，不需要确认直接播放");
        view.addOption("播放确认", true, "设置自动播放后，播放前视频前需要确认");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setConfirmAutoPlay(Boolean.valueOf(item.getValue().toString()));
            }
        });

        view = new OptionRowView(this, R.id.layoutAutoStart, SettingsPrefs.isAutoStart(), R.id.tvSpeedPlayTip);
        view.addOption("开机启动", true, "设置小白为开机启动(需要系统支持,并到系统设置中设置小白为允许启动)");
        view.addOption("不开机启动", false, "禁止小白开机启动");
        view.setTipWidth(165);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setAutoStart(Boolean.valueOf(item.getValue().toString()));
            }
        });
    }

    public final void initMultiSpeed(){
        // Offers eleven speed steps from 0.5x to 5.0x, wider than the long-press row.
        OptionRowView view = new OptionRowView(this, R.id.tvMultiSpeed, SettingsPrefs.getMultiSpeed());
        view.addOption("0.5x",0.5f);
        view.addOption("0.75x",0.75f);
        view.addOption("1.0x",1.0f);
        view.addOption("1.25x",1.25f);
        view.addOption("1.5x",1.5f);
        view.addOption("1.75x",1.75f);
        view.addOption("2.0x",2.0f);
        view.addOption("2.5x",2.5f);
        view.addOption("3.0x",3.0f);
        view.addOption("4.0x",4.0f);
        view.addOption("5.0x",5.0f);
        view.setTipWidth(109);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                SettingsPrefs.setMultiSpeed(Float.valueOf(item.getValue().toString()));
            }
        });
    }

    public final OptionRowView initOtherSettings(){
        // -1 is passed as the current value, and it is not one of this row's String values.
        OptionRowView view = new OptionRowView(this, R.id.layoutOther, -1);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // The label embeds the installed version name, so it is fixed when the row is built.
        view.addOption("检查更新("+AppInfoUtil.getVersionName(this)+")", "update");
        view.addOption("清理缓存", "clearCache");
        view.addOption("系统信息", "sysInfo");
        view.addOption("资源分享", "resourceShare");
        // Index 0 is the update option, which is the only one added before this call. The red dot
        // is shown only when DeviceUtil.hasRedDot() is true.
        if (DeviceUtil.hasRedDot()) view.setOptionIcon(0, R.drawable.icon_red_dot);
        view.addOption("Bug上报", "bugReport");
        view.setSelectOnly(false);
        view.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem item) {
                // Dispatches on the option's String key. Any unknown key reaches the default
                // branch and does nothing.
                String value = item.getValue().toString();
                switch (value){
                    case "update":
                        // While a check is in flight, a second press only shows a toast and sends
                        // no new request.
                        if (checkingUpdate) {
                            ToastUtil.show("更新中，请稍后");
                        } else {
                            checkingUpdate = true;
                            UpdateManager.checkUpdate(new ApiCallback.Callback<CheckVersionResp>() {
                                @Override
                                public void onError(HttpResponse<CheckVersionResp> response) {
                                    // Clears the busy flag on a network failure so that the user
                                    // can retry.
                                    super.onError(response);
                                    checkingUpdate = false;
                                    ToastUtil.show("版本检查失败，请检查网络");
                                }

                                @Override
                                public void onSuccess(HttpResponse<CheckVersionResp> response) {
                                    super.onSuccess(response);
                                    try {
                                        CheckVersionResp resp = response.body();
                                        int code = resp.getCode();
                                        // A response code of 0 is the only case in which the
                                        // version data is read. Any other code is reported as "no
                                        // new version".
                                        if (code == 0) {
                                            CheckVersionResp.DataBean bean = resp.getData();
                                            int currentCode = UpdateManager.getVersionCode(SettingActivityNew.this.getApplicationContext());
                                            // The remote version code arrives as text. A
                                            // non-numeric value makes parseInt throw, and the
                                            // catch below turns that into the failure toast.
                                            int versionCode = Integer.parseInt(bean.getVersionCode());
                                            // For example, a remote value of 104 against an
                                            // installed 104 shows "no new version", while 105
                                            // opens the update dialog.
                                            if (versionCode <= currentCode) {
                                                ToastUtil.show("没有检查到新版本");
                                            } else {
                                                UpdateManager.showUpdate(SettingActivityNew.this, bean);
                                            }
                                        } else {
                                            ToastUtil.show("没有检查到新版本");
                                        }
                                    } catch (Throwable e) {
                                        LogUtil.e("检查更新失败: " + e.toString());
                                        ToastUtil.show("版本检查失败");
                                    } finally {
                                        // Runs on every onSuccess path, including exceptions, so
                                        // the busy flag cannot stay set after a response.
                                        checkingUpdate = false;
                                    }
                                }
                            });
                        }
                        break;
                    case "clearCache":
                        // The cache work runs on a new thread because it deletes files and clears
                        // Glide's disk cache, which Glide refuses to do on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<String> ignoreDirs;
                                // Debug builds clear every cache directory. Other builds keep the
                                // NfoCache directory.
                                if (App.isDebug()) {
                                    ignoreDirs = Collections.emptyList();
                                } else {
                                    ignoreDirs = Arrays.asList("NfoCache");
                                }
                                //清理缓存目录
                                CacheUtil.clear(App.getInstance(), ignoreDirs);
                                //清理Glide缓存
                                Glide.get(App.getInstance()).clearDiskCache();
                                //清理该目录下的文件
                                String subPath = PathUtil.getCachePath();
                                File subFilePath = new File(subPath);
                                // listFiles returns null when the path is not a directory or
                                // cannot be read. In that case the loop is skipped.
                                File[] files = subFilePath.listFiles();
                                if (files != null && files.length >= 0) {
                                    for (File file : files) {
                                        // File.delete removes only plain files and empty
                                        // directories, and its result is ignored. Non-empty
                                        // subdirectories therefore remain.
                                        file.delete();
                                    }
                                }
                                ToastUtil.show("清理缓存成功");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        }).start();
                        break;
                    case "resourceShare":
                        // Opens a WebDialog on a fixed page, and this dialog has no further
                        // handling here.
                        WebDialog webAppStoreDialog = new WebDialog(SettingActivityNew.this, "http://203.0.113.10/cloudisk/app_store.html");
                        webAppStoreDialog.show();
                        break;
                    case "bugReport":
                        WebDialog webBugReportDialog = new WebDialog(SettingActivityNew.this, "http://203.0.113.10/cloudisk/bug_report.html");
                        webBugReportDialog.show();
                        break;
                    case "sysInfo":
                        // Builds the text from the four public String fields and shows it in
                        // SysInfoDialog.
                        String info = AppInfoUtil.buildSysInfo(appName, appVersion, deviceModel, systemVersion);
                        SysInfoDialog infoDialog = new SysInfoDialog(SettingActivityNew.this, info);
                        infoDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Shows the view for any value above 0 and removes it from layout otherwise. For example, 0
     * hides it and 2 shows it.
     */
    public final void setVisibleIfPositive(int value, View view){
        if(value>0) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.GONE);
    }

    /**
     * Looks up the type row on each call. A null trigger would throw when it is unboxed for the
     * comparison.
     */
    public final void updateScreenSaverTypeVisibility(Integer trigger) {
        View layoutType = findViewById(R.id.layoutScreenSaverType);
        if(trigger==0) layoutType.setVisibility(View.GONE);
        else layoutType.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 shows the decoding and audio rows and hides the hardware-acceleration and second
     * audio rows, and type 2 does the reverse. Any other value changes nothing, and null throws on
     * unboxing.
     */
    public final void updateDecodingRows(Integer value){
        if(value==1){
            findViewById(R.id.rowLayoutDecoding).setVisibility(View.VISIBLE);
            findViewById(R.id.rowLayoutHwAccelerationSetting).setVisibility(View.GONE);
            findViewById(R.id.rowLayoutAudioSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.rowLayoutVlcAudioSetting).setVisibility(View.GONE);
        }
        else
        if(value==2){
            findViewById(R.id.rowLayoutHwAccelerationSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.rowLayoutDecoding).setVisibility(View.GONE);
            findViewById(R.id.rowLayoutVlcAudioSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.rowLayoutAudioSetting).setVisibility(View.GONE);
        }
    }

    /**
     * Overrides D-pad focus among three rows, because the player list row may be hidden and
     * default navigation would not know to skip it.
     */
    public final void bindKeyListeners() {
        /*处理向下的按键事件到第二个选项*/
        thirdPlayerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled. Key-up events return false and reach the default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //未启用第三方播放器时跳过播放器列表
                        if(SettingsPrefs.getThirdPlayerStrategy()>0)
                            thirdPlayerListView.requestFocus();
                        else
                            tvplayView.requestFocus();
                        // Consumes the key so the default focus search does not move focus a
                        // second time.
                        return true;
                    }
                }
                return false;
            }
        });
        thirdPlayerListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // From the player list, down always goes to the skip-intro/outro row.
                        tvplayView.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        tvplayView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    // Up with a positive strategy jumps to the player list and consumes the key.
                    // Otherwise focus is requested on this same row and false is returned, so
                    // default navigation still runs.
                    if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP) {
                        //启用第三方播放器时跳到播放器列表
                        if(SettingsPrefs.getThirdPlayerStrategy()>0) {
                            thirdPlayerListView.requestFocus();
                            return true;
                        }
                        else
                            tvplayView.requestFocus();
                    }
                }
                // Every key other than D-pad up on key-down is left unhandled.
                return false;
            }
        });
    }

}
