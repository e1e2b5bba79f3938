package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.ClickThrottle;
import androidx.base.DeviceUtil;
import androidx.base.DriveApi;
import androidx.base.HttpResponse;
import androidx.base.ItemSelectCallback;
import androidx.base.ListUtil;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.PageTracker;
import androidx.base.PathUtil;
import androidx.base.PlayUrlOption;
import androidx.base.PlayerSwitcher;
import androidx.base.ProxyConfig;
import androidx.base.SeekStepConfig;
import androidx.base.SettingsPrefs;
import androidx.base.ShareSaver;
import androidx.base.SkipSetting;
import androidx.base.SkipSettingStore;
import androidx.base.SubtitleUtil;
import androidx.base.TimeFormat;
import androidx.base.ToastUtil;
import androidx.base.VideoGestureHelper;
import org.greenrobot.eventbus.EventBus;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import org.greenrobot.eventbus.Subscribe;

import com.welsatra.cloudisk.gesture_video_ctrl.VideoGestureView;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.request.VideoUpdateRecordReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoUpdateRecordResp;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.dialog.ControlPadDialog;
import com.welsatra.cloudisk.tv.ui.dialog.VideoListDialog;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.ext.av1.Libgav1VideoRenderer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer;
import com.google.android.exoplayer2.ext.flac.LibflacAudioRenderer;
import com.google.android.exoplayer2.ext.opus.LibopusAudioRenderer;
import com.google.android.exoplayer2.ext.vp9.LibvpxVideoRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen ExoPlayer screen for TV. It handles remote keys and touch gestures, resumes from
 * saved progress, skips intros and outros, and saves progress locally and to the cloud. In share
 * mode it saves the file to the user's drive before playing it.
 */
public class DefaultVideoPlayerActivity extends AbstractVideoPlayerActivity {
    public TextView videoNameView;


    public TextView speedView;
    public TimeBar timeBar;
    public PlayerView playerView;
    public ImageView playPauseButton;

    public ExoPlayer player2;

    public ControlPadDialog controlPadDialog;

    public VideoListDialog videoListDialog;

    public SeekStepConfig seekStepHelper;
    /**
     * Both dialog openers check allow() first, so repeated key presses cannot stack several
     * control pads or video lists.
     */
    public ClickThrottle keyClickThrottle = new ClickThrottle(1, 500L);
    /**
     * 0 means no left/right hold is in progress. computeSeekStep sets it on the first key-down of
     * a hold and dispatchKeyEvent clears it on key-up.
     */
    public long keyPressStartMs = 0L;
    public int seekMultiplier = 1;

    public boolean isAlistPlay;

    @Override
    public void onBackPressed() {
        checkBackPress();
    }

    @Override
    public void onDestroy() {
        // releasePlayer saves progress while the player still exists, so it must run before the
        // player reference is lost.
        super.onDestroy();
        clearVideoListDialog();
        EventBus.getDefault().unregister(this);
        releasePlayer();
    }

