/*
 * Base activity for video playback that keeps the current video, its quality variants and the play
 * URL, and gives concrete player screens shared behaviour. init reads from the intent extras
 * whether a shared file is being played. selectPlayUrl picks a URL from transcodingTasks. Once
 * posted, refreshPlayUrl runs every 10 seconds through refreshLinkTask on the main-thread handler
 * and fetches a new link shortly before the signed URL expires. Original-quality links can go
 * through a local ProxyServer, whose source URL is swapped on a pool thread. Subclasses hook in
 * through onUrlChanged, onNeedRefresh and onPlayerSwitch, and onDestroy stops the refresh loop and
 * releases the player, proxy, cache and controller.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.base.ApiCallback;
import androidx.base.ApiClient;
import androidx.base.ConfirmDialog;
import androidx.base.ImmersiveUtil;
import androidx.base.NumberText;
import androidx.base.UpdateDialog;
import androidx.base.SkipSettingApi;
import androidx.base.Config;
import androidx.base.StringUtil;
import androidx.base.DisplayUtil;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.SkipSetting;
import androidx.base.ThreadPool;
import androidx.base.PlayerCache;
import androidx.base.SkipManager;
import androidx.base.TimeUtil;
import androidx.base.ReportParam;
import androidx.base.DeviceIdUtil;
import androidx.base.HttpResponse;
import androidx.base.ProxyServer;
import androidx.base.PlayerController;
import androidx.base.UpdateInfo;
import androidx.base.DeviceUtil;
import androidx.base.VideoPlayer;
import androidx.base.FileInfoDialog;

import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.PlaySkipSettingVo;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.bean.PlayShareParam;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.ext.flac.FlacKey;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class AbstractVideoPlayerActivity extends BaseActivity {
    public VideoPlayer player;

    public ArrayList<VideoItem> videoItems;
    public VideoItem videoItem;
    public String playUrl;

    public ArrayList<SubTitleItem> subTitleItems;

    public PlayShareParam playShareParam;

    /**
     * Quality variants for the current video. A transcoding refresh replaces the whole list, and
     * addOrgHdTask appends to it, creating the list first if it is null.
     */
    public List<LiveTranscodingTaskListBean> transcodingTasks;
    /**
     * Template id of the task that selectPlayUrl chose last.
     */
    public String templateId;

    public TextView timeText;
    /**
     * True only while an on-the-hour clock is inside its display window; clockShowTime records
     * when that window started.
     */
    public boolean clockShown = false;
    public long clockShowTime = 0L;

    public boolean paused = false;
    /**
     * While set, showExitDialog shows nothing and only schedules this flag to be cleared 5 seconds
     * later.
     */
    public boolean exitPending = false;
    public boolean hasPlayed = false;

    public long lastSeekTime = 0L;
    public boolean controlsVisible = false;
    public ImageView lockIcon = null;
    public ImageView fullScreenIcon = null;
    public ImageView playIcon = null;
    public SeekBar progressBar = null;

    public SkipSetting skipSetting = null;

    public boolean playShare = false;
    public ProxyServer proxyServer = null;
    public PlayerController controller = null;

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Created on the thread that builds the activity, so the clock, report, refresh and exit-reset
     * tasks all run on that thread's looper and can touch views and fields without locking.
     */
    public final Handler handler = new Handler();
    /**
     * Ticks once a second after it is first posted. When the formatted time ends in 00:00, for
     * example 14:00:00, the clock is shown and hidden on the first tick more than 31000 ms later.
     * Outside that window, a clock made visible by other code is hidden once more than 5000 ms
     * have passed since clockShowTime; with clockShowTime still 0 that happens on the next tick.
     */
    public final Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            Date time = new Date();
            String text = timeFormat.format(time);
            timeText.setText(text);
            if (text.endsWith("00:00")) {
                // 整点时显示
                timeText.setVisibility(View.VISIBLE);
                clockShowTime = System.currentTimeMillis();
                clockShown = true;
            }

            if (clockShown) {
                // 整点显示约30秒后隐藏
                if (System.currentTimeMillis() - clockShowTime > 31000) {
                    timeText.setVisibility(View.GONE);
                    clockShown = false;
                }
            } else {
                if (timeText.getVisibility() == View.VISIBLE) {
                    if (System.currentTimeMillis() - clockShowTime > 5000) {
                        timeText.setVisibility(View.GONE);
                    }
                }
            }
            // Reposting itself keeps the tick going until the runnable is removed from handler.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Only files that are not shared, and whose parent folder is not the drive root, are reported.
     * The parent's name comes from a separate getFile call, and the result is posted as event 19.
     * All its fields come from the video taken when the task runs.
     */
    public final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // Takes a copy of the field so the async callback reports the video that was current
            // when the task ran, even if videoItem is reassigned before the response arrives.
            final VideoItem videoItem = AbstractVideoPlayerActivity.this.videoItem;
            if (videoItem == null) {
                return;
            }
            FlacKey.t();
            // 分享的文件不上报
            if (videoItem.isShared()) {
                return;
            }
            final String parentId = videoItem.getParentFileId();
            ApiClient.get().getFile(videoItem.getDriveId(), parentId, new ApiClient.Callback<GetFileResp>() {
                @Override
                public void onError(HttpResponse<GetFileResp> error) {
                    super.onError(error);
                }

                @Override
                public void onSuccess(HttpResponse<GetFileResp> res) {
                    super.onSuccess(res);
                    GetFileResp resp = res.getData();
                    // The response describes the parent folder, so a parent id of "root" means the
                    // file sits at the top of the drive and nothing is posted.
                    if ("root".equals(resp.getFileId())) {
                        return;
                    }
                    ReportParam data = new ReportParam();
                    data.setUserId(ApiCallback.getSession().getUserInfo().getPds_login_result().getUserId());
                    data.setDeviceId(DeviceIdUtil.get(App.getInstance()));
                    data.setDriveId(videoItem.getDriveId());
                    data.setFileId(videoItem.getFileId());
                    data.setParentId(parentId);
                    data.setContentHash(videoItem.getContentHash());

                    data.setName(videoItem.getName());
                    data.setParentName(resp.getName());
                    AppEventBus.post(19, data);
                }
            });
        }
    };

    /**
     * Checks the link, then reposts itself 10 s later through scheduleRefresh, so it polls every
     * 10 s until onDestroy removes it. scheduleRefresh does not remove a pending copy, so each
     * extra outside call starts another loop.
     */
    public Runnable refreshLinkTask = new Runnable() {
        @Override
        public void run() {
            refreshPlayUrl();
            scheduleRefresh();
        }
    };

    /**
     * Time of the last onNeedRefresh call, used to limit that call to once every 10 minutes; at 0
     * the first eligible check fires at once.
     */
    public long lastRefreshTime = 0;
    public boolean progressEnabled = false;
    public boolean refreshEnabled = true;

    /**
     * Called after playUrl changes on the direct original-quality path and after a transcoding
     * refresh; the default does nothing.
     */
    public void onUrlChanged() {}

    public void onNeedRefresh() {
    }

    /**
     * 切换到另一种播放器并结束当前页面
     * @param reload 为 true 时同时修改默认播放器设置
     */
    public void switchPlayerMode(boolean reload) {
        // Modes 1 and 2 swap. Example with mode 1: reload stores 2 and launches with the stored
        // default, while no reload launches with an explicit 2 and leaves the setting at 1. Disk
        // type 2 in mode 1 only shows a toast, and this activity stays open.
        Integer playerMode = SettingsPrefs.getPlayerMode();
        // Quark is not offered on the enhanced core (as the Quark player base says): this player
        // stays open.
        if (videoItem.getDiskType() == 2 && playerMode == 1) {
            ToastUtil.show("夸克暂不支持增强内核");
            return;
        }
        // Reuses the launching intent's extras so the new player gets the same arguments, with
        // videoItem overwritten by the one playing now.
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelable("videoItem", videoItem);

        // Subclasses are told before the new activity is launched and this one finishes.
        onPlayerSwitch(true);
        if (reload) {
            // 修改默认播放器后启动
            if (playerMode == 1) {
                SettingsPrefs.setPlayerMode(2);
            } else {
                SettingsPrefs.setPlayerMode(1);
            }
            NumberText.launchPlayer(this, bundle);
        } else {
            // 仅本次使用另一种播放器启动
            if (playerMode == 1) {
                NumberText.launchPlayer(this, bundle, 2);
            } else {
                NumberText.launchPlayer(this, bundle, 1);
            }
        }
        // Finishing here leaves only the newly launched player on screen.
        finish();
    }

    public void switchPlayer() {
        switchPlayerMode(true);
    }

    public void onPlayerSwitch(boolean isSwitch) {}

    /**
     * The first call creates and starts the server on the calling thread. Later calls only swap
     * the source URL on a pool thread. If start throws, the error is logged and proxyServer stays
     * non-null, so getProxyUrl still asks it for a local URL.
     */
    public void startProxyServer(final String url) {
        if (proxyServer == null) {
            proxyServer = new ProxyServer();
            proxyServer.setSourceUrl(url);
            try {
                proxyServer.start(Integer.MAX_VALUE);
            } catch (IOException e) {
                LogUtil.e("start server error", e);
            }
        } else {
            ThreadPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    proxyServer.setSourceUrl(url);
                }
            });
        }
    }

    /**
     * Stop and the clearing of the field both happen on a pool thread, so for a short time after
     * this call proxyServer can still be non-null.
     */
    public void stopProxyServer() {
        if (proxyServer != null) {
            ThreadPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    proxyServer.stop();
                    proxyServer = null;
                }
            });
        }
    }

    /**
     * Safe to call repeatedly: the controller is released once and the field is cleared.
     */
    public void hideControls() {
        if(controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * Creates at most one controller; calls while one exists change nothing. The new controller
     * starts its auto-hide timer at once.
     */
    public void showControls() {
        if (controller == null) {
            controller = new PlayerController(this, getWindow(), handler);
            controller.bindItem(videoItem);
            controller.setAutoHide(true);
            controller.resetTimer();
        }
    }

    public void confirmPlayEndExit(ConfirmDialog.Listener callback) {
        ConfirmDialog dialog = new ConfirmDialog(this, "", "全剧播放结束,是否重头播放退出?", "退出", "取消", callback);
        dialog.show();
    }

    /**
     * The path returned by getFileInfo is not used. The dialog shows the video name and the
     * current playUrl, and its resources are released when it is cancelled.
     */
    public void showInfoDialog() {
        NumberText.getFileInfo(videoItem.getDriveId(), videoItem.getFileId(), new NumberText.Callback() {
            @Override
            public void onResult(String path) {
                final FileInfoDialog dialog = new FileInfoDialog(AbstractVideoPlayerActivity.this, videoItem.getName(), playUrl);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        try {
                            dialog.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        // playShareParam is read only when isPlayShare is true and stays null otherwise, so code
        // using it must check playShare first.
        playShare = bundle.getBoolean("isPlayShare", false);
        if (playShare) {
            playShareParam = bundle.getParcelable("playShareParam");
            LogUtil.d("playShareParam: %s", playShareParam);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenAlwaysOn(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the controller when the screen is no longer visible keeps it from running
        // while the activity is in the background.
        hideControls();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the refresh loop first means no link refresh or API call is started after the
        // activity is destroyed.
        handler.removeCallbacks(refreshLinkTask);
        if (player != null) {
            player.release();
        }
        stopProxyServer();
        PlayerCache.release();

        hideControls();
    }

    public void scheduleRefresh() {
        handler.postDelayed(refreshLinkTask, 1000 * 10);
    }

    public boolean allowRefresh() {
        return true;
    }

    /**
     * 延时上报当前播放文件信息
     */
    public void scheduleReport() {
        // Removing first makes a repeated call restart the delay instead of queuing a second
        // report: 5 s in debug builds, 5 minutes otherwise.
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, App.isDebug() ? 1000 * 5 : 1000 * 60 * 5);
    }

    /**
     * Returns true about half the time, since nextInt(2) yields 0 or 1.
     */
    public boolean randomChance() {
        Random rand = new Random();
        return rand.nextInt(2) == 1;
    }

    /**
     * 按偏好设置保存的画质模板，从转码任务列表中选出对应的播放地址.
     * @return 播放地址
     */
    public String selectPlayUrl() {
        // Looks up the task for the saved template preference and records its template id through
        // DeviceUtil and in templateId. The URL is saved under the preference string, not the
        // found id. The found task is used without a null check.
        String template = SettingsPrefs.getPlayTemplate();
        LiveTranscodingTaskListBean task = NumberText.findTranscodingTask(transcodingTasks, template);
        LogUtil.d("播放画质：%s", task.getTemplateId());
        DeviceUtil.saveTemplate(task.getTemplateId());
        templateId = task.getTemplateId();
        playUrl = task.getUrl();
        NumberText.saveUrl(playUrl, template);
        return playUrl;
    }

    /**
     * Returns null when no proxy server exists.
     */
    public String getProxyUrl() {
        String proxyUrl = null;
        if (proxyServer != null) {
            proxyUrl = proxyServer.getLocalUrl();
        }
        return proxyUrl;
    }

    /**
     * x-oss-expires holds seconds and is converted to milliseconds, so x-oss-expires=1700000000&
     * gives 1700000000000. If no number can be parsed, 0 is returned, which refreshPlayUrl treats
     * as a link with no expiry.
     */
    public long parseExpireTime(String url) {
        String expireTimeMs = StringUtil.substringBetween(url, "x-oss-expires=", "&");
        long expireTime = 0;
        try {
            expireTime = Long.parseLong(expireTimeMs) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expireTime;
    }

    /**
     * On the original-quality refresh path this runs on a pool thread, so a first-time server
     * start happens off the main thread.
     */
    public String startProxyAndGetUrl(String url) {
        startProxyServer(url);
        return getProxyUrl();
    }

    /**
     * Adds a synthetic OrgHD task with the video's own size, so original quality can be chosen
     * like any transcoding template.
     */
    public void addOrgHdTask(String url) {
        LiveTranscodingTaskListBean task = new LiveTranscodingTaskListBean();
        task.setTemplateId("OrgHD");
        task.setFileId(videoItem.getFileId());
        task.setParentFileId(videoItem.getParentFileId());
        task.setUrl(url);
        task.setTemplateWidth(videoItem.getWidth());
        task.setTemplateHeight(videoItem.getHeight());
        if (transcodingTasks == null) {
            transcodingTasks = new ArrayList<LiveTranscodingTaskListBean>();
        }
        transcodingTasks.add(task);
    }

    public void refreshPlayUrl() {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        boolean isOrgHD = NumberText.isOrgHd();
        // When original quality goes through the proxy, playUrl holds the local proxy address, so
        // the expiry is read from the proxy's upstream URL instead.
        String urlToCheck = proxyServer == null ? playUrl : (isOrgHD ? proxyServer.getPlayUrl() : playUrl);
        long expireTime = parseExpireTime(urlToCheck);
        if (expireTime <= 0) {
            return;
        }

        // 原画走代理且不允许刷新时，至多每10分钟回调一次
        if (isOrgHD && !allowRefresh() && Config.proxyEnabled) {
            if ((System.currentTimeMillis() > (lastRefreshTime + (1000 * 60 * 10)))) {
                lastRefreshTime = System.currentTimeMillis();
                onNeedRefresh();
            }
        }

        LogUtil.d("过期时间 当前/链接: %s/%s", TimeUtil.format(System.currentTimeMillis()), TimeUtil.format(expireTime));

        // 距过期不足10秒时才刷新
        if (System.currentTimeMillis() < expireTime - 10000) {
            return;
        }

        LogUtil.d("刷新链接...");

        if (isOrgHD) {
            // 原画
            ApiClient.get().getDownloadUrl(videoItem.getDriveId(), videoItem.getFileId(), new ApiClient.Callback<GetDownloadResp>() {
                @Override
                public void onError(HttpResponse<GetDownloadResp> res) {
                    super.onError(res);
                    ToastUtil.show("获取原画链接出错");
                }

                @Override
                public void onSuccess(HttpResponse<GetDownloadResp> res) {
                    super.onSuccess(res);
                    GetDownloadResp resp = res.getData();
                    String url = resp.getUrl();
                    LogUtil.d("原画改变链接:%s", url);
                    // With the proxy on, only the proxy's source is swapped, on a pool thread, and
                    // onUrlChanged is not called on this path.
                    if (Config.proxyEnabled) {
                        ThreadPool.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                String proxyUrl = startProxyAndGetUrl(url);
                                playUrl = proxyUrl;
                                videoItem.setPlayUrl(proxyUrl);
                                LogUtil.d("刷新OrgHD成功.");
                            }
                        });
                    } else {
                        playUrl = url;
                        videoItem.setPlayUrl(url);
                        onUrlChanged();
                    }
                }
            });
        } else {
            // 转码
            ApiClient.get().getPlayInfo(videoItem.getDriveId(), videoItem.getFileId(), new ApiCallback.Result<PlayInfoResp>() {
                @Override
                public void onError(HttpResponse<PlayInfoResp> res) {
                    super.onError(res);
                    ToastUtil.show("获取视频链接出错");
                }

                @Override
                public void onSuccess(HttpResponse<PlayInfoResp> res) {
                    super.onSuccess(res);
                    PlayInfoResp resp = res.getData();
                    // The list is replaced completely, so any OrgHD task added earlier by
                    // addOrgHdTask is dropped.
                    transcodingTasks = resp.getVideoPreviewPlayInfo().getLiveTranscodingTaskList();
                    playUrl = selectPlayUrl();
                    onUrlChanged();
                    LogUtil.d("刷新%s成功.", templateId);
                }
            });
        }
    }

    /**
     * If the layout has no progress view, progressBar stays null and progressEnabled is left as it
     * was.
     */
    public void initProgressBar() {
        progressBar = findViewById(R.id.sbVideoProgressIndicate);
        if (progressBar == null) {
            return;
        }
        progressEnabled = SettingsPrefs.isShowProgress();
        resetProgress();
    }

    public void initViews() {
        initProgressBar();
        ImmersiveUtil.apply(this);
    }

    /**
     * The bar uses a 0 to 100 percent scale that matches updateProgress.
     */
    public void resetProgress() {
        if (!progressEnabled) {
            return;
        }
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    public void dismissOverlay() {
        // Reuses the switch hook with false, so subclasses can tell dismissal apart from a real
        // player switch.
        onPlayerSwitch(false);
    }

    public boolean hasStartSkip() {
        // A skip time of 0 or no loaded setting means there is no intro skip; hasEndSkip follows
        // the same rule for the ending.
        return skipSetting != null && skipSetting.startSkipTimeSec > 0;
    }

    public boolean hasEndSkip() {
        return skipSetting != null && skipSetting.endSkipTimeSec > 0;
    }

    public void logVideoAssign(String text) {
        LogUtil.d("videoItem 在 %s 处赋值: shareCode:%s, shareFileId:%s", text, videoItem.getShareCode(), videoItem.getShareFileId());
    }

    /**
     * Runs only in skip mode 1. Settings are looked up by the first item's content hash but saved
     * under the current video's parent folder, and event 9 is posted so listeners reload them.
     */
    public void loadSkipSettings() {
        if (SettingsPrefs.getSkipMode() != 1) {
            return;
        }

        if (videoItems == null || videoItems.isEmpty()) {
            return;
        }

        final String contentHash = videoItems.get(0).getContentHash();
        if (contentHash == null) {
            return;
        }
        String userId = ApiCallback.getSession().getUserInfo().getPds_login_result().getUserId();
        SkipSettingApi.get().getSkipSetting(contentHash, userId, new ApiClient.Callback<PlaySkipSettingVo>() {
            @Override
            public void onError(HttpResponse<PlaySkipSettingVo> res) {
                super.onError(res);
            }

            @Override
            public void onSuccess(HttpResponse<PlaySkipSettingVo> res) {
                super.onSuccess(res);
                PlaySkipSettingVo vo = res.getData();
                if (vo == null) {
                    LogUtil.d("没有读取到跳过片头信息");
                } else {
                    SkipManager.save(videoItem.getParentFileId(), vo.getStartTime(), vo.getEndTime());
                    AppEventBus.post(9);
                }
            }
        });
    }

    /**
     * In fullscreen, keep-screen-on is turned off while the controls are visible and back on when
     * they are hidden. Outside fullscreen it is always on.
     */
    public void toggleControls(boolean visible) {
        if (visible) {
            showControls();
        } else {
            hideControls();
        }

        if (DisplayUtil.isFullScreenMode(this)) {
            setScreenAlwaysOn(!visible);
        } else {
            setScreenAlwaysOn(true);
        }
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    /**
     * Example: position 30000 and duration 120000 give progress 25. A position of 0 or less, a
     * position past the duration, or a duration of 0 or less is ignored without hiding the bar,
     * which avoids division by zero.
     */
    public void updateProgress(long position, long duration) {
        if (!progressEnabled) {
            hideProgress();
            return;
        }

        if (position > duration) {
            return;
        }
        if (position <= 0) {
            return;
        }
        if (duration <= 0) {
            return;
        }

        showProgress();

        double x1 = 1.0;
        progressBar.setProgress((int) (((double) (position / x1) / (double) duration) * 100));
    }

    public void setLockIcon(boolean locked) {
        if (lockIcon == null) {
            return;
        }

        lockIcon.setImageResource(locked ? R.drawable.icon_lock : R.drawable.icon_unlock);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * With no exit pending, the type-2 update dialog is shown when one is available. If anything
     * throws, the player mode is reset, and half the time an update dialog with no info is shown.
     */
    public void showExitDialog() {
        if (exitPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 5000);
        } else {
            try {
                if (DeviceUtil.hasUpdateInfo(2)) {
                    UpdateInfo info = DeviceUtil.getUpdateInfo(2);
                    if (info != null) {
                        new UpdateDialog(this, info).show();
                    }
                }
            } catch (Throwable ignore) {
                SettingsPrefs.resetPlayerMode();
                if (!randomChance()) {
                    return;
                }

                new UpdateDialog(this, null).show();
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogUtil.d("用户操作，重置屏保计时");

        // 用户操作重置定时器
        if (controller != null) {
            controller.resetTimer();
        }
    }

    /**
     * For shared playback, items are matched by name and the first match wins. Otherwise indexOf
     * uses VideoItem equality. Either way, -1 means not found.
     */
    public int indexOfItem(VideoItem vi) {
        // 分享，对比名称
        int analyzePos = -1;
        if (this.playShare) {
            for (int i = 0; i < this.videoItems.size(); i++) {
                VideoItem tempItem = this.videoItems.get(i);
                if (tempItem.getName().equals(vi.getName())) {
                    analyzePos = i;
                    break;
                }
            }
        } else {
            analyzePos = this.videoItems.indexOf(vi);
        }
        return analyzePos;
    }
}
