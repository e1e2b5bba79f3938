/*
 * Builds a TV settings screen from rows of options, where every row except the update row writes
 * the tapped option's tag straight into SettingsPrefs. Each of those rows is also handed the
 * stored value through select() when it is built. The player-type choice drives
 * updateDecodingRows, which swaps which decoding and audio rows are visible. That swap runs once
 * during setup and again on each kernel change. The update row and the video-quality row pass
 * D-pad focus to each other through two fields filled during setup. GPU strings are copied in
 * shortly after every resume and later feed the system-info dialog.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.AppInfoUtil;
import androidx.base.EventReporter;
import androidx.base.GpuInfo;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;
import androidx.base.SettingRowView;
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

/**
 * All settings live in SettingsPrefs, so the activity keeps only the two rows needed for focus
 * hops and the four GPU display strings.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Read by the update row's DOWN key handler; null until setupVideoQualitySettings has run.
     */
    private SettingRowView videoQualityView; // 视频画质选项行视图
    /**
     * Counterpart of videoQualityView, read by the video-quality row's UP key handler; assigned at
     * the end of setupUpdateSettings.
     */
    private SettingRowView updateView; // 更新视图
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread creating the
     * activity, so gpuInfoTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The four GPU strings stay null until loadGpuInfo runs, and once set each already carries its
     * own label prefix.
     */
    private String gpuRenderer; // GPU渲染器
    private String gpuVendor; // GPU供应商
    private String gpuVersion; // GPU版本
    private String gpuExtension; // GPU扩展

    /**
     * A single Runnable instance is reused, so every resume posts the same object.
     */
    private Runnable gpuInfoTask = new Runnable() {
        @Override
        public void run() {
            loadGpuInfo();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        // Event 1007 is reported before any row is built.
        EventReporter.report(1007);
        setupAllSettings();
        setupExtras();
    }

    @Override
    public void onResume() {
        // This runs on every resume, not only the first, so the GPU strings are refreshed each
        // time the screen comes back to the front.
        super.onResume();
        // 延时加载GPU信息
        handler.postDelayed(gpuInfoTask, 300);
    }

    /**
     * 设置所有选项
     */
    private void setupAllSettings() {
        setHeader(R.drawable.icon_setting, "设置");
        setupPlayerTypeSettings(); // 播放内核设置
        setupAudioSettings(); // 音频设置
        setupVlcAudioSettings(); // VLC音频设置
        setupDecodingSettings(); // 视频解码选项
        setupHwAccelerationSettings(); // 硬解加速设置
        // Applied only after both the decoding and hardware-acceleration rows exist, so the
        // visible rows match the stored kernel before any input; the player-type listener repeats
        // this on each change.
        updateDecodingRows(SettingsPrefs.getPlayerType()); // 更新解码行视图是否可见
        setupTvPlaySettings(); // 自动跳过片头片尾设置
        setupThirdPlayerSettings(); // 第三方播放器设置
        setupPlaybackSettings(); // 视频播放设置
        setupHistorySettings(); // 播放历史设置
        setupUpdateSettings(); // 更新设置
        setupFileRemoveSettings(); // 文件删除设置
        setupVideoQualitySettings(); // 视频画质设置
    }

    private void setupExtras() {
    }

    /**
     * Builds two rows on the same layoutPlayerType container: the kernel choice (tags 1 or 2) and
     * the play-reset switch.
     */
    private void setupPlayerTypeSettings() {
        SettingRowView playerTypeView = new SettingRowView(findViewById(R.id.layoutPlayerType));
        // The kernel is saved first and the rows are swapped after. For example, choosing option 2
        // stores 2, shows the hardware-acceleration and VLC audio rows, and hides the decoding and
        // default audio rows.
        playerTypeView.setOnClickListener(v -> {
            Integer state = (Integer) v.getTag();
            SettingsPrefs.setPlayerType(state);
            updateDecodingRows(state);
        });
        playerTypeView.addOption("默认内核 (速度快,解码能力稍弱)", 1);
        playerTypeView.addOption("增强内核 (占用较高,解码能力强)", 2);
        playerTypeView.select(SettingsPrefs.getPlayerType());

        SettingRowView playerResetView = new SettingRowView(findViewById(R.id.layoutPlayerType));
        playerResetView.setOnClickListener(v -> {
            Boolean state = (Boolean) v.getTag();
            SettingsPrefs.setPlayerReset(state);
            // The tag is unboxed for this test, so the hint appears only when reset is turned on;
            // turning it off saves silently.
            if (state) {
                ToastUtil.show("解决设备播放异常问题, 默认关闭就好");
            }
        });
        playerResetView.addOption("关闭播放重置", false);
        playerResetView.addOption("打开播放重置", true);
        playerResetView.select(SettingsPrefs.isPlayerReset());
    }

    /**
     * The audio row has tags 0, 1 and 2, and updateDecodingRows shows it only for kernel 1.
     */
    private void setupAudioSettings() {
        SettingRowView audioView = new SettingRowView(findViewById(R.id.layoutAudioSetting));
        audioView.setOnClickListener(v -> {
            Integer state = (Integer) v.getTag();
            // The warning is shown only for tag 2; the value is saved in every case after the
            // check.
            if (state == 2) {
                ToastUtil.show("已开启强制模式，如播放视频时遇到问题请关闭");
            }
            SettingsPrefs.setAudioSetting(state);
        });
        audioView.addOption("关闭", 0);
        audioView.addOption("开启", 1);
        audioView.addOption("强制开启", 2);
        audioView.select(SettingsPrefs.getAudioSetting());
    }

    /**
     * This row is shown only for kernel 2 and stores the tag 0 or 1 as it is.
     */
    private void setupVlcAudioSettings() {
        SettingRowView audioView = new SettingRowView(findViewById(R.id.layoutVlcAudioSetting));
        audioView.setOnClickListener(v -> {
            SettingsPrefs.setVlcAudio((Integer) v.getTag());
        });
        audioView.addOption("关闭", 0);
        audioView.addOption("开启", 1);
        audioView.select(SettingsPrefs.getVlcAudio());
    }

    /**
     * Options are listed from the highest tag to the lowest (2, 1, 0), and the row is visible only
     * for kernel 1.
     */
    private void setupDecodingSettings() {
        SettingRowView decodingView = new SettingRowView(findViewById(R.id.layoutDecoding));
        decodingView.setOnClickListener(v -> {
            SettingsPrefs.setExtensionDecoding((Integer) v.getTag());
        });
        decodingView.addOption("优先使用扩展解码", 2);
        decodingView.addOption("允许使用扩展解码", 1);
        decodingView.addOption("不使用扩展解码", 0);
        decodingView.select(SettingsPrefs.getExtensionDecoding());
    }

    /**
     * Tag -1 is the automatic choice and sits ahead of 0 to 2; the row is visible only for kernel
     * 2.
     */
    private void setupHwAccelerationSettings() {
        SettingRowView hwAccView = new SettingRowView(findViewById(R.id.layoutHwAccelerationSetting));
        hwAccView.setOnClickListener(v -> {
            SettingsPrefs.setHwAcceleration((Integer) v.getTag());
        });
        hwAccView.addOption("自动", -1);
        hwAccView.addOption("禁用加速", 0);
        hwAccView.addOption("解码加速", 1);
        hwAccView.addOption("完全加速", 2);
        hwAccView.select(SettingsPrefs.getHwAcceleration());
    }

    private void setupTvPlaySettings() {
        SettingRowView tvPlayView = new SettingRowView(findViewById(R.id.layoutTvplay));
        // The hint appears only when skipping is enabled and points the user to the player screen
        // for fine tuning; the value is saved either way.
        tvPlayView.setOnClickListener(v -> {
            Boolean checked = (Boolean) v.getTag();
            if (checked) {
                ToastUtil.show("已开启自动跳过片头片尾，如需要调整请到播放界面的追剧选卡进行调整");
            }
            SettingsPrefs.setSkipIntroOutro(checked);
        });
        tvPlayView.addOption("自动跳过片头片尾", true);
        tvPlayView.addOption("不自动跳过片头片尾", false);
        tvPlayView.select(SettingsPrefs.isSkipIntroOutro());
    }

    /**
     * Builds two rows: the first stores a strategy of 0, 1 or 2, and the second picks the external
     * player by tags 1 to 5.
     */
    private void setupThirdPlayerSettings() {
        SettingRowView settingView = new SettingRowView(findViewById(R.id.layoutThirdPlayerStrategy));
        settingView.setOnClickListener(v -> {
            SettingsPrefs.setThirdPlayerStrategy((Integer) v.getTag());
        });
        settingView.addOption("不调用第三方", 0);
        settingView.addOption("解码失败时调用", 1);
        settingView.addOption("直接调用", 2);
        settingView.select(SettingsPrefs.getThirdPlayerStrategy());

        settingView = new SettingRowView(findViewById(R.id.layoutThirdPlayer));
        settingView.setOnClickListener(v -> {
            SettingsPrefs.setThirdPlayer((Integer) v.getTag());
        });
        settingView.addOption("调用Kodi", 1);
        settingView.addOption("调用Kodi魔改版", 2);
        settingView.addOption("调用MxPlayer", 3);
        settingView.addOption("调用NPlayer", 4);
        settingView.addOption("调用系统播放器", 5);
        settingView.select(SettingsPrefs.getThirdPlayer());
    }

    /**
     * Builds three rows on the layoutPlay container: auto-play at launch, whether auto-play asks
     * first, and start on boot.
     */
    private void setupPlaybackSettings() {
        SettingRowView playView = new SettingRowView(findViewById(R.id.layoutPlay));
        playView.setOnClickListener(v -> {
            Boolean checked = (Boolean) v.getTag();
            SettingsPrefs.setAutoPlay(checked);
            if (checked) {
                ToastUtil.show("打开程序启动时自动播放(如果有观看历史)");
            }
        });

        playView.addOption("不自动播放", false);
        playView.addOption("自动播放", true);
        playView.select(SettingsPrefs.isAutoPlay());

        playView = new SettingRowView(findViewById(R.id.layoutPlay));
        playView.setOnClickListener(v -> SettingsPrefs.setConfirmAutoPlay((Boolean) v.getTag()));
        playView.addOption("确认自动播放", true);
        playView.addOption("不确认自动播放", false);
        playView.select(SettingsPrefs.isConfirmAutoPlay());

        playView = new SettingRowView(findViewById(R.id.layoutPlay));
        playView.setOnClickListener(v -> {
            Boolean checked = (Boolean) v.getTag();
            // The hint is shown only when boot start is enabled, before the value is saved.
            if (checked) {
                ToastUtil.show("设置为开机启动需要系统支持，并到系统设置中设置App为允许启动");
            }
            SettingsPrefs.setBootStart(checked);
        });
        playView.addOption("禁止开机启动", false);
        playView.addOption("允许开机启动", true);
        playView.select(SettingsPrefs.isBootStart());
    }

    /**
     * Builds three rows on the layoutHistory container: cloud or local records, whether to merge
     * by folder, and whether to save progress.
     */
    private void setupHistorySettings() {
        SettingRowView historyView = new SettingRowView(findViewById(R.id.layoutHistory));
        historyView.setOnClickListener(v -> SettingsPrefs.setCloudHistory((Boolean) v.getTag()));
        historyView.addOption("云同步记录", true);
        historyView.addOption("本地记录", false);
        historyView.select(SettingsPrefs.isCloudHistory());

        historyView = new SettingRowView(findViewById(R.id.layoutHistory));
        historyView.setOnClickListener(v -> {
            Boolean checked = (Boolean) v.getTag();
            // Unlike most rows, both choices here show a toast describing the resulting history
            // view.
            if (checked) {
                ToastUtil.show("合并相同文件夹的历史记录");
            } else {
                ToastUtil.show("显示每个视频的历史记录");
            }
            SettingsPrefs.setMergeHistory(checked);
        });
        historyView.addOption("合并", true);
        historyView.addOption("不合并", false);
        historyView.select(SettingsPrefs.isMergeHistory());

        historyView = new SettingRowView(findViewById(R.id.layoutHistory));
        historyView.setOnClickListener(v -> SettingsPrefs.setSaveProgress((Boolean) v.getTag()));
        historyView.addOption("保存进度", true);
        historyView.addOption("不保存进度", false);
        historyView.select(SettingsPrefs.isSaveProgress());
    }

    /**
     * Each option in this row triggers a one-off action instead of a stored preference, which is
     * why it never calls select().
     */
    private void setupUpdateSettings() {
        SettingRowView updateView = new SettingRowView(findViewById(R.id.layoutUpdate));
        updateView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // 按下方向键时把焦点移到视频画质行
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 20 is KeyEvent.KEYCODE_DPAD_DOWN. Returning true consumes the key so default
                    // focus search does not run. Returning false (on key up, for other keys, or
                    // before the quality row exists) leaves the key to default handling.
                    if (keyCode == 20) {
                        if (videoQualityView != null) {
                            videoQualityView.focus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        updateView.setOnClickListener(v -> {
            String state = (String) v.getTag();
            // The tag string picks the action, and a tag with no matching case does nothing.
            switch (state) {
                case "update":
                    // The check runs asynchronously. A failed request ends in onError with a
                    // network toast, while onSuccess chooses between a "no new version" toast and
                    // the update dialog.
                    UpdateManager.checkUpdate(new ApiCallback.SimpleCallback<CheckVersionResp>() {
                        @Override
                        public void onError(HttpResponse<CheckVersionResp> response) {
                            super.onError(response);
                            v.setEnabled(true);
                            ToastUtil.show("版本检查失败，请检查网络");
                        }

                        @Override
                        public void onSuccess(HttpResponse<CheckVersionResp> response) {
                            super.onSuccess(response);
                            v.setEnabled(true);
                            try {
                                CheckVersionResp resp = response.getBody();
                                // Any nonzero code is reported as "no new version" rather than as
                                // an error.
                                if (resp.getCode() != 0) {
                                    ToastUtil.show("没有检查到新版本");
                                    return;
                                }
                                CheckVersionResp.DataBean data = resp.getData();
                                int verCode = UpdateManager.getVersionCode(getApplicationContext());
                                // Only a strictly higher server version opens the dialog. For
                                // example, server "105" against installed 105 reports no new
                                // version. A non-numeric value throws and lands in the catch
                                // below, which logs it and shows a toast.
                                if (Integer.parseInt(data.getVersionCode()) <= verCode) {
                                    ToastUtil.show("没有检查到新版本");
                                } else {
                                    UpdateManager.showUpdateDialog(SettingActivity.this, data);
                                }
                            } catch (Throwable t) {
                                LogUtil.e("检查更新失败: " + t.toString());
                                ToastUtil.show("版本检查失败");
                            }
                        }
                    });
                    break;
                case "clearCache":
                    // The item stays disabled while the clear runs and is re-enabled once it
                    // finishes.
                    v.setEnabled(false);
                    // Glide's clearDiskCache must be called off the main thread, so it runs on its
                    // own thread here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.get(App.getContext()).clearDiskCache();
                            ToastUtil.show("清理缓存成功");
                            // View state may only change on the UI thread, hence the hop back
                            // before re-enabling.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    v.setEnabled(true);
                                }
                            });
                        }
                    }).start();
                    break;
                case "sysInfo":
                    // If the delayed GPU task has not run yet, the four GPU values passed here are
                    // still null.
                    String info = AppInfoUtil.getSysInfo(gpuRenderer, gpuVendor, gpuVersion, gpuExtension);
                    new SysInfoDialog(this, info).show();
                    break;
                case "resourceShare":
                    // Both web entries open a WebDialog on a fixed page, one for resource sharing
                    // and one for bug reports.
                    WebDialog webDialog = new WebDialog(this, "http://203.0.113.10/app/app_store.html");
                    webDialog.show();
                    break;
                case "bugReport":
                    WebDialog dialog = new WebDialog(this, "http://203.0.113.10/app/bug_report.html");
                    dialog.show();
                    break;
            }
        });
        // The first label embeds the app version read at setup time, so it does not change while
        // the screen is open.
        updateView.addOption("检查更新(" + AppInfoUtil.getAppVersion(this) + ")", "update");
        updateView.addOption("清理缓存", "clearCache");
        updateView.addOption("系统信息", "sysInfo");
        updateView.addOption("资源分享", "resourceShare");
        updateView.addOption("Bug上报", "bugReport");
        // Stored after the listeners are attached, so the video-quality row's UP handler can reach
        // a fully built row.
        this.updateView = updateView;
    }

    /**
     * Builds three rows on the layoutFileRemove container: confirm before delete, trash or
     * permanent delete, and hiding backup files.
     */
    private void setupFileRemoveSettings() {
        SettingRowView fileRemoveView = new SettingRowView(findViewById(R.id.layoutFileRemove));
        fileRemoveView.setOnClickListener(v -> {
            SettingsPrefs.setConfirmDelete((Boolean) v.getTag());
        });
        fileRemoveView.addOption("删除需要确认", true);
        fileRemoveView.addOption("直接删除", false);
        fileRemoveView.select(SettingsPrefs.isConfirmDelete());

        fileRemoveView = new SettingRowView(findViewById(R.id.layoutFileRemove));
        fileRemoveView.setOnClickListener(v -> {
            SettingsPrefs.setDeleteToTrash((Boolean) v.getTag());
        });
        fileRemoveView.addOption("删除到回收站", true);
        fileRemoveView.addOption("彻底删除", false);
        fileRemoveView.select(SettingsPrefs.isDeleteToTrash());

        fileRemoveView = new SettingRowView(findViewById(R.id.layoutFileRemove));
        fileRemoveView.setOnClickListener(v -> {
            SettingsPrefs.setHideBackupFiles((Boolean) v.getTag());
            // Event 10 is posted only after the new value is saved, so anything reacting to it
            // reads the updated setting.
            AppEventBus.post(10);
        });
        fileRemoveView.addOption("隐藏备份文件", true);
        fileRemoveView.addOption("显示备份文件", false);
        fileRemoveView.select(SettingsPrefs.isHideBackupFiles());
    }

    /**
     * Quality is stored as one of the string tags SD, HD, FHD or OrgHD, and select() receives the
     * stored string.
     */
    private void setupVideoQualitySettings() {
        SettingRowView videoQualityView = new SettingRowView(findViewById(R.id.layoutVideoQuality));
        videoQualityView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // 按上方向键时把焦点移到更新行
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 19 is KeyEvent.KEYCODE_DPAD_UP, mirroring the update row's DOWN handler so
                    // focus can move both ways between the two rows.
                    if (keyCode == 19) {
                        if (updateView != null) {
                            updateView.focus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        videoQualityView.setOnClickListener(v -> {
            String quality = (String) v.getTag();
            SettingsPrefs.setVideoQuality(quality);
        });
        videoQualityView.addOption("540p 标清", "SD");
        videoQualityView.addOption("720p 高清", "HD");
        videoQualityView.addOption("1080p 全高清", "FHD");
        videoQualityView.addOption("原画", "OrgHD");
        videoQualityView.select(SettingsPrefs.getVideoQuality());
        this.videoQualityView = videoQualityView;
    }

    /**
     * Each GPU value is prefixed with a space and a label. For example, a renderer value X becomes
     * " GPU Renderer: X", and a null value becomes the text "null" through string concatenation.
     */
    private void loadGpuInfo() {
        gpuRenderer = " GPU Renderer: " + GpuInfo.renderer;
        gpuVendor = " GPU Vendor: " + GpuInfo.vendor;
        gpuVersion = " GPU Version: " + GpuInfo.version;
        gpuExtension = " GPU Extension: " + GpuInfo.extensions;
    }

    /**
     * The state is unboxed for comparison, so it must be non-null. Tag 1 shows the decoding and
     * default audio rows, and tag 2 shows the hardware-acceleration and VLC audio rows. Each
     * branch sets all four rows, so switching never leaves both pairs visible, and any other value
     * leaves visibility unchanged.
     */
    private void updateDecodingRows(Integer state) {
        if (state == 1) { // 默认内核,显示视频解码选项
            findViewById(R.id.rowLayoutDecoding).setVisibility(View.VISIBLE); // 显示视频解码选项
            findViewById(R.id.rowLayoutHwAccelerationSetting).setVisibility(View.GONE); // 隐藏硬解加速选项
            findViewById(R.id.rowLayoutAudioSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.rowLayoutVlcAudioSetting).setVisibility(View.GONE);
        } else if (state == 2) { // 增强内核,显示硬解加速选项
            findViewById(R.id.rowLayoutHwAccelerationSetting).setVisibility(View.VISIBLE); // 显示硬解加速选项
            findViewById(R.id.rowLayoutDecoding).setVisibility(View.GONE); // 隐藏视频解码选项
            findViewById(R.id.rowLayoutVlcAudioSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.rowLayoutAudioSetting).setVisibility(View.GONE);
        }
    }
}
