package com.welsatra.cloudisk.tv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.base.a1;
import androidx.base.ci0;
import androidx.base.co0;
import androidx.base.d81;
import org.greenrobot.eventbus.EventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.ExternalPlayer;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.jh1;
import androidx.base.jq;
import androidx.base.m01;
import androidx.base.PlaySettingUtil;
import androidx.base.mi;
import androidx.base.qx0;
import androidx.base.DeviceUtil;
import androidx.base.u20;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import androidx.base.vj1;
import androidx.base.SubtitleUtil;
import androidx.base.x0;
import androidx.base.UserTracker;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.PathUtil;

import com.welsatra.cloudisk.gesture_video_ctrl.VideoGestureView;
import com.welsatra.cloudisk.tv.aliyun.request.VideoUpdateReq;
import com.welsatra.cloudisk.tv.aliyun.response.GetFileDownloadUrlResp;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.dialog.ControlPadDialog;
import com.welsatra.cloudisk.tv.ui.dialog.VideoListDialog;
import com.welsatra.cloudisk.tv.ui.fragment.CloudDiskFragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Tracks;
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
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放Activity
 */
public class DefaultVideoPlayerActivity extends AbstractVideoPlayerActivity {
    public ci0 throttle = new ci0(1, 500L);

    public boolean alistPlay;
    public PlayerView playerView;
    public TextView videoNameView;
    public TextView speedView;
    public TimeBar progressBar;
    public ImageView playPauseButton;
    public ExoPlayer player4;
    public List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> transcodingTasks;
    public VideoListDialog videoListDialog;
    public ControlPadDialog controlPadDialog;
    public m01 keyConfig;
    // 按键开始时间，用于计算步进值
    public long playStartTime = 0;
    // 按键步进值 = 按键配置的步进值 * 随时间增长的因子
    public int keyStepMultiplier = 1;

    public boolean skipEndPending = false;   // 就绪后启动片尾检测
    public boolean restartPending = false;    // 等待重新开始播放确定, 起播后保留4s等待确认
    public boolean startSkipPending = false; // 断点续播时, 就绪后进入重新播放确认
    public long restartTime = 0;
    public long lastBackPressTime = 0;
    public jh1 skipSegment = null;
    public long resumePositionMs = 0;

    @Override
    public void init() {
        UserTracker.reportActivity(1005);
        // 注册事件通知
        EventBus.getDefault().register(this);

        keyConfig = co0.w();
        playerView = (PlayerView) findViewById(R.id.exo_player);
        initViews();
    }