    /**
     * In picture-in-picture the activity is paused but still visible, so playback and the handler
     * tasks are left running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 26 && isInPictureInPictureMode()) {
            return;
        }
        // Drops every pending handler task: clock, progress tick and periodic save. onResume
        // re-posts them.
        handler.removeCallbacksAndMessages(null);
        if (playerView != null) {
            player2.pause();
            playerView.showController();
        }
        LogUtil.d("--- onPause");
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPipMode,newConfig);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Skipped in picture-in-picture for the same reason as onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 26 && isInPictureInPictureMode()) {
            return;
        }
        handler.post(clockTask);
        if (player2 != null && !tailSkipPaused.get()) {
            handler.removeCallbacks(progressTickTask);
            scheduleProgressTick();
            if (SettingsPrefs.isSaveProgressEnabled()) {
                handler.removeCallbacks(progressSaveTask);
                scheduleSaveProgress(videoItem);
            }
        }
        LogUtil.d("--- onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // initPlayer returns early when a player exists, so a start after a stop keeps the same
        // instance.
        initPlayer();
        LogUtil.d("--- onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("--- onStop");
        stopped = true;
    }

    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT >= 26) {
            isInPictureInPictureMode();
        }
    }

    public boolean stopped = false;
    public boolean pendingRestore = false;
    private boolean recreatingPlayer = false;

    /**
     * A second back press within 3000 ms leaves. lastBackPressMs starts at 0, so the first press
     * always only shows the hint and records its time.
     */
    public final void checkBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressMs < 3000) {
            super.onBackPressed();
        } else {
            lastBackPressMs = now;
            ToastUtil.showMessage("再按一次返回键退出播放");
        }
    }

    public long lastBackPressMs = 0L;
    public long lastAdvanceMs = 0L;


    private void onBackClick(View v) {
        finish();
    }


    /**
     * controlsVisible is flipped in place and acts as the lock state. When true, gestures are off
     * and the on-screen controls are hidden.
     */
    private void onLockClick(View v) {
        setLockIcon(controlsVisible ^= true);
        player.setGestureEnabled(! controlsVisible);
        setControlsVisible(!controlsVisible);

    }




    private void onAirPlayClick(View v) {
        startAirPlay();
    }


    /**
     * Picture-in-picture needs API 26. The platform rejects an aspect ratio outside 1:2.39 to
     * 2.39:1, and the ratio here is taken from the current view size.
     */
    private void onPipClick(View v) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (!isInPictureInPictureMode()) {
                Rational aspectRatio = new Rational(playerView.getWidth(), playerView.getHeight());
                PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build();
                enterPictureInPictureMode(params);
            }

        } else {
            ToastUtil.show("暂不支持");
        }
    }


    private void onFileListClick(View v) {
        playerView.hideController();
        showVideoListDialog(false,true);
    }


    private void onMenuClick(View v) {
        playerView.hideController();
        showControlPad(true);
    }


    private void onPlayNextClick(View v) {
        playNext();
    }

    private void onPlayPrevClick(View v) {
        playPrevious();
    }


    /**
     * Reveals the lock, AirPlay, PiP and menu icons, which initViews starts hidden, then flips the
     * control visibility.
     */
    private void onShowControls(View ivShowMenu, View v) {
        lockIcon.setVisibility(View.VISIBLE);
        fullScreenIcon.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        ivShowMenu.setVisibility(View.VISIBLE);
        setControlsVisible(!controlsVisible);
    }


    /**
     * init() must set playerView before this runs, because most lookups go through it. The intent
     * supplies the item, the playlist flags and the subtitles. Loading starts at the end.
     */
    @Override
    public void initViews() {
        super.initViews();

        videoNameView = findViewById(R.id.videoName);

        findViewById(R.id.idBack).setOnClickListener((v) -> onBackClick(v));

        registerLoadService(playerView);
        speedView = findViewById(R.id.tvSpeed);
        timeBar = playerView.findViewById(R.id.exo_progress);
        // Default 5 s step. dispatchKeyEvent replaces it on every left/right press with the step
        // size times the hold multiplier.
        timeBar.setKeyTimeIncrement(5000L);

        playPauseButton = playerView.findViewById(R.id.ivPlayPause);
        timeText = findViewById(R.id.tvTime);

        lockIcon = playerView.findViewById(R.id.ivLock);
        lockIcon.setVisibility(View.GONE);
        lockIcon.setOnClickListener((v) -> onLockClick(v));

        fullScreenIcon = playerView.findViewById(R.id.ivAirPlay);
        fullScreenIcon.setVisibility(View.GONE);
        fullScreenIcon.setOnClickListener((v) -> onAirPlayClick(v));

        playIcon = playerView.findViewById(R.id.ivPip);

        playIcon.setVisibility(View.GONE);
        playIcon.setOnClickListener((v) -> onPipClick(v));


        playerView.findViewById(R.id.ivFileList).setOnClickListener((v) -> onFileListClick(v));


        playerView.findViewById(R.id.ivMenu).setOnClickListener((v) -> onMenuClick(v));

        playerView.findViewById(R.id.ivPlayNext).setOnClickListener((v) -> onPlayNextClick(v));
        playerView.findViewById(R.id.ivPlayPrev).setOnClickListener((v) -> onPlayPrevClick(v));

        View ivShowMenu = playerView.findViewById(R.id.ivShowMenu);
        ivShowMenu.setVisibility(View.GONE);
        playerView.setOnClickListener((v) -> onShowControls(ivShowMenu, v));

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            boolean isPlayList = bundle.getBoolean("isPlayList", false);
            this.isAlistPlay = bundle.getBoolean("isAlistPlay", false);
            this.videoItem = (VideoItem) bundle.getParcelable("videoItem");
            logVideoAssign("getParcelable");
            bundle.getBoolean("isHistoryPlay", false);
            ListUtil.checkList(videoItems = NumberText.buildPlaylist(isAlistPlay ? DeviceUtil.getPlaylist() : DeviceUtil.getPlaylist(), videoItem));

            // In list mode the first playlist entry is played instead of the passed item. Share
            // playback always keeps the passed item.
            if (isPlayList && !playShare) {
                videoItem = videoItems.get(0);
                logVideoAssign("列表播放");
            }

            subTitleItems = bundle.getParcelableArrayList("subTitleItems");
        }

        initGestures();


        playVideoItem(videoItem);
    }

    @Override
    public void dismissOverlay() {
        super.dismissOverlay();
    }

    @Override
    public boolean isPlaying() {
        if (player2 == null) {
            return false;
        }
        return player2.isPlaying();
    }

    /**
     * Does nothing when a player already exists. Otherwise it builds the player with the custom
     * renderers, the track preferences and a bandwidth meter that drives the speed label.
     */
    public final void initPlayer() {
        if (player2 != null) {
            return;
        }
        LogUtil.d("--- 初始化播放器...");
        DefaultBandwidthMeter bandwidthMeter = (new DefaultBandwidthMeter.Builder(this)).build();
        bandwidthMeter.addEventListener(this.handler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                // The meter reports bits per second, so dividing by 8 gives bytes. For example,
                // 8,000,000 bit/s becomes 1,000,000 B/s before formatting.
                String speedText = AspectRatioUtil.formatSize((long)AspectRatioUtil.divide(bitrate, 8.0D, 0));
                DefaultVideoPlayerActivity.this.setSpeedLabel(speedText + "/s");
            }
        });


        player2 = new ExoPlayer.Builder(getApplicationContext(), new CustomRenderersFactory(getApplicationContext())).setBandwidthMeter(bandwidthMeter).build();

        // Audio languages come from settings. Text prefers zh, then en, and also accepts tracks
        // with no language tag.
        DefaultTrackSelector.Parameters.Builder parametersBuilder = new DefaultTrackSelector.Parameters.Builder(getApplicationContext())
                .setPreferredAudioLanguages(SettingsPrefs.getAudioLanguages())
                .setPreferredTextLanguages("zh","en")
                .setSelectUndeterminedTextLanguage(true);

        player2.setTrackSelectionParameters(parametersBuilder.build());
        // Playback starts as soon as prepare() has buffered enough.
        player2.setPlayWhenReady(true);
        SubtitleUtil.initSubtitleView(playerView);
        playerView.requestFocus();

        playerView.setPlayer(player2);

        player2.addListener(new Player.Listener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                if (!isPlaying) {
                    playPauseButton.setImageResource(R.drawable.icon_play);
                } else {
                    playPauseButton.setImageResource(R.drawable.icon_pause);

                    // Once playback is running, the controller hides itself after 3 s.
                    playerView.setControllerShowTimeoutMs(3000);

                    playerView.hideController();
                }
            }


            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    case ExoPlayer.STATE_READY:
                        playPauseButton.setVisibility(View.VISIBLE);
                        hideSpeedView();

                        // 检查是否已恢复到上次播放位置
                        if (hasPlayed) {
                            hasPlayed = false;
                            exitPending = true;
                            lastSeekTime = System.currentTimeMillis();
                            // isInPictureInPictureMode needs API 24. The hint is not shown inside
                            // picture-in-picture.
                            if (Build.VERSION.SDK_INT >= 24) {
                                if (!isInPictureInPictureMode()) {
                                    ToastUtil.show("已恢复到上次观看位置,按[左键]键重头播放");
                                }
                            } else {
                                ToastUtil.show("已恢复到上次观看位置,按[左键]键重头播放");
                            }
                        }

                        // 首次就绪时的初始化
                        if (paused) {
                            paused = false;

                            NumberText.applyDisplayMode(playerView, DeviceUtil.getDisplayMode());

                            // 设置音轨和字幕
                            SkipSetting skipSettings = SkipSettingStore.getTrackSetting(videoItem.getParentFileId());
                            if (skipSettings != null) {
                                int audioTrackId = skipSettings.getAudioTrackId();
                                NumberText.selectTrack(player2, audioTrackId);

                                // A subtitle track id of -1 means subtitles were turned off for
                                // this folder.
                                if (skipSettings.getSubtitleTrackId() == -1) {
                                    NumberText.disableSubtitles(context, player2);
                                } else {
                                    NumberText.selectTrack(player2, skipSettings.getSubtitleTrackId());
                                }
                            }

                            // 启动追剧模式监听
                            if (tailSkipPaused.get()) {
                                LogUtil.d("监听追剧模式...");
                                tailSkipPaused.set(false);
                            }
                        }
                        return;

                    case ExoPlayer.STATE_BUFFERING:
                        playPauseButton.setVisibility(View.GONE);
                        showSpeedView();
                        return;

                    case ExoPlayer.STATE_ENDED:
                        // Progress is saved before playNext replaces videoItem.
                        saveProgress();
                        playNext();
                        return;
                }

            }


            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);

                switch (error.errorCode) {
                    // ERROR_CODE_IO_BAD_HTTP_STATUS. With original quality, the download link is
                    // treated as expired. Progress is saved and the item reloaded, which fetches a
                    // fresh link and resumes from the saved position.
                    case 2004:
                        // 检查是否是原画链接过期
                        if ("OrgHD".equals(SettingsPrefs.getPlayQuality())) {
                            LogUtil.d("原画链接过期");

                            // 保存当前进度
                            PathUtil.saveProgress(videoItem, player2.getDuration(), player2.getCurrentPosition());

                            // 重新播放
                            playVideoItem(videoItem);
                        }
                        break;

                    // Container-unsupported and decoder error codes.
                    case 3003:
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                        // 检查解码失败时的处理设置
                        if (SettingsPrefs.getDecodeErrorAction() == 1) {
                            PlayerSwitcher.switchToFallbackPlayer(DefaultVideoPlayerActivity.this, videoItem, subTitleItems);
                        } else {
                            ToastUtil.show("解码失败 你可以尝试切换到增强内核或者第三方播放器");
                        }
                        break;

                    // 音频错误
                    case 5001:
                    case 5002:
                        ToastUtil.show("音频解码失败，请尝试关闭数字音频输出 (直通)选项");
                        hideSpeedView();
                        return;

                    default:
                        hideSpeedView();
                        return;
                }
                hideSpeedView();
            }

            @Override
            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            }

            @Override
            public void onAudioSessionIdChanged(int i10) {
                Player.Listener.super.onAudioSessionIdChanged(i10);
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands commands) {
                Player.Listener.super.onAvailableCommandsChanged(commands);
            }

            @Override
            public void onCues(CueGroup cueGroup) {
                Player.Listener.super.onCues(cueGroup);
            }

            @Override
            public void onCues(List<Cue> list) {
                Player.Listener.super.onCues(list);
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onDeviceVolumeChanged(int i10, boolean z10) {
                Player.Listener.super.onDeviceVolumeChanged(i10, z10);
            }

            @Override
            public void onEvents(Player eventPlayer, Player.Events events) {
                Player.Listener.super.onEvents(eventPlayer, events);
            }

            @Override
            public void onIsLoadingChanged(boolean z10) {
                Player.Listener.super.onIsLoadingChanged(z10);
            }

            @Override
            public void onLoadingChanged(boolean z10) {
                Player.Listener.super.onLoadingChanged(z10);
            }

            @Override
            public void onMaxSeekToPreviousPositionChanged(long j10) {
                Player.Listener.super.onMaxSeekToPreviousPositionChanged(j10);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int i10) {
                Player.Listener.super.onMediaItemTransition(mediaItem, i10);
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Player.Listener.super.onMetadata(metadata);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean z10, int i10) {
                Player.Listener.super.onPlayWhenReadyChanged(z10, i10);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int i10) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(i10);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException playbackException) {
                Player.Listener.super.onPlayerErrorChanged(playbackException);
            }

            @Override
            public void onPlayerStateChanged(boolean z10, int i10) {
                Player.Listener.super.onPlayerStateChanged(z10, i10);
            }

            @Override
            public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
                Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
            }

            @Override
            public void onPositionDiscontinuity(int i10) {
                Player.Listener.super.onPositionDiscontinuity(i10);

            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i10) {
                Player.Listener.super.onPositionDiscontinuity(positionInfo, positionInfo2, i10);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onRepeatModeChanged(int i10) {
                Player.Listener.super.onRepeatModeChanged(i10);
            }

            @Override
            public void onSeekBackIncrementChanged(long j10) {
                Player.Listener.super.onSeekBackIncrementChanged(j10);
            }

            @Override
            public void onSeekForwardIncrementChanged(long j10) {
                Player.Listener.super.onSeekForwardIncrementChanged(j10);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean z10) {
                Player.Listener.super.onShuffleModeEnabledChanged(z10);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean z10) {
                Player.Listener.super.onSkipSilenceEnabledChanged(z10);
            }

            @Override
            public void onSurfaceSizeChanged(int i10, int i11) {
                Player.Listener.super.onSurfaceSizeChanged(i10, i11);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int i10) {
                Player.Listener.super.onTimelineChanged(timeline, i10);
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
                Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onVolumeChanged(float f10) {
                Player.Listener.super.onVolumeChanged(f10);
            }
        });

        // EventLogger is attached only in debug builds.
        if (App.isDebug()) {
            player2.addAnalyticsListener(new EventLogger());
        }
    }

    /**
     * Tap toggles play/pause. Long press switches to the long-press speed. Any single tap up
     * restores the normal speed and stores the brightness.
     */
    public final void initGestures() {
        player = new VideoGestureHelper(getApplicationContext(), getWindow(), playerView, (VideoGestureView) findViewById(R.id.videoGestureView));
        player.setInitialBrightness(SettingsPrefs.getBrightness());

        // The lambda reads the player2 field at call time, so after recreatePlayer it seeks the
        // new player.
        player.setSeekListener((positionMs) -> {
            player2.seekTo(positionMs);
        });

        player.setGestureListener(new VideoGestureHelper.GestureListener() {
            // 单击播放、暂停
            @Override
            public void onTap(MotionEvent event) {
                togglePlayPause();

            }

            @Override
            public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onDown(MotionEvent event) {
                super.onDown(event);
                // Duration and position are captured on every touch-down, so a drag seeks relative
                // to where playback is now.
                player.setDuration(player2.getDuration());
                player.setCurrentPosition(player2.getCurrentPosition());
                player.setBrightness(SettingsPrefs.getBrightness());

            }

            // 长按倍速播放
            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
                LogUtil.d("长按...");
                if (player2 != null) {
                    float longPressSpeed = SettingsPrefs.getLongPressSpeed();
                    player2.setPlaybackParameters(new PlaybackParameters(longPressSpeed));
                    player.showTip(longPressSpeed + "x速");
                }
            }

            @Override
            public void onSingleTapUp(MotionEvent event) {

                super.onSingleTapUp(event);
                LogUtil.d("长按取消");
                if (player2 != null) {
                    float speed = SettingsPrefs.getPlaySpeed();
                    player2.setPlaybackParameters(new PlaybackParameters(speed));
                }
                SettingsPrefs.setBrightness(player.getBrightness());
            }
        });
    }

    /**
     * Runs on key-down from dispatchKeyEvent. That method ignores the return value and still
     * passes the event to super.
     */
    public boolean handleKeyCode(int keyCode, KeyEvent event) {
        int scanCode = event.getScanCode();
        LogUtil.d("keyCode: %d, scanCode: %d", keyCode, scanCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                togglePlayPause();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                showControlPad(false);
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                openVideoList();
                return true;

            case KeyEvent.KEYCODE_MENU:
                showControlPad(false);
                return true;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPrevious();
                return true;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNext();
                return true;

            // Some remotes report no key code. Scan code 168 is treated as previous and 208 as
            // next.
            case KeyEvent.KEYCODE_UNKNOWN:
                if (scanCode == 168) {
                    playPrevious();
                }
                if (scanCode == 208) {
                    playNext();
                }
                return true;

            default:
                return true;
        }

    }

    public final void hideSpeedView() {
        speedView.setVisibility(View.GONE);
    }


    /**
     * Acts only while paused with a known duration. It seeks 1 s back and returns to the old
     * position 1 s later. Example: at 65000 ms it seeks to 64000, then back to 65000. Positions
     * under 1000 ms are left alone so the back seek cannot go negative.
     */
    @Override
    public void onNeedRefresh() {
        if (isActivityDestroyed(this) || this.player2 == null) {
            return;
        }
        if (player2.isPlaying() || player2.getDuration() <= 0L) {
            return;
        }
        LogUtil.d("Default video player skip pre ...");
        long time = player2.getCurrentPosition();
        if (time < 1000) {
            return;
        }
        player2.seekTo(time - 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroyed(DefaultVideoPlayerActivity.this)) {
                    return;
                }
                player2.seekTo(time);
            }
        }, 1000L);
    }


    /**
     * When bl is true, local progress is saved even if progress saving is off. Cloud sync still
     * follows its own setting.
     */
    @Override
    public void onPlayerSwitch(boolean bl) {
        if (!SettingsPrefs.isSaveProgressEnabled() && !bl) {
            return;
        }
        PathUtil.saveProgress(this.videoItem, this.player2.getDuration(), this.player2.getCurrentPosition());
        if (SettingsPrefs.isCloudSyncEnabled()) {
            saveWatchProgress(this.videoItem);
        }
    }

    /**
     * Each run of the task posts the next one, so a single call keeps it ticking every second
     * until it is removed from the handler.
     */
    public void scheduleProgressTick() {
        handler.postDelayed(progressTickTask, 1000L);
    }

    /**
     * Runs every 30 s. It saves only with a live player, a positive position, saving enabled and
     * tailSkipPaused clear. It reschedules itself even when the save is skipped.
     */
    public Runnable progressSaveTask = new Runnable() {
        @Override
        public void run() {
            if (DefaultVideoPlayerActivity.this.player2 != null && !DefaultVideoPlayerActivity.this.tailSkipPaused.get() && DefaultVideoPlayerActivity.this.player2.getCurrentPosition() > 0L && SettingsPrefs.isSaveProgressEnabled()) {
                PathUtil.saveProgress(DefaultVideoPlayerActivity.this.videoItem, DefaultVideoPlayerActivity.this.player2.getDuration(), DefaultVideoPlayerActivity.this.player2.getCurrentPosition());
                if (SettingsPrefs.isCloudSyncEnabled()) {
                    DefaultVideoPlayerActivity.this.saveWatchProgress(DefaultVideoPlayerActivity.this.videoItem);
                }
            }
            DefaultVideoPlayerActivity.this.scheduleSaveProgress(DefaultVideoPlayerActivity.this.videoItem);
        }
    };

    /**
     * Starts set, so no outro skip or periodic save happens before the first item is ready.
     */
    public AtomicBoolean tailSkipPaused = new AtomicBoolean(true);

    /**
     * Runs every second: the outro-skip check, then the progress update.
     */
    public Runnable progressTickTask = new Runnable() {
        @Override
        public void run() {
            if (DefaultVideoPlayerActivity.this.player2 != null && !DefaultVideoPlayerActivity.this.tailSkipPaused.get() && DefaultVideoPlayerActivity.this.player2.isPlaying() && DefaultVideoPlayerActivity.this.hasEndSkip()) {
                long currentSec = DefaultVideoPlayerActivity.this.player2.getCurrentPosition() / 1000L;
                long tailStartSec;
                // Guards short videos. Without it the tail start would be negative.
                if (DefaultVideoPlayerActivity.this.player2.getDuration() > DefaultVideoPlayerActivity.this.skipSetting.endSkipTimeSec * 1000L) {
                    // Example: 2700 s long with endSkipTimeSec 90 gives tailStartSec 2610. The
                    // warning shows at second 2605, and the skip fires once the position passes
                    // 2610.
                    tailStartSec = DefaultVideoPlayerActivity.this.player2.getDuration() / 1000L - DefaultVideoPlayerActivity.this.skipSetting.endSkipTimeSec;
                    // Whole seconds strictly between tail-6 and tail-4 match only tail-5, so the
                    // warning shows on one tick.
                    if (currentSec > tailStartSec - 6L && currentSec < tailStartSec - 4L) {
                        ToastUtil.show("追剧模式 即将跳过片尾");
                    }

                    if (currentSec > tailStartSec) {
                        // Set first so neither task acts on the old item while the next one loads.
                        // The next ready state clears it.
                        DefaultVideoPlayerActivity.this.tailSkipPaused.set(true);
                        LogUtil.d("跳集,暂停追剧监听和进度更新 currentPositionSec:%s, skipTailSec:%s, videoId:%s", new Object[]{TimeFormat.formatMs(currentSec * 1000L), TimeFormat.formatMs(tailStartSec * 1000L), DefaultVideoPlayerActivity.this.videoItem.getFileId()});
                        DefaultVideoPlayerActivity.this.handler.removeCallbacks(DefaultVideoPlayerActivity.this.progressTickTask);
                        DefaultVideoPlayerActivity.this.handler.removeCallbacks(DefaultVideoPlayerActivity.this.progressSaveTask);
                        // Must come before playNext, which replaces videoItem.
                        DefaultVideoPlayerActivity.this.saveProgress();
                        DefaultVideoPlayerActivity.this.playNext();
                        DefaultVideoPlayerActivity.this.resetProgress();
                    }
                }
            }

            // Runs on every tick whatever the skip checks decided. The removal above cancels only
            // pending posts, and this call starts the chain again.
            DefaultVideoPlayerActivity.this.updateProgress(DefaultVideoPlayerActivity.this.player2.getCurrentPosition(), DefaultVideoPlayerActivity.this.player2.getDuration());
            DefaultVideoPlayerActivity.this.scheduleProgressTick();
        }
    };

    /**
     * Only drops the reference. A dialog that is showing is not dismissed here.
     */
    public final synchronized void clearVideoListDialog() {
        if (this.videoListDialog == null) {
            return;
        }
        this.videoListDialog = null;
    }

    public final synchronized void showControlPad(boolean showProgressEnable) {
        if (!keyClickThrottle.allow()) {
            return;
        }
        // A 1 ms timeout plus hide keeps the controller from lingering behind the dialog.
        playerView.setControllerShowTimeoutMs(1);
        playerView.hideController();
        // The dialog gets the live player and lists, not copies made here.
        controlPadDialog = new ControlPadDialog(showProgressEnable, player2, playerView, videoItem, videoItems,subTitleItems,transcodingTasks);
        controlPadDialog.show(getSupportFragmentManager(), "bottomCtrlPadDialog");
    }

    public final synchronized void openVideoList() {
        openVideoListDialog(true);
    }

    public final synchronized void openVideoListDialog(boolean hideControllers) {
        showVideoListDialog(hideControllers,false);
    }

    public final synchronized void showVideoListDialog(boolean hideControllers, boolean showProgress) {
        if (!keyClickThrottle.allow()) {
            return;
        }
        if (hideControllers) {
            playerView.setControllerShowTimeoutMs(1);
            playerView.hideController();
        }
        videoListDialog = new VideoListDialog(videoItems, videoItem, showProgress, new ItemSelectCallback() {
            @Override
            public void onSelect(Object data) {
                // Saves the outgoing item before videoItem is replaced. The player is stopped
                // before the new item loads.
                saveProgress();
                videoItem = (VideoItem) data;
                logVideoAssign("openVideoListDialog");

                player2.stop();

                playVideoItem(videoItem);
            }
        });
        videoListDialog.setCompareById(playShare);
        // Not cancelable, so it closes only through its own actions.
        videoListDialog.setCancelable(false);
        videoListDialog.show(getSupportFragmentManager(), "videoListDialog");
    }

    public final void pausePlayback() {
        // A timeout of 0 keeps the controller visible until it is hidden explicitly.
        playerView.setControllerShowTimeoutMs(0);
        playerView.showController();
        player2.pause();
        showProgress();
    }

    /**
     * Resets hasPlayed for the new item. In share mode the file is first saved to the user's
     * drive. SaveTransferCallback then fetches the copy's info and calls fetchPlayInfo. Otherwise
     * play info is fetched directly.
     */
    public void playVideoItem(VideoItem vItem) {
        showLoading();
        hasPlayed = false;

        if (playShare) {
            ShareSaver.reset();
            CloudDiskItems.Items items = new CloudDiskItems.Items();
            items.setDrive_id(vItem.getDriveId());
            items.setFile_id(vItem.getShareFileId());
            LogUtil.d("vItem.setFile_id:%s", vItem.getShareFileId());
            items.setParent_file_id(vItem.getParentFileId());
            items.setName(vItem.getName());
            ShareSaver.saveToDrive(this.playShareParam, Arrays.asList(items), new SaveTransferCallback(this, vItem));
            return;
        }
        fetchPlayInfo(vItem);
    }

    public void fetchPlayInfo(VideoItem vItem) {
        DriveApi.getInstance().getPlayInfo(vItem.getDriveId(), vItem.getFileId(), new ApiCallback.ResultCallback<PlayInfoResp>() {
            @Override
            public void onError(HttpResponse<PlayInfoResp> response) {
                // On failure, an empty play info goes to the download-URL path, so playback can
                // still start from the original file.
                showSuccess();
                PlayInfoResp playInfoResp = new PlayInfoResp();
                playInfoResp.setVideoPreviewPlayInfo(new PlayInfoResp.VideoPreviewPlayInfoBean());
                fetchDownloadUrl(playInfoResp, vItem);
            }

            @Override
            public void onSuccess(HttpResponse<PlayInfoResp> response) {
                PlayInfoResp playInfoResp = response.body();
                transcodingTasks = playInfoResp.getVideoPreviewPlayInfo().getLiveTranscodingTaskList();
                // Original quality always plays from the download URL instead of a transcoded
                // stream.
                if ("OrgHD".equals(SettingsPrefs.getPlayQuality())) {
                    fetchDownloadUrl(playInfoResp, vItem);
                    return;
                }
                showSuccess();
                addOrgHdTask(null);
                setupPlayback(playInfoResp, vItem);
                scheduleReport();
            }
        });
    }

    /**
     * Play mode -1 ends and closes the screen. Mode 0 goes through the list and wraps. Mode 1
     * repeats the current item. Any other value only stops playback.
     */
    public final void playNext() {
        if (player2 != null && player2.isPlaying()) {
            player2.stop();
        }

        int playOrder = SettingsPrefs.getPlayMode();
        switch (playOrder) {
            case -1:
                ToastUtil.show("播放结束");
                finish();
                break;

            case 0:
                int currentIndex = indexOfItem(videoItem);
                LogUtil.d("videoItems:%d", videoItems.size());

                // If the current item is not in the list, nothing new is played.
                if (currentIndex != -1) {
                    int nextIndex = currentIndex + 1;
                    // Example: index 9 of 10 items clears the folder's saved progress and wraps to
                    // index 0.
                    if (nextIndex > videoItems.size() - 1) {
                        PathUtil.clearProgress(videoItem.getParentFileId());
                        nextIndex = 0;
                    }

                    videoItem = videoItems.get(nextIndex);
                    logVideoAssign("playNext");
                    playVideoItem(videoItem);
                }
                break;

            case 1:
                playVideoItem(videoItem);
                break;
        }
    }

    public final void fetchDownloadUrl(final PlayInfoResp playInfoResp, final VideoItem videoItem) {
        DriveApi.getInstance().getDownloadUrl(this.videoItem.getDriveId(), this.videoItem.getFileId(), new DriveApi.Callback<GetDownloadResp>() {
            @Override
            public void onError(HttpResponse<GetDownloadResp> response) {
                super.onError(response);
                showSuccess();
                ToastUtil.show("获取原画播放信息失败");
            }

            @Override
            public void onSuccess(HttpResponse<GetDownloadResp> response) {
                showSuccess();
                // A null player means the activity was released while the request was running, so
                // the result is dropped.
                if (player2 == null) {
                    return;
                }
                String url = response.body().getUrl();
                if (ProxyConfig.enabled) {
                    url = startProxyAndGetUrl(url);
                }

                videoItem.setUrl(url);
                playUrl = url;
                if (!TextUtils.isEmpty(url)) {
                    boolean orgUrlExist = false;


                    // Puts the original-quality URL into the existing OrgHD task, or adds one, so
                    // the quality list always offers it.
                    for (int i = 0; transcodingTasks != null && i < transcodingTasks.size(); i++) {
                        PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean task = transcodingTasks.get(i);

                        if ("OrgHD".equals(task.getTemplateId())) {
                            task.setUrl(url);
                            orgUrlExist = true;
                        }
                    }

                    if (!orgUrlExist) {
                        addOrgHdTask(url);
                    }

                    setupPlayback(playInfoResp, videoItem);
                    scheduleReport();

                } else {
                    // With no URL nothing is prepared and the spinner has already been dismissed.
                    ToastUtil.show("未找到播放链接");
                }
            }
        });
    }

    public final void playPrevious() {
        // Works only in sequential mode. Example: index 0 of 10 wraps to index 9.
        if (SettingsPrefs.getPlayMode() == 0) {
            int currentIndex = indexOfItem(videoItem);
            if (currentIndex != -1) {
                int newIndex = currentIndex - 1;
                if (newIndex < 0) {
                    newIndex = videoItems.size() - 1;
                }
                videoItem = videoItems.get(newIndex);
                logVideoAssign("playPrev");
                playVideoItem(videoItem);
            }
        }
    }

    /**
     * Computes the start position, optionally recreates the player, loads the URL and subtitles,
     * seeks, prepares, and starts the save and tick tasks.
     */
    public final void setupPlayback(PlayInfoResp playInfoResp, VideoItem item) {

        videoNameView.setText(item.getName());

        // Episode numbers (1-based list position) are set only for lists longer than 5.
        if (videoItems.size() > 5) {
            this.videoItem.setEpisode(indexOfItem(this.videoItem) + 1);
        }

        if (playInfoResp.getVideoPreviewPlayInfo().getMeta() != null) {
            item.setDuration(playInfoResp.getVideoPreviewPlayInfo().getMeta().getDuration());
        }

        try {
            this.playerView.hideController();
            long progressMs = PathUtil.getProgress(item);
            this.skipSetting = SkipSettingStore.getSkipSetting(this.videoItem.getParentFileId());
            long newProgressMs;
            Integer playMode = SettingsPrefs.getPlayMode();

            // Saved progress is used unless play mode is 1 (repeat). Durations are seconds and
            // progress is milliseconds.
            if (progressMs > 0L && playMode.intValue() != 1 && isRefreshEnabled()) {
                setPlayFromStart(false);
                double maxProgressMs;
                if (this.skipSetting != null && this.skipSetting.endSkipTimeSec > 0L) {
                    maxProgressMs = this.videoItem.getDuration() - this.skipSetting.endSkipTimeSec;
                } else {
                    maxProgressMs = this.videoItem.getDuration();
                }
                // Near the end, the resume point is pulled back. Example: duration 1500 s with
                // endSkip 60 gives max 1440. Any saved value ≥ 1437000 ms resumes at 1410000. The
                // cast truncates fractional seconds before the ×1000.
                if (progressMs >= (maxProgressMs - 3.0D) * 1000.0D) {
                    newProgressMs = (long) (maxProgressMs - 30.0D) * 1000L;
                } else {
                    newProgressMs = progressMs;
                }
                this.hasPlayed = true;
            } else if (progressMs == -1L || progressMs == 0L) {
                this.hasPlayed = false;

                if (hasStartSkip()) {
                    long skipStartMs = this.skipSetting.startSkipTimeSec;

                    newProgressMs = skipStartMs * 1000L;

                    ToastUtil.show(String.format("追剧模式跳过片头(%s)", TimeFormat.formatSec(skipStartMs)));
                } else {
                    newProgressMs = 0L;
                    if (this.skipSetting == null)
                        loadSkipSettings();
                }
            } else {
                newProgressMs = 0L;
            }


            // Must run before setMediaItem, because recreatePlayer releases the current instance.
            if (SettingsPrefs.isResetPlayerEnabled())
                recreatePlayer();

            String LinkAddress = selectPlayUrl();

            LogUtil.d("播放链接:%s", LinkAddress);

            // This return leaves the whole method, so no seek, prepare, task scheduling, refresh
            // or event happens.
            if (TextUtils.isEmpty(LinkAddress)) {
                return;
            }

            // 创建媒体项
            MediaItem mediaItem = new MediaItem.Builder().setUri(LinkAddress).build();

            player2.setMediaItem(mediaItem);

            // Subtitle order: a match among the passed subtitles, then the drive's transcoded
            // subtitles, then, if auto search is on, the same folder (own drive) or the passed
            // list (share). Source types 0 and 3 record which source was used.
            SubTitleItem bestSubtitle = SubtitleUtil.findSubtitle(this.videoItem, subTitleItems);
            if (bestSubtitle != null) {
                SubtitleUtil.loadSubtitle(player2,bestSubtitle);
            } else {
                // 直接加载阿里云字幕
                List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean> subtitleTasks = playInfoResp.getVideoPreviewPlayInfo().getLiveTranscodingSubtitleTaskList();
                if (subtitleTasks != null && !subtitleTasks.isEmpty())
                {
                    SubTitleItem bestSub = SubtitleUtil.pickSubtitle(subtitleTasks);
                    SubtitleUtil.loadSubtitle(player2,bestSub);
                } else
                if (SettingsPrefs.isAutoSubtitleEnabled()) {
                    // 在云盘同目录中搜索字幕
                    if (!playShare) {
                        DriveApi.getInstance().listFiles(this.videoItem.getDriveId(), this.videoItem.getParentFileId(), new DriveApi.Callback<CloudDiskItems>() {
                            @Override
                            public void onError(HttpResponse<CloudDiskItems> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onSuccess(HttpResponse<CloudDiskItems> response) {
                                super.onSuccess(response);
                                CloudDiskItems cloudItems = response.body();
                                if (cloudItems != null && cloudItems.getItems() != null && !cloudItems.getItems().isEmpty()) {
                                    ArrayList<SubTitleItem> subtitles = SubtitleUtil.toSubtitleItems(cloudItems.getItems(), videoItem);
                                    SubTitleItem matched = SubtitleUtil.matchSubtitle(videoItem, subtitles);
                                    if (matched != null) {
                                        matched.setType(0);
                                        SubtitleUtil.loadSubtitle(player2, matched);
                                        PathUtil.saveSubtitle(videoItem, matched);
                                    }
                                }
                            }
                        });
                    } else {
                        SubTitleItem matched = SubtitleUtil.matchSubtitle(this.videoItem, subTitleItems);
                        if (matched != null) {
                            matched.setType(3);
                            SubtitleUtil.loadSubtitle(player2, matched);
                            PathUtil.saveSubtitle(this.videoItem, matched);
                        }
                    }
                }
            }

            SubtitleUtil.applySubtitleStyle(playerView);

            float playbackSpeed = SettingsPrefs.getPlaySpeed();
            if (playbackSpeed != 1.0) {
                player2.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
            }

            // Seeks before prepare() so loading starts at the resume point rather than at 0.
            player2.seekTo(newProgressMs);
            player2.prepare();
            // Read on the first ready state to restore the saved audio and subtitle tracks.
            this.paused = true; // 标记首次就绪时恢复音轨和字幕

            if (SettingsPrefs.isSaveProgressEnabled()) {
                dismissOverlay();
                handler.removeCallbacks(progressSaveTask);
                scheduleSaveProgress(this.videoItem);
            } else {
                handler.removeCallbacks(progressSaveTask);
            }

            scheduleProgressTick();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        scheduleRefresh();

        AppEventBus.post(new AppEventBus(6, item));
    }

    public final void replayCurrent() {
        dismissOverlay();
        playVideoItem(videoItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_video_player;
    }

    @Override
    public void onUrlChanged() {
        if (this.player2 == null)
            return;
        long curPosMs = this.player2.getCurrentPosition();
        // Swaps only the URI and keeps the position, for example after a proxy or quality change.
        MediaItem modifiedMediaItem = player2.getCurrentMediaItem().buildUpon().setUri(Uri.parse(this.playUrl)).build();

        this.player2.setMediaItem(modifiedMediaItem, curPosMs);
        this.player2.prepare();
    }

    public final void saveWatchProgress(VideoItem vItem) {
        if (this.player2 == null) {
            return;
        }
        // Captured before the request, so the callback records the position at send time.
        final long posMs = this.player2.getCurrentPosition();
        // Zero or unknown duration or position is not sent to the cloud.
        if (vItem.getDuration() <= 0.0D || posMs <= 0L) {
            LogUtil.d("当前视频进度不正常，跳过云进度保存");
            return;
        }
        final VideoItem item = vItem;
        VideoUpdateRecordReq request = new VideoUpdateRecordReq();
        request.setDriveId(vItem.getDriveId());
        request.setDuration(vItem.getDuration());
        request.setFileId(vItem.getFileId());
        // The cursor is in seconds with 4 decimals. Example: 12345 ms becomes 12.345.
        request.setPlayCursor(AspectRatioUtil.divide(posMs, 1000.0D, 4));
        DriveApi.getInstance().updateVideoRecord(request, new DriveApi.Callback<VideoUpdateRecordResp>() {
            @Override
            public void onError(HttpResponse<VideoUpdateRecordResp> response) {
                super.onError(response);
                LogUtil.d("更新云进度出错 : %s", response.body());
            }

            @Override
            public void onSuccess(HttpResponse<VideoUpdateRecordResp> response) {
                super.onSuccess(response);
                item.setProgress(AspectRatioUtil.divide(posMs, item.getDuration() * 1000.0D, 2));
                LogUtil.d("默认内核更新云进度: %s", TimeFormat.formatMs(posMs));
            }
        });
    }

    /**
     * Order matters: cancel the tasks, save while player2 is still live (saveProgress reads it),
     * release, null the field, then detach the view.
     */
    public void releasePlayer() {
        if (player2 == null) {
            return;
        }
        LogUtil.d("--- releasePlayer");

        if (progressSaveTask != null) {
            handler.removeCallbacks(progressSaveTask);
        }
        if (progressTickTask != null) {
            handler.removeCallbacks(progressTickTask);
        }

        if (!recreatingPlayer) {
            saveProgress();
        }

        player2.pause();
        player2.release();
        player2 = null;

        playerView.setPlayer(null);
        playerView.getAdViewGroup().removeAllViews();
    }

    

    /**
     * initPlayer reapplies listeners and track parameters, because the old instance's settings go
     * with it.
     */
    public final void recreatePlayer() {
        LogUtil.d("--- 重置播放器");
        recreatingPlayer = true;
        releasePlayer();
        recreatingPlayer = false;
        initPlayer();
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object data = event.data;
        int eventId = event.type;

        LogUtil.d("消息:%d", eventId);

        if (eventId == 9) {
            // Non-null data labels the hint as tracking mode. Null labels it automatic.
            String trackName = (data != null) ? "追剧模式 " : "自动";
            this.skipSetting = SkipSettingStore.getSkipSetting(this.videoItem.getParentFileId());

            if (hasStartSkip()) {
                if (this.player2 != null) {
                    long currentSeconds = this.player2.getCurrentPosition() / 1000L;
                    // Jumps past the intro only if playback has not reached it yet.
                    if (currentSeconds < this.skipSetting.startSkipTimeSec) {
                        this.player2.seekTo(this.skipSetting.startSkipTimeSec * 1000L);
                        ToastUtil.show(String.format(trackName + "跳过片头 %s", new Object[]{TimeFormat.formatSec(this.skipSetting.startSkipTimeSec)}));
                    }
                }
            }
        } else if (eventId == 12) {
            openVideoList();
        } else if (eventId == 22) {
            showControlPad(false);
        } else if (event.type == 16) {
            // 显示
            playerView.setControllerShowTimeoutMs(3000);
        } else if (eventId == 20) {
            PlayUrlOption urlPair = (PlayUrlOption)data;
            // The proxy is used only when both the proxy-play option and the proxy are on.
            // Otherwise the proxy is stopped and the raw URL played.
            if (NumberText.isProxyPlayEnabled() && ProxyConfig.enabled) {
                this.playUrl = startProxyAndGetUrl(urlPair.getUrl());
            } else {
                stopProxyServer();
                this.playUrl = urlPair.getUrl();
            }
            // The position is kept across the URL switch.
            long curPosMs = this.player2.getCurrentPosition();
            MediaItem modifiedMediaItem = this.player2.getCurrentMediaItem().buildUpon().setUri(Uri.parse(this.playUrl)).build();
            this.player2.setMediaItem(modifiedMediaItem, curPosMs);
            this.player2.prepare();
            ToastUtil.showFormat("已切换到%s", new Object[]{urlPair.getName()});
        } else if (eventId == 21) {
            player2.play();
        } else if (eventId == 21) {
            player2.play();
        } else if (eventId == 30) {
            switchPlayer();
        } else if (eventId == 33) {
            replayCurrent();
        } else if (eventId == 45) {
            setProgressEnabled( (Boolean) data);
        } else if (eventId == 109) {
            finish();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // LEFT within 4 s of the resume hint restarts from the intro-skip point, or from 0, and
        // consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && this.exitPending && System.currentTimeMillis() - this.lastSeekTime < 4000L) {
            long startPositionMs = hasStartSkip() ? (this.skipSetting.startSkipTimeSec * 1000L) : 0L;
            this.player2.seekTo(startPositionMs);
            this.player2.play();
            ToastUtil.show("已确定重新播放视频");
            this.exitPending = false;
            return true;
        }

        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            playerView.showController();
            playerView.requestFocus();
            // While held, a timeout of 0 keeps the controller up. The step is stepMs times the
            // hold multiplier. Example: stepMs 10000 with a 350 ms hold gives 30 s per repeat.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                playerView.setControllerShowTimeoutMs(0);
                this.seekMultiplier = computeSeekStep();
                this.timeBar.setKeyTimeIncrement(this.seekStepHelper.getStepMs() * this.seekMultiplier);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                playerView.setControllerShowTimeoutMs(3000);
                this.keyPressStartMs = 0L;
                // The next key-down sets a time increment again.
                this.timeBar.setKeyTimeIncrement(this.seekStepHelper.getStepMs());
            }
        }

        // Key-downs also reach handleKeyCode. The event then still goes to super, so the
        // controller's time bar sees it too.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            handleKeyCode(keyCode, event);
        }
        return super.dispatchKeyEvent(event);
    }

    // 按住方向键越久，快进/快退步长倍数越大，不超过上限
    public final int computeSeekStep() {
        long now = System.currentTimeMillis();
        if (this.keyPressStartMs == 0L) {
            this.keyPressStartMs = now;
        }

        int step = (int) ((now - this.keyPressStartMs) / 100L);
        if (step == 0) {
            step = 1;
        }

        return (step > this.seekStepHelper.getMaxMultiplier()) ? this.seekStepHelper.getMaxMultiplier() : step;
    }

    /**
     * Requires a live player2. Callers check or order around this.
     */
    public void saveProgress() {
        if (!SettingsPrefs.isSaveProgressEnabled()) {
            return;
        }
        PathUtil.saveFinalProgress(this.videoItem, this.player2.getDuration(), this.player2.getCurrentPosition(),true);
        if (SettingsPrefs.isCloudSyncEnabled()) {
            saveWatchProgress(this.videoItem);
        }
    }

    /**
     * Always 30 s. vItem is not used.
     */
    public void scheduleSaveProgress(VideoItem vItem) {
        handler.postDelayed(progressSaveTask, 30000L);
    }

    public final void setSpeedLabel(String text) {
        speedView.setText(text);
    }

    public final void showSpeedView() {
        speedView.setVisibility(View.VISIBLE);
    }

    /**
     * The optional time and progress views are null-checked. Missing ones are skipped.
     */
    public final void setControlsVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;

        playerView.findViewById(R.id.ivPlayPause).setVisibility(visibility);
        playerView.findViewById(R.id.ivShowMenu).setVisibility(visibility);

        // 视频时间（当前时间，总时间）及进度条
        View positionView = playerView.findViewById(R.id.exo_position);
        if (positionView != null)
            positionView.setVisibility(visibility);
        View placeholderView = playerView.findViewById(R.id.exo_progress_placeholder);
        if (placeholderView != null)
            placeholderView.setVisibility(visibility);
        View durationView = playerView.findViewById(R.id.exo_duration);
        if (durationView != null)
            durationView.setVisibility(visibility);

        View progressView = findViewById(R.id.exo_progress);
        if (progressView != null)
            progressView.setVisibility(visibility);
    }

    public final void togglePlayPause() {
        playPauseButton.setVisibility(View.VISIBLE);
        // Requires player2. Pausing keeps the controller up (timeout 0) and shows the clock.
        // Resuming hides it after 3 s.
        if (player2.isPlaying()) {
            // 暂停
            playPauseButton.setImageResource(R.drawable.icon_play);
            pausePlayback();
            timeText.setVisibility(View.VISIBLE);
            clockShowTime = System.currentTimeMillis();
            toggleControls(true);
        } else {
            // 播放
            playPauseButton.setImageResource(R.drawable.icon_pause);
            playerView.setControllerShowTimeoutMs(3000);
            playerView.hideController();
            player2.play();
            toggleControls(false);
        }
    }


    @Override
    public void init() {
        super.init();
        PageTracker.enter(1005);
        EventBus.getDefault().register(this);
        // Must come before initViews, which reads playerView throughout.
        this.playerView = findViewById(R.id.exo_player);
        initViews();

        // Assigned after initViews. Left/right key handling reads it.
        this.seekStepHelper = NumberText.getSeekStepConfig();
    }

    /**
     * ExoPlayer gives each track to the first renderer in list order that supports it, so the
     * order of add() calls decides which decoder wins.
     */
    public class CustomRenderersFactory extends DefaultRenderersFactory {

        public CustomRenderersFactory(Context context) {
            super(context);
            setExtensionRendererMode(SettingsPrefs.getExtensionRendererMode());
            }

        @Override
        public void buildAudioRenderers(
                Context context,
                int extensionRendererMode,
                MediaCodecSelector mediaCodecSelector,
                boolean enableDecoderFallback,
                AudioSink audioSink,
                Handler eventHandler,
                AudioRendererEventListener eventListener,
                ArrayList<Renderer> out) {
            // 数字直通
            if (SettingsPrefs.getAudioOutputMode().intValue() == 1) {
                AudioCapabilities audioCapabilities = AudioCapabilities.getCapabilities(getApplicationContext());
                DefaultAudioSink mAudioSink = new DefaultAudioSink.Builder()
                        .setAudioCapabilities(audioCapabilities)
                        .build();

                MediaCodecAudioRenderer mMediaCodecAudioRenderer = new MediaCodecAudioRenderer(context,
                        mediaCodecSelector, eventHandler, eventListener, mAudioSink);
                out.add(mMediaCodecAudioRenderer);
            } else if (SettingsPrefs.getAudioOutputMode().intValue() == 2) {
                AudioCapabilities mAudioCapabilities = new AudioCapabilities(new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
                        12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28}, 8);

                DefaultAudioSink mAudioSink = new DefaultAudioSink.Builder()
                        .setAudioCapabilities(mAudioCapabilities)
                        .build();

                MediaCodecAudioRenderer mMediaCodecAudioRenderer = new MediaCodecAudioRenderer(context,
                        mediaCodecSelector, eventHandler, eventListener, mAudioSink);
                mMediaCodecAudioRenderer.getPositionUs();


                out.add(mMediaCodecAudioRenderer);
            }

            // These extension renderers use their own default sinks and come before the stock ones
            // added by super.
            out.add(new FfmpegAudioRenderer());
            out.add(new LibflacAudioRenderer());
            out.add(new LibopusAudioRenderer());
            super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, audioSink, eventHandler, eventListener, out);


        }

        @Nullable
        @Override
        public AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
            return super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams, enableOffload);
        }


        @Override
        public void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
            // Stock video renderers come first. The extra MediaCodec, AV1 and VP9 renderers are
            // used only for formats the stock ones decline. 50 is the dropped-frame count that
            // triggers a report.
            super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);

            MediaCodecVideoRenderer mCodecVideoRenderer = new MediaCodecVideoRenderer(context, mediaCodecSelector, allowedVideoJoiningTimeMs, eventHandler, eventListener, 50) {
                @Override
                public List<MediaCodecInfo> getDecoderInfos(MediaCodecSelector mediaCodecSelector, Format format, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {

                    List<MediaCodecInfo> decoderInfos = super.getDecoderInfos(mediaCodecSelector, format, requiresSecureDecoder);

                    format.sampleMimeType.equals("video/dolby-vision");

                    return decoderInfos;
                }
            };
            out.add(mCodecVideoRenderer);

            out.add(new Libgav1VideoRenderer(allowedVideoJoiningTimeMs, eventHandler, eventListener, 50));
            out.add(new LibvpxVideoRenderer(allowedVideoJoiningTimeMs));

        }
    }

}
