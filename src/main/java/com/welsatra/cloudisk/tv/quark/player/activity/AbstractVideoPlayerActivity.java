/*
 * Base activity for the player screens. It holds the current video, playlist, video sources and
 * subtitles, and gives subclasses shared helpers. Sources are collected with addVideoSource, one
 * is picked with selectVideoUrl, and proxyUrl passes the chosen URL through the s50 instance kept
 * in proxyServer. The handler runs the clock, idle, timeout and prompt-reset runnables. The sz0
 * control pad is built when playback pauses and released when it resumes, stops or is destroyed.
 * launchPlayerByType hands the video to another player screen, chosen by disk type and setting,
 * then finishes this one.
 */
package com.welsatra.cloudisk.tv.quark.player.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.base.bf1;
import androidx.base.co0;
import androidx.base.dz0;
import androidx.base.SettingsPrefs;
import androidx.base.hq;
import androidx.base.LogUtil;
import androidx.base.iq0;
import androidx.base.ToastUtil;
import androidx.base.l2;
import androidx.base.UserManager;
import androidx.base.s50;
import androidx.base.sz0;
import androidx.base.t0;
import androidx.base.DeviceUtil;
import androidx.base.vj1;
import androidx.base.y9;
import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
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

    /**
     * Created lazily by startProxyServer and cleared only inside the runnable queued by
     * stopProxyServer, so it stays non-null until that runnable has run.
     */
    public s50 proxyServer = null;

    public vj1 player;

    public TextView clockView;
    public boolean isClockHappening = false;
    public long clockStartTime = 0L;
    public boolean isPausePlaying = false;
    public boolean hasShown = false;
    public boolean mIsShowingPrompt = false;
    public ArrayList<VideoItem> playlist;
    public VideoItem videoItem;
    public String videoUrl;
    public String qualityName;
    public ImageView lockIv = null;
    public ImageView unlockIv = null;
    public ImageView excIv = null;
    public boolean progressBarVisible = false;
    public boolean progressEnable = false;
    public boolean enableLockButton = true;
    public long lastActionTime = 0L;
    public long lastIdleTime = 0L;
    public sz0 playerControlPadder = null;
    /**
     * Each addVideoSource call appends one entry with no duplicate check, and selectVideoUrl reads
     * the list. It is null until the first add.
     */
    public List<iq0.a.d> sourceList;
    public ArrayList<SubTitleItem> subtitleList;
    public SeekBar progressBar = null;

    public final boolean isBlocked() {
        return UserManager.a();
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; every runnable in this class is posted through it.
     */
    public final Handler handler = new Handler();

    public boolean randomBoolean() {
        Random random = new Random();
        // 0,1 随机数
        return random.nextInt(2) == 1;
    }

    // 时钟实时读取系统时间
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Ticks once a second by reposting itself on handler, and clockView must be set before it is
     * first posted. isClockHappening marks the on-the-hour display, which skips the 5-second hide
     * below.
     */
    public final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {

            Date date = new Date();
            // 设置格式
            String str = simpleDateFormat.format(date);
            clockView.setText(str);

            // In HH:mm:ss format this suffix appears only in the second when minutes and seconds
            // are both zero, e.g. 14:00:00. So the clock appears at the top of each hour and
            // clockStartTime restarts from that tick.
            if (str.endsWith("00:00")) {
                // 显示30秒再隐藏
                clockView.setVisibility(View.VISIBLE);
                clockStartTime = System.currentTimeMillis();
                isClockHappening = true;
            }

            if (isClockHappening) {
                // 到达或超过30秒，隐藏时钟
                long time = System.currentTimeMillis();
                // The hourly display lasts until more than 31000 ms have passed: shown at
                // 14:00:00, it is hidden on the first tick after 14:00:31.
                if (time - clockStartTime > 31000) {
                    clockView.setVisibility(View.GONE);
                    isClockHappening = false;
                }
            } else {
                // 停留5秒后消失
                if (clockView.getVisibility() == View.VISIBLE) {
                    long time = System.currentTimeMillis();
                    if (time - clockStartTime > 5000) {
                        clockView.setVisibility(View.GONE);
                    }
                }
            }


            // Reposting at the end keeps the one-second cycle going until clockRunnable is removed
            // from handler.
            handler.postDelayed(this, 1000);
        }
    };

    public final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoItem == null) {
                return;
            }
            FlacKey.t();
            videoItem.getPath();
        }
    };

    public Runnable mIdleTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Pausing builds the control pad and playing releases it. When hq.e(this) is true the screen
     * is kept on only while playing; otherwise it is kept on in both states.
     */
    public void onPauseChanged(boolean paused) {
        if (paused) {
            initControlPad();
        } else {
            releaseControlPad();
        }
        if (hq.e(this)) {
            setScreenAlwaysOn(!paused);
        } else {
            setScreenAlwaysOn(true);
        }
    }

    public void showLoadingDialog() {
        // videoItem must be non-null here. The dialog is built from the video name and the
        // videoUrl field, so selectVideoUrl should have run first.
        co0.p(videoItem.getShareId(), videoItem.getFileId(), new co0.h() {
            @Override
            public void a(String url) {
                y9 loadingDialog = new y9(AbstractVideoPlayerActivity.this, videoItem.getName(), videoUrl);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Errors from d() during cancel are only printed, so they do not escape
                        // the cancel listener.
                        try {
                            loadingDialog.d();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                loadingDialog.show();
            }
        });
    }

    public void playNextVideo() {
        // Only acts when SettingsPrefs.L() returns 1, and then selects the first playlist entry. A null or
        // empty playlist is ignored.
        if (SettingsPrefs.L() == 1) {
            if (playlist != null && !playlist.isEmpty()) {
                playlist.get(0).select();
            }
        }
    }

    /**
     * Does nothing while progress is disabled; otherwise progressBar must already be found. The
     * bar is set to 0 on a 0–100 scale, which updateVideoProgress relies on.
     */
    public void resetProgress() {
        if (!progressEnable) {
            return;
        }
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    public void hideControlPad() {
        onControlPadVisibilityChanged(false);
    }

    public void updateLockIcon(boolean hasLock) {
        if (lockIv == null) {
            return;
        }
        lockIv.setImageResource(hasLock ? R.drawable.icon_lock : R.drawable.icon_unlock);
    }

    public void setEnableLockButton(boolean enableLockButton) {
        this.enableLockButton = enableLockButton;
    }

    public void setEnableProgressBar(boolean enableProgressBar) {
        this.progressEnable = enableProgressBar;
    }

    public void updateVideoProgress(long currentProgress, long totalPosition) {

        if (!progressEnable) {
            hideProgressBar();
            return;
        }

        // Zero or negative values, or a position past the end, leave the bar as it is, so calls
        // made before the duration is known change nothing.
        if (currentProgress > totalPosition || currentProgress <= 0 || totalPosition <= 0) {
            return;
        }

        showProgressBar();
        // Example: 30000 of 120000 gives 0.25 * 100 = 25. The int cast truncates, so 40000 of
        // 120000 gives 33.
        progressBar.setProgress((int) ((double) currentProgress / 1d / (double) totalPosition * 100d));
    }

    public void showPlayerPrompt() {
        if (isBlocked()) return;
        // While hasShown is set, the call only schedules clearing it after 5 seconds so that a
        // later call can reach the prompt; each such call posts another reset.
        if (hasShown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasShown = false;
                }
            }, 5000);
            return;
        }

        // Any Throwable from the prompt lookup or the dialog is caught here, so it does not
        // propagate to the caller.
        try {
            if (DeviceUtil.l(2)) {
                t0 item = DeviceUtil.j(2);
                if (item != null) {
                    new dz0(AbstractVideoPlayerActivity.this, item).show();
                }
            }
        } catch (Throwable e) {
            SettingsPrefs.h0();
            randomBoolean();
        }

    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the instance, configures it with url and position and calls
     * z(Integer.MAX_VALUE); an IOException is only logged and proxyServer stays set. Later calls
     * reuse that instance and queue the reconfiguration through l2.f().a.
     */
    public void startProxyServer(final String url, final long position) {
        if (proxyServer == null) {
            proxyServer = new s50();
            proxyServer.E(url, position);
            proxyServer.L(2);
            try {
                proxyServer.z(Integer.MAX_VALUE);
            } catch (IOException e) {
                LogUtil.e("start server error", e);
            }
        } else {
            l2.f().a(new Runnable() {
                @Override
                public void run() {
                    proxyServer.E(url, position);
                    proxyServer.L(2);
                }
            });
        }
    }

    public void postIdleTask() {
        // Each call adds another pending mIdleTask 10 s out; earlier ones are not removed.
        handler.postDelayed(mIdleTask, 10000);
    }

    public void initControlPad() {
        // Builds a pad only when none exists, binding it to this window and handler and giving it
        // the current video, so videoItem should be set before the first pause.
        if (playerControlPadder == null) {
            playerControlPadder = new sz0(this, getWindow(), handler);
            playerControlPadder.f(videoItem);
            playerControlPadder.e(true);
            playerControlPadder.d();
        }
    }

    public void stopProxyServer() {
        // Shutdown and clearing happen inside the queued runnable, so until it runs proxyServer
        // still refers to the old instance, and startProxyServer would reconfigure that one.
        if (proxyServer != null) {
            l2.f().a(new Runnable() {
                @Override
                public void run() {
                    proxyServer.B();
                    proxyServer = null;
                }
            });
        }
    }

    public void releaseControlPad() {
        // Calls h() before dropping the reference; once the field is null, repeated calls do
        // nothing.
        if (playerControlPadder != null) {
            playerControlPadder.h();
            playerControlPadder = null;
        }
    }

    public void launchPlayer() {
        launchPlayerByType(true);
    }

    public void launchPlayerByType(boolean fullScreen) {
        // type is unboxed by the == 1 checks, so SettingsPrefs.P() must not return null.
        Integer type = SettingsPrefs.P();

        // The launching intent must carry extras, since videoItem is put into them. Type 1 maps to
        // argument 2 and any other type maps to 1.
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelable("videoItem", videoItem);

        onControlPadVisibilityChanged(true);

        int diskType = DiskManager.getCurrentUser().getDiskType();
        // Disk types 1 and 2 choose different co0 entries; any other type launches nothing but
        // still finishes this activity.
        switch (diskType) {
            case 1:
                if (fullScreen) {
                    if (type == 1) {
                        SettingsPrefs.h1(2);
                    } else {
                        SettingsPrefs.h1(1);
                    }
                    co0.C(this, bundle);
                } else {
                    if (type == 1) {
                        co0.D(this, bundle, 2);
                    } else {
                        co0.D(this, bundle, 1);
                    }
                }
                break;
            case 2:
                if (fullScreen) {
                    if (type == 1) {
                        // Type 1 is rejected for disk type 2 in full screen: a toast is shown and
                        // the method returns before finish, so this screen stays open.
                        ToastUtil.show("夸克暂不支持增强内核");
                        return;
                    } else {
                        SettingsPrefs.h1(1);
                        co0.E(this, bundle);
                    }
                } else {
                    if (type == 1) {
                        co0.F(this, bundle, 2);
                    } else {
                        co0.F(this, bundle, 1);
                    }
                }
                break;
            default:
                break;
        }
        finish();
    }

    public void confirmPlayEndExit(bf1.e listener) {
        // Shows a confirmation with an empty title and exit and cancel buttons; the caller's
        // listener handles the choice.
        new bf1(this, "",
                "全剧播放结束,是否重头播放退出?", "退出", "取消", listener
        ).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void onControlPadVisibilityChanged(boolean visible) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenAlwaysOn(true);
    }

    @Override
    public void init() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending idle tasks, releases the player when one exists, then stops the proxy
        // and the control pad.
        handler.removeCallbacks(mIdleTask);
        if (player != null) {
            player.I();
        }
        stopProxyServer();
        releaseControlPad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pad is released when the screen stops; a later onPauseChanged(true) builds a new
        // one.
        releaseControlPad();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // 重置屏保
        LogUtil.d("用户操作，重置屏保计时");
        // The local copy keeps the null check and the d() call on the same reference; d() is also
        // the last step of initControlPad.
        sz0 playerControlPadder = this.playerControlPadder;
        if (playerControlPadder != null) {
            playerControlPadder.d();
        }

    }

    public void addVideoSource(VideoItem video) {
        // Each call appends one source labelled OrgHD that carries the video's file id, path, URL,
        // headers and cookie; sourceList is created on first use.
        iq0.a.d source = new iq0.a.d();
        source.e("OrgHD");
        if (video == null) {
            video = new VideoItem();
            video.setFileId(video.getFileId());
            video.setPath(video.getPath());
            video.setExtra(null);
        }
        source.c(video.getFileId());
        source.d(video.getPath());
        source.f(new iq0.a.d.a_2());
        source.b().d(video.getUrl());
        source.b().e(video.getHeaders());
        source.b().c(video.getCookie());

        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }

        sourceList.add(source);

    }

    public String proxyUrl(String url) {
        // Uses the video size as the position argument, so videoItem must be set. It returns
        // whatever H() reports for the instance that startProxyServer created or reused.
        startProxyServer(url, videoItem.getSize());
        return getProxyAddress();
    }

    public void resetTimeout() {
        // Removing first keeps only one timeout pending. The delay is 5000 ms in debug builds and
        // 300000 ms (5 minutes) otherwise.
        handler.removeCallbacks(mTimeoutRunnable);
        handler.postDelayed(mTimeoutRunnable, App.isDebug() ? 5000 : 300000);
    }

    public String selectVideoUrl() {
        // 自动匹配畫質
        String preferQuality = SettingsPrefs.getVideoQuality();
        // co0.k must return a source, since its name and URL are read at once. The chosen name is
        // also kept in qualityName and passed to DeviceUtil.
        iq0.a.d quality = co0.k(sourceList, preferQuality);
        LogUtil.d("播放画质：%s", quality.a());
        DeviceUtil.setCurrentTemplate(quality.a());
        qualityName = quality.a();
        return videoUrl = quality.b().b();
    }

    public String getProxyAddress() {
        if (proxyServer != null) {
            return proxyServer.H();
        }
        return null;
    }

    public void hideProgressBar() {
        if (progressBar == null) return;
        progressBar.setVisibility(View.GONE);
    }

    public void findProgressBar() {
        progressBar = findViewById(R.id.sbVideoProgressIndicate);
        // If the layout lacks the bar, the method returns with progressBar null and progressEnable
        // unchanged; otherwise the enable flag is reloaded from settings and the bar is reset.
        if (progressBar == null) return;
        progressEnable = SettingsPrefs.f0();
        resetProgress();
    }

    public void refreshProgressBar() {
        findProgressBar();
    }

    public boolean getEnableLockButton() {
        return enableLockButton;
    }
}