    public final void initViews() {
        videoNameView = (TextView) findViewById(R.id.videoName);
        findViewById(R.id.idBack).setOnClickListener(this::onBackClicked);
        // 在初始化player前绑定
        registerLoadService(playerView);
        speedView = (TextView) findViewById(R.id.tvSpeed);
        progressBar = playerView.findViewById(R.id.exo_progress);
        progressBar.setKeyTimeIncrement(5_000);
        playPauseButton = playerView.findViewById(R.id.ivPlayPause);
        timeView = (TextView) findViewById(R.id.tvTime);
        final View showCtrlPadBtn = playerView.findViewById(R.id.ivShowMenu);
        showCtrlPadBtn.setVisibility(View.GONE);
        showCtrlPadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.hideController();
                showControlPad(true);
            }
        });
        playerView.setOnClickListener(v -> {
            showCtrlPadBtn.setVisibility(View.VISIBLE);
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            // 是否从列表快速播放
            boolean isPlaylistPlay = bundle.getBoolean("isPlayList", false);
            alistPlay = bundle.getBoolean("isAlistPlay", false);
            currentVideo = bundle.getParcelable("videoItem");
            // 通过特定条件查找相关的文件列表
            boolean isHistoryPlay = bundle.getBoolean("isHistoryPlay", false);
            videoList = alistPlay ? DeviceUtil.getPlayList() :
                    isHistoryPlay ? DeviceUtil.getPlayList() : CloudDiskFragment.currentItems();
            videoList = co0.c(videoList, currentVideo);
            d81.f(videoList);
            if (isPlaylistPlay) {
                currentVideo = videoList.get(0);
            }
            subTitleList = bundle.getParcelableArrayList("subTitleItems");
        }
        // 手势控制
        initGestures();
    }

    public final void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        // 速度显示
        bandwidthMeter.addEventListener(handler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitsPerSecond) {
                String size = AspectRatioUtil.formatSize((long) AspectRatioUtil.divide(bitsPerSecond, 8.0, 0));
                setSpeedText(size + "/s");
                LogUtil.d("速度:%s", size);
            }
        });

        // 缓存策略 (以下配置未传入播放器)
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                  5 * 60 * 1000,
                  10 * 60 * 1000,
                2500, 5000
                ).setTargetBufferBytes(
                  C.LENGTH_UNSET
                ).setPrioritizeTimeOverSizeThresholds(
                  false
                ).build();

        DataSource.Factory httpDataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36 Edg/106.0.1370.47");
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(getApplicationContext()).
                setDataSourceFactory(httpDataSourceFactory);

        player4 = new ExoPlayer.Builder(getApplicationContext(), new PlayerRenderersFactory(
                getApplicationContext()))
                .setBandwidthMeter(bandwidthMeter)
                .build();

        DefaultTrackSelector.Parameters.Builder paramBuilder = new DefaultTrackSelector.Parameters.Builder(
                getApplicationContext()).setPreferredAudioLanguages(
                "en", "zh").setPreferredTextLanguages("zh", "en")
                .setSelectUndeterminedTextLanguage(true);
        player4.setTrackSelectionParameters(paramBuilder.build());

        SubtitleUtil.applyStyle(playerView);
        playerView.requestFocus();
        playerView.setPlayer(player4);
        player4.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                if (!isPlaying) {
                    playPauseButton.setImageResource(R.drawable.icon_play);
                } else {
                    playPauseButton.setImageResource(R.drawable.icon_pause);
                    playerView.setControllerShowTimeoutMs(3000);
                    playerView.hideController();
                }
            }

            @Override
            public void onPlaybackStateChanged(@Player.State int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    case ExoPlayer.STATE_READY:
                        playPauseButton.setVisibility(View.VISIBLE);
                        hideSpeedView();
                        if (startSkipPending) {
                            startSkipPending = false;
                            restartPending = true;
                            restartTime = System.currentTimeMillis();
                        }
                        if (skipEndPending) {
                            skipEndPending = false;
                            handler.postDelayed(skipChecker, 1000L);
                        }
                        co0.L(playerView, DeviceUtil.i());
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        // 自动显示隐藏状态框
                        playPauseButton.setVisibility(View.GONE);
                        showSpeedView();
                        break;
                    case ExoPlayer.STATE_ENDED:
                        playNextItem();
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                switch (error.errorCode) {
                    case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                        // 原画链接过期时重新获取
                        if ("OrgHD".equals(SettingsPrefs.getVideoQuality())) {
                            LogUtil.d("原画链接过期");
                            fetchOriginalUrl();
                        }
                        break;
                    case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                    case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                        ToastUtil.show("音频解码失败，请尝试关闭数字音频输出 (直通)选项");
                        break;
                    case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                    case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                    case PlaybackException.ERROR_CODE_DECODING_FAILED:
                    case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                    case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                        int videoPlayer = SettingsPrefs.getThirdPlayerStrategy();
                        if (videoPlayer == 1) {
                            ExternalPlayer.c(DefaultVideoPlayerActivity.this,
                                    currentVideo, subTitleList);
                        }
                        break;
                    default:
                        break;
                }
                hideSpeedView();
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }
        });
        if (App.f()) {
            EventLogger eventLog = new EventLogger();
            player4.addAnalyticsListener(eventLog);
        }
    }

    public final void initGestures() {
        player = new vj1(getApplicationContext(), getWindow(),
                playerView, (VideoGestureView) findViewById(R.id.videoGestureView));
        player.O(new vj1.e() {
            @Override
            public void a(MotionEvent e) {
                // 播放暂停事件
                togglePlayPause();
            }

            @Override
            public void b(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                super.b(e1, e2, distanceX, distanceY);
                long duration = player4.getDuration();
                // 播放器未释放
                if (null != player4) {
                    long seekPosition = player.F(duration);
                    if (seekPosition > 0L) {
                        String currentTime = mi.a(seekPosition);
                        String totalTime = mi.a(duration);
                        String timeText = String.format("%s / %s", currentTime, totalTime);
                        player.P(timeText);
                    }
                }
            }

            @Override
            public void onDown(MotionEvent e) {
                super.onDown(e);
                // 播放进度百分比
                float percent = AspectRatioUtil.divide(player4.getCurrentPosition(), player4.getDuration(), 2);
                if (percent > 0) {
                    player.L((int) (percent * 100));
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                LogUtil.d("长按...");
                if (null != player4) {
                    player4.setPlaybackParameters(new PlaybackParameters(3));
                }
            }

            @Override
            public void onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                LogUtil.d("长按取消");
                if (null != player4) {
                    player4.setPlaybackParameters(
                            new PlaybackParameters(SettingsPrefs.getSpeedRate()));
                }
            }
        });
    }

    private void onBackClicked(View view) {
        // 不手动释放播放器, 由监听器"onStop"处理
        finish();
    }

    public class PlayerRenderersFactory extends DefaultRenderersFactory {
        public PlayerRenderersFactory(Context context) {
            super(context);
            // 扩展解码器模式由设置决定
            setExtensionRendererMode(SettingsPrefs.l());
        }

        @Override
        public void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, AudioSink audioSink, Handler eventHandler, AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
            switch (SettingsPrefs.c()) {
                case 1:
                    // 音频直通: 自动
                    Context appCtx = getApplicationContext();
                    AudioCapabilities audioCapabilities = AudioCapabilities.getCapabilities(appCtx);
                    AudioSink sinkDirect = new DefaultAudioSink.Builder().
                            setAudioCapabilities(audioCapabilities).build();
                    MediaCodecAudioRenderer audioRenderer = new MediaCodecAudioRenderer(context, mediaCodecSelector,
                            eventHandler, eventListener, sinkDirect);
                    out.add(audioRenderer);
                    break;
                case 2:
                    // 音频直通: 手动
                    AudioCapabilities audioCap2 = new AudioCapabilities(new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
                            13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28}, 8);
                    final AudioSink sinkDirect2 = new DefaultAudioSink.Builder().
                            setAudioCapabilities(audioCap2).build();
                    MediaCodecAudioRenderer audioRenderer2 = new MediaCodecAudioRenderer(context, mediaCodecSelector,
                            eventHandler, eventListener, sinkDirect2);
                    audioRenderer2.getPositionUs();
                    out.add(audioRenderer2);
                    break;
                default:
                    break;
            }
            out.add(new FfmpegAudioRenderer());
            out.add(new LibflacAudioRenderer());
            out.add(new LibvpxVideoRenderer(50L));
            out.add(new LibopusAudioRenderer());
            super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector,
                    enableDecoderFallback, audioSink, eventHandler, eventListener, out);
        }

        @Nullable
        @Override
        public AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
            return super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams, enableOffload);
        }

        @Override
        public void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
            super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
            MediaCodecVideoRenderer videoRenderer = new MediaCodecVideoRenderer(context,
                    mediaCodecSelector,
                    allowedVideoJoiningTimeMs,
                    eventHandler, eventListener,
                    50) {
                @Override
                public List<MediaCodecInfo> getDecoderInfos(MediaCodecSelector mediaCodecSelector, Format format, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
                    final List<MediaCodecInfo> decoderInfos = super.getDecoderInfos(mediaCodecSelector, format, requiresSecureDecoder);
                    format.sampleMimeType.equals("video/dolby-vision");
                    return decoderInfos;
                }
            };
            out.add(videoRenderer);
            LibvpxVideoRenderer libvpxVideoRenderer = new LibvpxVideoRenderer(allowedVideoJoiningTimeMs);
            Libgav1VideoRenderer libgav1VideoRenderer = new Libgav1VideoRenderer(
                    allowedVideoJoiningTimeMs, eventHandler, eventListener,
                    50);
            out.add(libgav1VideoRenderer);
            out.add(libvpxVideoRenderer);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 初始播放器
        initPlayer();
        playItem(currentVideo);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(clockTicker);
        // The progress report and the outro check dropped in onPause start again while an item plays.
        if (player4 != null && !skipEndPending) {
            if (SettingsPrefs.isSaveHistory()) {
                handler.removeCallbacks(progressReporter);
                schedulePositionReport(currentVideo);
            }
            handler.removeCallbacks(skipChecker);
            scheduleSkipCheck();
        }
        if (null != playerView) {
            playerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        if (null != playerView) {
            playerView.onPause();
            player4.pause();
            // 重新显示隐藏的进度条
            playerView.showController();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissControlPad();
        dismissVideoList();
        // 取消事件注册
        EventBus.getDefault().unregister(this);
        DeviceUtil.setPlayList(null);
        releasePlayer();
    }

    public final synchronized void dismissVideoList() {
        if (null == videoListDialog) {
            return;
        }
        videoListDialog = null;
    }

    public final synchronized void dismissControlPad() {
        if (null == controlPadDialog) {
            return;
        }
        controlPadDialog.dismiss();
        controlPadDialog = null;
    }

    public final synchronized void showControlPad(boolean show) {
        if (!throttle.a()) {
            return;
        }
        playerView.setControllerShowTimeoutMs(1);
        playerView.hideController();
        controlPadDialog = new ControlPadDialog(show, player4, playerView,
                currentVideo, videoList, subTitleList, transcodingTasks);
        controlPadDialog.show(getSupportFragmentManager(), "bottomCtrlPadDialog");
    }

    public final synchronized void showVideoList() {
        if (!throttle.a()) {
            return;
        }
        // 快速隐藏播放器控件
        playerView.setControllerShowTimeoutMs(1);
        playerView.hideController();
        videoListDialog = new VideoListDialog(videoList, currentVideo, new jq() {
            @Override
            public void a(Object object) {
                VideoItem item = (VideoItem) object;
                currentVideo = item;
                playItem(item);
            }
        });
        videoListDialog.setCancelable(false);
        videoListDialog.show(getSupportFragmentManager(), "videoListDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(gb event) {
        Object obj = event.b;
        int what = event.a;
        LogUtil.d("消息:%d", what);
        if (what == 9) {
            // 追剧模式: 跳过片头
            skipSegment = PlaySettingUtil.getSkipRecord(currentVideo.i());
            if (null != skipSegment && player4 != null) {
                long playCursor = player4.getCurrentPosition() / 1000;
                if (playCursor < skipSegment.startSkipTimeSec) {
                    player4.seekTo(skipSegment.startSkipTimeSec * 1000L);
                    ToastUtil.show(String.format("追剧模式 跳过片头:%s",
                            mi.c(skipSegment.startSkipTimeSec)));
                }
            }
        }
        if (what == 12) {
            // 显示自定义视频列表
            showVideoList();
        }
        if (what == 16) {
            playerView.setControllerShowTimeoutMs(3000);
        }
    }

    /**
     * 处理遥控器按键
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        int scanCode = event.getScanCode();
        LogUtil.d("keyCode: %d, scanCode: %d", keyCode, scanCode);
        switch (keyCode) {
            case 0: // 未知键码, 按扫描码处理
                // 上一个视频
                if (scanCode == 168) {
                    playPreviousItem();
                }
                // 下一个视频
                if (scanCode == 208) {
                    playNextItem();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP: // 19
                showControlPad(false);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: // 20
                showVideoList();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER: // 23
            case KeyEvent.KEYCODE_ENTER: // 66
            case 85:// 多媒体播放，暂停
                togglePlayPause();
                break;
            case 87:// 下一个
                playNextItem();
                break;
            case 88:// 上一个
                playPreviousItem();
                break;
            case KeyEvent.KEYCODE_MENU:
                showControlPad(false);
                break;
            default:
                break;
        }
        return true;
    }

    public final void onPlayInfoLoaded(qx0<PlayInfoResp> response, VideoItem item) {
        if (null == player4) {
            return;
        }
        // 播放链接加载
        videoNameView.setText(item.g());
        if (videoList.size() > 5) {
            currentVideo.D(videoList.indexOf(currentVideo) + 1);
        }
        PlayInfoResp resp = response.a();
        transcodingTasks = resp.getVideoPreviewPlayInfo().getLiveTranscodingTaskList();
        if (resp.getVideoPreviewPlayInfo().getMeta() != null) {
            item.y(resp.getVideoPreviewPlayInfo().getMeta().getDuration());
        }
        // 就绪后重新启动片尾检测
        skipEndPending = true;
        // 移除片尾检测
        handler.removeCallbacks(skipChecker);
        String playUrl = resolvePlayUrl(currentVideo, transcodingTasks);
        LogUtil.d("播放链接:%s", playUrl);
        MediaItem mediaItem = new MediaItem.Builder().setUri(playUrl).build();
        // 加载字幕
        SubTitleItem subTitle = SubtitleUtil.m(currentVideo, subTitleList);
        if (null != subTitle) {
            SubtitleUtil.C(player4, subTitle);
        } else {
            List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean> subtitleTaskList =
                    resp.getVideoPreviewPlayInfo().getLiveTranscodingSubtitleTaskList();
            if (null != subtitleTaskList && !subtitleTaskList.isEmpty()) {
                subTitle = SubtitleUtil.v(subtitleTaskList);
                SubtitleUtil.C(player4, subTitle);
            } else {
                if (SettingsPrefs.isAutoSubtitle()) {
                    subTitle = SubtitleUtil.k(currentVideo, subTitleList);
                    if (null != subTitle) {
                        subTitle.v(0);
                        SubtitleUtil.C(player4, subTitle);
                        PathUtil.saveSubtitleFor(currentVideo, subTitle);
                    }
                }
            }
        }
        SubtitleUtil.x(playerView);
        // 查找上一次播放进度
        long resume = PathUtil.getProgress(currentVideo);
        // 跳过片头
        skipSegment = PlaySettingUtil.getSkipRecord(currentVideo.i());
        // 播放模式
        Integer playMode = SettingsPrefs.getPlayMode();
        long startPositionMs = 0;
        if (resume > 0 && playMode.intValue() != 1) {
            if (resume > 5000) {
                // 提前5s处继续播放
                resume -= 5000;
            }
            double duration = currentVideo.c();
            // 接近结尾时不续播
            double notFinished = (duration - 30);
            double resumeSec = resume/ 1.0 / 1000;
            if (resumeSec < notFinished) {
                startPositionMs = resume;
            }
            // 就绪后可确认重新播放
            startSkipPending = true;
        } else if (resume == -1 || resume == 0) {
            if (null != skipSegment) {
                startPositionMs = 1000L * skipSegment.startSkipTimeSec;
                ToastUtil.show(String.format("追剧模式跳过片头(%s)",
                        mi.c(skipSegment.startSkipTimeSec)));
            }
        }
        player4.setMediaItem(mediaItem, startPositionMs);
        player4.setPlaybackParameters(new PlaybackParameters(SettingsPrefs.getSpeedRate()));
        player4.prepare();
        player4.setPlayWhenReady(true);
        if (SettingsPrefs.isSaveHistory()) {
            // 更新进度
            PathUtil.saveProgress(currentVideo, player4.getDuration(), player4.getCurrentPosition());
            // 清理后台的播放进度记录事件
            handler.removeCallbacks(progressReporter);
            // 延迟后启动播放进度记录
            schedulePositionReport(currentVideo);
        }
        gb.c(new gb(6, item));
    }

    public Runnable progressReporter = new Runnable() {
        @Override
        public void run() {
            if (null != player4) {
                PathUtil.saveProgress(currentVideo, player4.getDuration(), player4.getCurrentPosition());
            }
            schedulePositionReport(currentVideo);
        }
    };

    public Runnable skipChecker = new Runnable() {
        @Override
        public void run() {
            if (player4 != null && player4.isPlaying()) {
                if (skipSegment != null) {
                    long playCursor = player4.getCurrentPosition() / 1000;
                    long duration = player4.getDuration();
                    if (duration > skipSegment.endSkipTimeSec * 1000L) {
                        long endCursor = (player4.getDuration() / 1000) - skipSegment.endSkipTimeSec;
                        if (playCursor > (endCursor - 6) && playCursor < (endCursor - 4)) {
                            ToastUtil.show("追剧模式 即将跳过片尾");
                        }
                        if (playCursor > endCursor) {
                            // 下次就绪时重新启动检测
                            skipEndPending = true;
                            // 移除片尾检测
                            handler.removeCallbacks(skipChecker);
                            // 跳过片尾, 播放下一集
                            playNextItem();
                        }
                    }
                }
            }
            scheduleSkipCheck();
        }
    };

    public void schedulePositionReport(VideoItem item) {
        handler.postDelayed(progressReporter, 30_000);
    }

    public void scheduleSkipCheck() {
        handler.postDelayed(skipChecker, 1000L);
    }

    /**
     * 上报播放进度
     */
    public final void reportPlayProgress(VideoItem item) {
        if (null == player4) {
            return;
        }
        VideoUpdateReq req = new VideoUpdateReq();
        req.setDriveId(item.b());
        req.setDuration(item.c());
        req.setFileId(item.e());
        req.setPlayCursor(AspectRatioUtil.divide(player4.getCurrentPosition(), 1000.0, 4));
        a1.h().C(req, new a1.s<String>() {
            @Override
            public void a(qx0<String> response) {
                super.a(response);
            }

            @Override
            public void b(qx0<String> response) {
                super.b(response);
                gb.a(7);
            }
        });
    }

    public final void playNextItem() {
        Integer playMode = SettingsPrefs.getPlayMode();
        switch (playMode) {
            case 0:
                // 列表循环
                int currentVideoIndex = videoList.indexOf(currentVideo);
                LogUtil.d("videoItems:%d", videoList.size());
                // 避免找不到item时触发异常
                if (currentVideoIndex != -1) {
                    int nextIndex = currentVideoIndex + 1;
                    if (nextIndex > videoList.size() - 1) {
                        PathUtil.deleteByParentFileId(currentVideo.i());
                        nextIndex = 0;
                    }
                    currentVideo = videoList.get(nextIndex);
                    playItem(currentVideo);
                }
                break;
            case 1:
                // 单循环
                playItem(currentVideo);
                break;
            case -1:
                // 播放结束
                ToastUtil.show("播放结束");
                finish();
                break;
            default:
                break;
        }
    }

    public final void playPreviousItem() {
        Integer playMode = SettingsPrefs.getPlayMode();
        switch (playMode) {
            case 0:
                int currentVideoIndex = videoList.indexOf(currentVideo);
                // 避免找不到item时触发异常
                if (currentVideoIndex != -1) {
                    // 循环播放列表
                    int nextIndex = currentVideoIndex - 1;
                    if (nextIndex < 0) {
                        nextIndex = videoList.size() - 1;
                    }
                    currentVideo = videoList.get(nextIndex);
                    playItem(currentVideo);
                }
                break;
            default:
                break;
        }
    }

    public final void playItem(VideoItem item) {
        if (alistPlay) {
            playAlistItem(item);
            return;
        }
        showLoading();
        playerView.hideController();
        if (player4.isPlaying()) {
            player4.stop();
        }
        startSkipPending = false;
        a1.h().s(item.e(), new a1.s<PlayInfoResp>() {
            @Override
            public void a(qx0<PlayInfoResp> response) {
                // 没能拉取到播放信息, 退出当前播放界面
                ToastUtil.show("未找到播放信息");
                showSuccess();
                finish();
            }

            @Override
            public void b(qx0<PlayInfoResp> response) {
                showSuccess();
                onPlayInfoLoaded(response, item);
                schedulePlayRecord();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_video_player;
    }

    public final void fetchOriginalUrl() {
        VideoItem item = currentVideo;
        if (null == item) {
            return;
        }
        LogUtil.d("获取原画链接...");
        a1.h().n(
                currentVideo.e(), new a1.s<GetFileDownloadUrlResp>() {
                    @Override
                    public void a(qx0<GetFileDownloadUrlResp> response) {
                        super.a(response);
                        // 没能拉取到播放信息, 退出当前播放界面
                        ToastUtil.show("未找到播放信息");
                        showSuccess();
                        finish();
                    }

                    @Override
                    public void b(qx0<GetFileDownloadUrlResp> response) {
                        super.b(response);
                        String origin = response.a().getUrl();
                        if (!TextUtils.isEmpty(origin)) {
                            currentVideo.S(origin);
                            LogUtil.d("获取原画链接为:%s", origin);
                            playItem(currentVideo);
                            return;
                        }
                        ToastUtil.show("未找到播放链接");
                    }
                });
    }

    /**
     * 添加原画选项并按设置的画质返回播放链接
     */
    public final String resolvePlayUrl(VideoItem item, List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> tasks) {
        PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean orgTask =
                new PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean();
        orgTask.setTemplateId("OrgHD");
        orgTask.setFileId(currentVideo.e());
        orgTask.setParentFileId(currentVideo.i());
        orgTask.setUrl(currentVideo.s());
        orgTask.setTemplateWidth(currentVideo.t());
        orgTask.setTemplateHeight(currentVideo.f());
        orgTask.setTemplateWidth(item.t());
        orgTask.setTemplateHeight(item.f());
        tasks.add(orgTask);

        LiveTranscodingTaskListBean task = findTranscodingTask(SettingsPrefs.getVideoQuality());
        LogUtil.d("播放画质：%s", task.getTemplateId());
        DeviceUtil.setCurrentTemplate(task.getTemplateId());
        return task.getUrl();
    }

    public final LiveTranscodingTaskListBean findTranscodingTask(String templateId) {
        for (int i = transcodingTasks.size() - 1; i >= 0; i--) {
            LiveTranscodingTaskListBean task = transcodingTasks.get(i);
            if (templateId.equals(task.getTemplateId())) {
                DeviceUtil.setCurrentTemplate(task.getTemplateId());
                return task;
            }
        }

        return transcodingTasks.get(0);
    }

    public final void playAlistItem(VideoItem item) {
        x0.c().d(item.e(),
                new x0.b<u20>() {
                    @Override
                    public void a(qx0<u20> response) {
                        super.a(response);
                        // 没能拉取到播放信息
                        ToastUtil.show("没有找到播放信息");
                    }

                    @Override
                    public void b(qx0<u20> response) {
                        super.b(response);
                        final u20 result = response.a();
                        if (null == result.a()) {
                            ToastUtil.show("获取播放链接失败");
                            return;
                        }
                        if (null == player4) {
                            return;
                        }
                        // 播放链接加载
                        videoNameView.setText(item.g());
                        if (videoList.size() > 5) {
                            currentVideo.D(videoList.indexOf(currentVideo) + 1);
                        }
                        // 就绪后重新启动片尾检测
                        skipEndPending = true;
                        // 移除片尾检测
                        handler.removeCallbacks(skipChecker);
                        // 加载字幕
                        SubTitleItem subTitle = SubtitleUtil.m(currentVideo, subTitleList);
                        if (null != subTitle) {
                            SubtitleUtil.C(player4, subTitle);
                        } else {
                            if (SettingsPrefs.isAutoSubtitle()) {
                                subTitle = SubtitleUtil.k(currentVideo, subTitleList);
                                if (null != subTitle) {
                                    subTitle.v(0);
                                    SubtitleUtil.C(player4, subTitle);
                                    PathUtil.saveSubtitleFor(currentVideo, subTitle);
                                }
                            }
                        }
                        SubtitleUtil.x(playerView);
                        // 查找上一次播放进度
                        long resume = PathUtil.getProgress(currentVideo);
                        // 重置每次播放的状态
                        resumePositionMs = 0;
                        // 跳过片头
                        skipSegment = PlaySettingUtil.getSkipRecord(currentVideo.i());
                        // 播放模式
                        Integer playMode = SettingsPrefs.getPlayMode();
                        if (resume > 0 && playMode.intValue() != 1) {
                            if (resume > 5000) {
                                // 提前5s处继续播放
                                resume -= 5000;
                            }
                            double duration = currentVideo.c();
                            // 接近结尾时不续播
                            double notFinished = (duration - 30);
                            double resumeSec = resume/ 1.0 / 1000;
                            if (resumeSec < notFinished) {
                                resumePositionMs = resume;
                            }
                            // 就绪后可确认重新播放
                            startSkipPending = true;
                        } else if (resume == -1 || resume == 0) {
                            if (null != skipSegment) {
                                resumePositionMs = 1000L * skipSegment.startSkipTimeSec;
                                ToastUtil.show(String.format("追剧模式跳过片头(%s)",
                                        mi.c(skipSegment.startSkipTimeSec)));
                            }
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 不跟随重定向, 取出真实播放地址
                                String realUrl = null;
                                try {
                                    URL url = new URL(result.a().a());
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    conn.setInstanceFollowRedirects(false);
                                    conn.setConnectTimeout(5 * 1_000);
                                    realUrl = conn.getHeaderField("Location");
                                    conn.disconnect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                LogUtil.d("播放链接:%s", realUrl);
                                MediaItem mediaItem = new MediaItem.Builder().setUri(realUrl).build();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 播放器可能已在等待期间释放
                                        if (null == player4) {
                                            return;
                                        }
                                        player4.setMediaItem(mediaItem, resumePositionMs);
                                        player4.setPlaybackParameters(new PlaybackParameters(SettingsPrefs.getSpeedRate()));
                                        player4.prepare();
                                        player4.setPlayWhenReady(true);
                                        // 更新进度
                                        PathUtil.saveProgress(currentVideo, player4.getDuration(), player4.getCurrentPosition());
                                        // 清理后台的播放进度记录事件
                                        handler.removeCallbacks(progressReporter);
                                        // 延迟后启动播放进度记录
                                        schedulePositionReport(currentVideo);
                                    }
                                });
                            }
                        }).start();
                    }
                });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 播放控制面板触发
            playerView.showController();
            playerView.requestFocus();
            // 按下控制进度步进值, 避免进度条自动滚动
            if (action == KeyEvent.ACTION_DOWN) {
                playerView.setControllerShowTimeoutMs(0);
                keyStepMultiplier = computeSeekStep();
                progressBar.setKeyTimeIncrement(keyConfig.a() * keyStepMultiplier);
            } else if (action == KeyEvent.ACTION_UP) {
                playerView.setControllerShowTimeoutMs(3000);
                playStartTime = 0;
                progressBar.setKeyCountIncrement(keyConfig.a());
            }
        }
        if (action == KeyEvent.ACTION_DOWN) {
            handleKeyEvent(keyCode, event);
        } else if (action == KeyEvent.ACTION_UP) {
            // 起播后短时间内确认重新播放
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                if (restartPending) {
                    if ((System.currentTimeMillis() - restartTime) < 4 * 1_000) {
                        ToastUtil.show("已确定重新播放视频");
                        long seekMs = 0;
                        if (null != skipSegment) {
                            seekMs = 1000L * skipSegment.startSkipTimeSec;
                        }
                        player4.seekTo(seekMs);
                        player4.play();
                        restartPending = false;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 按住方向键的时间越长, 步进倍数越大, 不超过配置上限
     */
    public final int computeSeekStep() {
        long currentTime = System.currentTimeMillis();
        if (playStartTime == 0) {
            playStartTime = currentTime;
        }
        int step = (int) ((currentTime - playStartTime) / 100);
        if (step == 0) {
            step = 1;
        }
        return step > keyConfig.b() ? keyConfig.b() : step;
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    public final void setSpeedText(String speedValueText) {
        speedView.setText(speedValueText);
    }

    public final void hideSpeedView() {
        speedView.setVisibility(View.GONE);
    }

    public final void showSpeedView() {
        speedView.setVisibility(View.VISIBLE);
    }

    /**
     * TV 播放器必须手动释放
     */
    public void releasePlayer() {
        if (null == player4) {
            return;
        }
        // 先移除所有事件
        if (progressReporter != null) {
            handler.removeCallbacks(progressReporter);
        }
        if (skipChecker != null) {
            handler.removeCallbacks(skipChecker);
        }
        if (SettingsPrefs.isSaveHistory()) {
            // 保存播放进度
            PathUtil.saveProgress(currentVideo, player4.getDuration(), player4.getCurrentPosition());
            // 上传到网盘服务器
            if (SettingsPrefs.isCloudSync()) {
                reportPlayProgress(currentVideo);
            } else {
                gb.a(7);
            }
        }
        player4.release();
        player4 = null;
        playerView.setPlayer(null);
        // 释放资源
        playerView.getAdViewGroup().removeAllViews();
    }

    public final void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2 * 1_000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            ToastUtil.showHint("再按一次返回键退出播放");
        }
    }

    public final void togglePlayPause() {
        playPauseButton.setVisibility(View.VISIBLE);
        if (player4.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.icon_play);
            // 暂停播放
            pausePlayback();
            // 显示播放时间
            timeView.setVisibility(View.VISIBLE);
            timeViewShownAt = System.currentTimeMillis();
        } else {
            playPauseButton.setImageResource(R.drawable.icon_pause);
            playerView.setControllerShowTimeoutMs(3000);
            playerView.hideController();
            player4.play();
        }
    }

    public final void pausePlayback() {
        playerView.setControllerShowTimeoutMs(0);
        playerView.showController();
        player4.pause();
    }
}
