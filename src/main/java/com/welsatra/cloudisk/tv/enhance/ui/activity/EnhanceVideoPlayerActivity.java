/*
 * Plays cloud-disk videos on a TV through LibVLC, with playback driven by remote-control keys,
 * touch gestures and EventBus events. initPlayer builds the LibVLC instance, the MediaPlayer and
 * the controlOverlay. The player's event listener keeps the overlay in step with buffering,
 * progress and state, and moves to the next item when playback ends. For each item, playVideo
 * fetches play info, appends the original-quality entry, chooses a stream URL, subtitles and a
 * start position, and then starts the media. savedPosition and positionRestored carry the resume
 * point between playVideo, the first full buffering event and the start/stop lifecycle. Handler
 * loops save progress every minute and skip the closing credits, and pause and resume stop and
 * restart them.
 */
package com.welsatra.cloudisk.tv.enhance.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.a1;
import androidx.base.ci0;
import androidx.base.co0;
import androidx.base.d81;
import org.greenrobot.eventbus.EventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.jh1;
import androidx.base.jq;
import androidx.base.PlaySettingUtil;
import androidx.base.mi;
import androidx.base.qx0;
import androidx.base.DeviceUtil;
import androidx.base.vj1;
import androidx.base.MediaUtils;
import androidx.base.UserTracker;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.xa1;
import androidx.base.xn0;
import androidx.base.PathUtil;

import com.welsatra.cloudisk.gesture_video_ctrl.VideoGestureView;
import com.welsatra.cloudisk.tv.aliyun.request.VideoUpdateReq;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.enhance.ui.dialog.ControlPadDialog;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.AbstractVideoPlayerActivity;
import com.welsatra.cloudisk.tv.ui.dialog.VideoListDialog;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class EnhanceVideoPlayerActivity extends AbstractVideoPlayerActivity {

    /**
     * Set from the layout in init before initPlayer runs, because initPlayer puts a click listener
     * on it and the player draws into it.
     */
    public VLCVideoLayout videoLayout = null;
    public MediaPlayer mediaPlayer = null;
    public LibVLC libVlc = null;
    /**
     * Gates showControlPad and showVideoList: both return at once when clickThrottle.a() is false,
     * so repeated key presses do not stack dialogs.
     */
    public ci0 clickThrottle = new ci0(1, 500L);
    public boolean isLoading = false;
    public ControlPadDialog raControlPadDialog;
    public VideoListDialog videoListDialog;
    public TextView videoNameView;
    // restart the end-skip check once video output is available
    public boolean skippingToEnd = false;
    /**
     * Transcoding entries from the latest play-info response, plus the appended "OrgHD" entry;
     * findTemplateBean searches it and the control pad receives it.
     */
    public List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> transcodingTasks;
    /**
     * Set when playback resumes from saved history; while it is true, Enter or D-pad Center
     * released within 4000 ms of the first frame restarts the video.
     */
    public boolean canReplay = false;
    /**
     * Raised only on the resume path of playVideo, so the Vout event stamps firstFrameTime once
     * for the replay window.
     */
    public boolean awaitingFirstFrame = false;
    /**
     * Resume point in milliseconds; 0 means play from the start, and onStart seeks here when it is
     * positive.
     */
    public long savedPosition = 0L;
    public long firstFrameTime = 0L;
    /**
     * False while a start position is still owed; the first full buffering event seeks to
     * savedPosition and then sets it true.
     */
    public boolean positionRestored = false;
    public xn0 controlOverlay;
    /**
     * Time of the last back press that showed the exit hint, compared against a 2000 ms window.
     */
    public long lastBackPressTime = 0;
    /**
     * Opening and closing skip settings for the current item's parent folder, reloaded in
     * playVideo and by event 9; null disables both skips.
     */
    public jh1 skipConfig = null;

    /**
     * Repeating task: it saves the current length and time, then posts itself again 60 seconds
     * later, until onPause or onDestroy clears the handler.
     */
    public Runnable progressSaveTask = new Runnable() {
        public void run() {
            PathUtil.saveProgress(videoItem, mediaPlayer.getLength(), mediaPlayer.getTime());
            scheduleProgressSave(videoItem);
        }
    };

    /**
     * Runs once a second while a skip record exists and the player is playing, and jumps to the
     * next item once the closing credits begin.
     */
    public Runnable skipEndTask = new Runnable() {
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && skipConfig != null) {
                // 追剧模式
                long currentMillsec = mediaPlayer.getTime() / 1000L;
                // Times are reduced to whole seconds. For example, a length of 2,700,000 ms with
                // endSkipTimeSec 90 gives total 2700 and diff 2610.
                long totalMillsec = mediaPlayer.getLength() / 1000L;
                long diff = totalMillsec - skipConfig.endSkipTimeSec;
                // The skip applies only when the video is longer than the credits to skip;
                // otherwise diff would be zero or negative.
                if (totalMillsec > skipConfig.endSkipTimeSec) {
                    // Because the time is a whole second and the task runs once a second, only
                    // second 2605 in that example falls in the open window, so the warning toast
                    // shows about once, five seconds ahead.
                    if (currentMillsec > diff - 6L && currentMillsec < diff - 4L) {
                        ToastUtil.show("追剧模式 即将跳过片尾");
                    }
                    // Past 2610 s, skippingToEnd is raised so that this check restarts through
                    // Vout when the next item's video appears.
                    if (currentMillsec > diff) {
                        skippingToEnd = true;
                        handler.removeCallbacks(skipEndTask);
                        playNext();
                    }
                }
            }

            // Re-posts itself whether or not a skip happened, which keeps the one-second loop
            // running.
            scheduleSkipCheck();
        }
    };

    /**
     * Main-thread handler whose message 0 re-applies the player's current time and marks the
     * position as restored.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    controlOverlay.n(mediaPlayer.getLength());
                    // hack to ensure that vlc is flushed to the required timestamp
                    long time = mediaPlayer.getTime();
                    // Seeks to the time the player already reports, so that output is flushed to
                    // that timestamp; a time of 0 or less is left alone.
                    if (time > 0) {
                        LogUtil.d("hack flush settime %s", mi.a(savedPosition));
                        mediaPlayer.setTime(time);
                    }
                    controlOverlay.p(time);
                    controlOverlay.f();
                    positionRestored = true;
                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_enhace_video_player;
    }

    @Override
    public void init() {
        UserTracker.reportActivity(1005);
        EventBus.getDefault().register(this);
        videoLayout = findViewById(R.id.video_layout);
        initPlayer(false);
        initViews();
    }

    /**
     * Synchronized on the activity, as are releasePlayer and the play-info callback in playVideo,
     * so a rebuild cannot interleave with media setup. init passes false because onStart attaches
     * the views; the event-15/20 rebuild passes true because the activity is already started.
     */
    public final synchronized void initPlayer(boolean viewAttached) {
        ArrayList<String> options = new ArrayList<>();
        if (App.isDebug()) {
            options.add("-vv");
        }
        // Options that take a value are added as two list entries, the flag followed by its
        // argument.
        options.add("--audio-language=en,ja,zh");
        options.add("--sub-language=zh,en");
        options.add("--avcodec-skiploopfilter");
        options.add("3");
        options.add("--avcodec-skip-frame");
        options.add("0");
        options.add("--avcodec-skip-idct");
        options.add("0");
        options.add("--subsdec-encoding");
        options.add("");
        options.add("--audio-time-stretch");
        options.add("--android-display-chroma");
        options.add("--audio-resampler");
        options.add("soxr");
        options.add("--no-sout-chromecast-audio-passthrough");
        options.add("--sout-chromecast-conversion-quality=2");
        options.add("--smb-force-v1");
        options.add("--spatialaudio-headphones");
        options.add("--preferred-resolution=-1");
        // xa1.o receives the option list before LibVLC is constructed, so it must run before the
        // next line.
        xa1.o(options);
        libVlc = new LibVLC(this, options);
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.setVolume(100);
        LogUtil.d("volume: %d", mediaPlayer.getVolume());
        if (viewAttached) {
            mediaPlayer.attachViews(videoLayout, null, true, false);
        }
        // 音频数字输出
        if (SettingsPrefs.getAudioOutputMode() == 1) {
            // The digital audio output setting applies only when the audio output mode preference
            // is 1.
            mediaPlayer.setAudioDigitalOutputEnabled(true);
        }

        videoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                controlOverlay.o(paramView);
            }
        });
        // controlOverlay is created here, so initViews, playVideo and every player event depend on
        // initPlayer having run first.
        controlOverlay = new xn0(this, mediaPlayer);

        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    // Vout marks the first frame for the replay window, and it restarts the
                    // end-skip loop that playVideo or skipEndTask suspended by raising
                    // skippingToEnd.
                    case MediaPlayer.Event.Vout:
                        if (awaitingFirstFrame) {
                            awaitingFirstFrame = false;
                            firstFrameTime = System.currentTimeMillis();
                        }

                        if (skippingToEnd) {
                            skippingToEnd = false;
                            scheduleSkipCheck();
                        }
                        controlOverlay.g();
                        controlOverlay.s();
                        LogUtil.d("onEvent:Vout");
                        break;
                    case MediaPlayer.Event.Opening:
                        LogUtil.d("onEvent:Opening");
                        break;
                    case MediaPlayer.Event.Buffering:
                        // When a start position is still owed, the first report of at least 1.0
                        // sets the length and progress and seeks to savedPosition. It then returns
                        // without showing the buffering display for that event.
                        float percent = event.getBuffering();
                        if (percent >= 1.0F && !positionRestored) {
                            controlOverlay.n(mediaPlayer.getLength());
                            controlOverlay.p(savedPosition);
                            // hack to ensure that vlc is flushed to the required timestamp
                            if (savedPosition > 0L) {
                                LogUtil.d("hack flush settime %s", mi.a(savedPosition));
                                mediaPlayer.setTime(savedPosition);
                            }

                            positionRestored = true;
                            // Only the first qualifying event does the seek, because
                            // positionRestored is now true; later buffering reports fall through
                            // to the overlay.
                            return;
                        }
                        controlOverlay.m(percent);
                        controlOverlay.t();
                        break;
                    case MediaPlayer.Event.Playing:
                        controlOverlay.w();
                        break;
                    case MediaPlayer.Event.Paused:
                        controlOverlay.v();
                        break;
                    case MediaPlayer.Event.TimeChanged:
                        controlOverlay.p(event.getTimeChanged());
                        controlOverlay.f();
                        break;
                    case MediaPlayer.Event.LengthChanged:
                        controlOverlay.n(mediaPlayer.getLength());
                        LogUtil.d("onEvent:LengthChanged, getTime: %d", mediaPlayer.getTime());
                        break;
                    // End of media follows the play-mode rules in playNext: the next item, the
                    // same item again, or closing the screen.
                    case MediaPlayer.Event.EndReached:
                        playNext();
                        LogUtil.d("onEvent:EndReached");
                        break;
                    case MediaPlayer.Event.EncounteredError:
                        controlOverlay.f();
                        ToastUtil.show("播放错误");
                        break;
                    case MediaPlayer.Event.MediaChanged:
                        LogUtil.d("onEvent:MediaChanged");
                        break;
                }
            }
        });
    }

    /**
     * 手势暂停/播放
     */
    public final void togglePlayPause() {
        // Pausing also shows timeText and records clockShowTime along with the overlay change;
        // resuming only calls the overlay's e().
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            timeText.setVisibility(View.VISIBLE);
            clockShowTime = System.currentTimeMillis();
            controlOverlay.r();
        } else {
            mediaPlayer.play();
            controlOverlay.e();
        }
    }

    /**
     * showAtTime is passed to the dialog as is. Without a player or a loaded media nothing is
     * shown, because the pad acts on the current media and lists.
     */
    public final synchronized void showControlPad(boolean showAtTime) {
        if (!clickThrottle.a()) return;
        if (mediaPlayer == null || !mediaPlayer.hasMedia()) return;

        // A new dialog is built on each call from the current item, lists, subtitles and
        // transcoding entries, so it reflects the latest play info.
        raControlPadDialog = new ControlPadDialog(showAtTime, mediaPlayer, videoLayout,
                videoItem, videoItems, subTitleItems, transcodingTasks);
        raControlPadDialog.show(getSupportFragmentManager(), "bottomCtrlPadDialog");
    }


    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Two presses within 2000 ms close the player. For example, presses at 0 ms and 1500 ms exit,
     * while a press at 2500 ms only shows the hint again and restarts the window.
     */
    public final void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            ToastUtil.showHint("再按一次返回键退出播放");
        }
    }

    /**
     * Adds the original-quality entry to the list and returns the url of the preferred quality.
     */
    public final String humanBridgeUrl(VideoItem videoItem,
                                  List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> transcodingListBeans) {
        // The original file is represented as an extra quality entry with template id "OrgHD",
        // built from the item's own URL and dimensions.
        PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean originUrl = new PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean();
        originUrl.setTemplateId("OrgHD");
        originUrl.setFileId(videoItem.getFileId());
        originUrl.setParentFileId(videoItem.getParentFileId());
        originUrl.setUrl(videoItem.getUrl());
        originUrl.setTemplateWidth(videoItem.getWidth());
        originUrl.setTemplateHeight(videoItem.getHeight());

        originUrl.setTemplateWidth(videoItem.getWidth());
        originUrl.setTemplateHeight(videoItem.getHeight());

        // Adds to the caller's list; in playVideo that list is transcodingTasks, which
        // findTemplateBean searches next.
        transcodingListBeans.add(originUrl);

        // The preferred quality comes from settings. The chosen template id is logged and passed
        // to DeviceUtil.setCurrentTemplate before its URL is returned.
        PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean listBean =
                findTemplateBean(SettingsPrefs.getVideoQuality());
        LogUtil.d("播放画质：%s", listBean.getTemplateId());
        DeviceUtil.setCurrentTemplate(listBean.getTemplateId());
        return listBean.getUrl();
    }

    public final PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean findTemplateBean(String templateId) {
        // Searches from the end, so the appended "OrgHD" entry is checked first, and when template
        // ids repeat the later entry wins.
        for (int index = transcodingTasks.size() - 1; index >= 0; index--) {
            PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean b = transcodingTasks.get(index);
            if (templateId.equals(b.getTemplateId())) {
                DeviceUtil.setCurrentTemplate(b.getTemplateId());
                return b;
            }
        }

        // With no match, the first entry is used. For example, entries [A, B, OrgHD] with
        // preference "C" return A; when the response had no entries, index 0 is the appended
        // original.
        return transcodingTasks.get(0);
    }

    /**
     * Runs after initPlayer, because it calls controlOverlay.u and playVideo, and both need the
     * overlay and the player.
     */
    public final void initViews() {
        videoNameView = findViewById(R.id.videoName);
        timeText = (TextView) findViewById(R.id.tvTime);

        findViewById(R.id.idBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.ivShowMenu).setOnClickListener(this::onMenuClick);

        // Without intent extras nothing is loaded or played, but the gestures are still set up.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            boolean isPlayList = bundle.getBoolean("isPlayList", false);
            videoItem = bundle.getParcelable("videoItem");
            boolean isHistoryPlay = bundle.getBoolean("isHistoryPlay", false);
            // History starts take their list from DeviceUtil.getPlayList(); other starts take the
            // items currently shown in CloudDiskFragment.
            List<?> items = isHistoryPlay ? DeviceUtil.getPlayList() : CloudDiskFragment.currentItems();

            // co0.c builds the playlist from the source items and the chosen item, and d81.f is
            // then applied to the result.
            videoItems = co0.c(items, videoItem);
            d81.f(videoItems);

            // For a playlist start, the first list entry replaces the item from the extras.
            if (isPlayList) {
                videoItem = videoItems.get(0);
            }
            controlOverlay.u(videoItem.getDisplayName());
            subTitleItems = bundle.getParcelableArrayList("subTitleItems");
            if (subTitleItems == null) {
                // The subtitle tab copies this list, so it must not be null (search and history
                // starts pass none).
                subTitleItems = new ArrayList<>();
            }
            playVideo(videoItem);
        }
        // Gestures are set up after the item is known, and whether or not extras were present.
        initGestures();
    }

    public final void initGestures() {
        VideoGestureView videoGestureView = findViewById(R.id.videoGestureView);
        // vj1 is given the window, the video layout and the gesture view, and it is also stored in
        // the player field for use elsewhere.
        vj1 player = new vj1(getApplicationContext(), getWindow(), videoLayout, videoGestureView);
        this.player = player;
        player.O(new vj1.e() {
            @Override
            public void a(MotionEvent e) {
                togglePlayPause();
            }

            @Override
            public void b(MotionEvent e1, MotionEvent e2, float fx, float fy) {
                super.b(e1, e2, fx, fy);
                // During a horizontal drag, player.F(duration) returns a seek position. A positive
                // one is shown as "current / total", for example "12:00 / 45:00".
                long duration = mediaPlayer.getLength();
                if (mediaPlayer != null) {
                    long seekPosition = player.F(duration);
                    if (seekPosition > 0) {
                        String currentTime = mi.a(seekPosition);
                        String totalTime = mi.a(duration);
                        String positionMsg = String.format("%s / %s", currentTime, totalTime);
                        player.P(positionMsg);
                    }
                }
            }

            @Override
            public void onDown(MotionEvent e) {
                super.onDown(e);
                // 初始化进度
                float position = AspectRatioUtil.divide(mediaPlayer.getTime(), mediaPlayer.getLength(), 2);
                // The press records the current fraction as a percentage. For example, 600,000 of
                // 2,400,000 ms gives 0.25 and passes 25; a zero fraction is not passed.
                if (position > 0) {
                    player.L((int) (position * 100));
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                LogUtil.d("长按...");
                // 长按3倍
                if (mediaPlayer != null) {
                    // A long press plays at 3x; the next single tap-up restores the saved speed
                    // preference.
                    mediaPlayer.setRate(3F);
                }
            }

            @Override
            public void onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);
                if (mediaPlayer != null) {
                    mediaPlayer.setRate(SettingsPrefs.getSpeedRate());
                }
                LogUtil.d("长按取消");
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMenuClick(View view) {
        showControlPad(true);
        controlOverlay.d();
    }

    public final synchronized void showVideoList() {
        if (!clickThrottle.a()) return;
        // Choosing an entry makes it the current item and plays it through the normal playVideo
        // path.
        videoListDialog = new VideoListDialog(videoItems, videoItem, new jq() {
            @Override
            public void a(Object item) {
                videoItem = (VideoItem) item;
                playVideo(videoItem);
            }
        });
        videoListDialog.show(getSupportFragmentManager(), "videoListDialog");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // For left and right, key-down calls the overlay's l() and key-up calls q(), on top of the
        // handleKeyCode handling below.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (action == 0) {
                controlOverlay.l();
            } else if (action == 1) {
                controlOverlay.q();
            }
        }

        // Every key-down goes to handleKeyCode, and the event is still passed to the superclass at
        // the end, so the default key handling also runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            handleKeyCode(event.getKeyCode(), event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // On the resume path, releasing Enter or D-pad Center within 4000 ms of the first
            // frame restarts the video. The key-down has already toggled play/pause, so play() is
            // called again here.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                    && canReplay && (System.currentTimeMillis() - firstFrameTime) < 4000) {
                // The restart goes to the opening-skip point when one is set. For example,
                // startSkipTimeSec 85 seeks to 85,000 ms; otherwise it seeks to 0.
                long skipPosition = skipConfig == null ? 0 : (skipConfig.startSkipTimeSec * 1000L);
                mediaPlayer.setTime(skipPosition);
                mediaPlayer.play();
                controlOverlay.e();
                ToastUtil.show("已确定重新播放视频");
                canReplay = false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public boolean handleKeyCode(int keyCode, @NonNull KeyEvent event) {
        int scanCode = event.getScanCode();
        LogUtil.d("keyCode: %d, scanCode: %d", keyCode, scanCode);
        // Up and Menu open the control pad, Down opens the video list, and Enter, D-pad Center and
        // the play/pause media key toggle playback.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                showControlPad(false);
                break;
            case KeyEvent.KEYCODE_MENU:
                showControlPad(false);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                showVideoList();
                break;
            case KeyEvent.KEYCODE_UNKNOWN:
                // Keys that report KEYCODE_UNKNOWN are told apart by scan code: 168 plays the
                // previous item and 208 the next.
                if (scanCode == 168) {
                    playPrevious();
                }
                if (scanCode == 208) {
                    playNext();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                controlOverlay.r();
                break;
        }

        return true;
    }

    /**
     * The whole teardown runs inside one try, so a Throwable at any step is logged, and the steps
     * after it are skipped.
     */
    public synchronized void releasePlayer() {
        try {
            if (controlOverlay != null) {
                controlOverlay.j();
            }
            // The listener is cleared first, so stop() cannot fire events into the overlay during
            // teardown.
            mediaPlayer.setEventListener(null);
            mediaPlayer.stop();
            mediaPlayer.detachViews();
            // The MediaPlayer is released before the LibVLC instance it was created from.
            mediaPlayer.release();
            libVlc.release();
        } catch (Throwable t) {
            LogUtil.error("播放器退出异常:" + t.toString());
        }
    }

    /**
     * Loads play info for the item and starts it, replacing any media already playing. The network
     * request completes in a callback, so the actual play starts later.
     */
    public final void playVideo(VideoItem item) {
        // A Quark file: this core plays Aliyun's play info only, and Quark is not offered on it
        // (the Quark player base refuses the switch with the same words).
        if (item.getDiskType() == 2) {
            ToastUtil.show("夸克暂不支持增强内核");
            finish();
            return;
        }
        // Any previous media is stopped before the request, and awaitingFirstFrame is cleared so
        // that a stale Vout cannot open the replay window.
        isLoading = false;
        controlOverlay.u(item.getDisplayName());
        if (mediaPlayer.hasMedia()) {
            mediaPlayer.stop();
        }
        LogUtil.d("1.开始播放");
        controlOverlay.k();
        awaitingFirstFrame = false;

        // Callback a shows a "not found" toast and closes the player. Callback b sets up and
        // starts the media.
        a1.h().s(item.getFileId(), new a1.s<PlayInfoResp>() {
            @Override
            public void a(qx0<PlayInfoResp> response) {
                ToastUtil.show("未找到播放信息");
                controlOverlay.f();
                finish();
            }

            @Override
            public void b(qx0<PlayInfoResp> response) {
                // Takes the same lock as initPlayer and releasePlayer. The null check covers a
                // player that has gone away since the request.
                synchronized (EnhanceVideoPlayerActivity.this) {
                    if (mediaPlayer == null) return;
                    LogUtil.d("2.读取数据成功.");
                    videoNameView.setText(item.getName());
                    // With more than five items, the current item's index is set to its 1-based
                    // position in the list.
                    if (videoItems.size() > 5) {
                        videoItem.setIndex(
                                videoItems.indexOf(videoItem) + 1);
                    }
                    PlayInfoResp resp = response.a();
                    // Replaces the transcoding entries from the previous item; the duration from
                    // meta, when present, feeds the resume cut-off below.
                    transcodingTasks = resp.getVideoPreviewPlayInfo().getLiveTranscodingTaskList();
                    if (resp.getVideoPreviewPlayInfo().getMeta() != null) {
                        item.setDuration(resp.getVideoPreviewPlayInfo().getMeta().getDuration());
                    }

                    // Suspends the end-skip loop; the next Vout event restarts it for the new
                    // media.
                    skippingToEnd = true;
                    handler.removeCallbacks(skipEndTask);

                    // Adds the original-quality entry to transcodingTasks and returns the URL of
                    // the preferred quality.
                    String playUrl = humanBridgeUrl(videoItem, transcodingTasks);
                    LogUtil.d("播放链接:%s", playUrl);
                    // The media is built on the same LibVLC as the player, and
                    // MediaUtils.applyNetworkOptions runs before any start-time option is added.
                    Media media = new Media(libVlc, Uri.parse(playUrl));
                    MediaUtils.applyNetworkOptions(media);
                    LogUtil.d("3.开始播放.");

                    // Subtitle priority: first a match from subTitleItems through xa1.k, then the
                    // subtitle tasks from the response through xa1.n, and last, when auto-subtitle
                    // is enabled, xa1.j.
                    SubTitleItem subTitleItem = xa1.k(videoItem, subTitleItems);
                    if (subTitleItem != null) {
                        xa1.p(mediaPlayer, subTitleItem);
                    } else {
                        // 搜索阿里云字幕
                        List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean> subtitleListBeans =
                                resp.getVideoPreviewPlayInfo().getLiveTranscodingSubtitleTaskList();
                        if (subtitleListBeans != null && !subtitleListBeans.isEmpty()) {
                            subTitleItem = xa1.n(subtitleListBeans);
                            xa1.p(mediaPlayer, subTitleItem);
                        } else {
                            if (SettingsPrefs.isAutoSubtitle()) {
                                subTitleItem = xa1.j(videoItem, subTitleItems);

                                if (subTitleItem != null) {
                                    // The auto-found subtitle gets type 0 and is stored for the
                                    // item with PathUtil.saveSubtitleFor.
                                    subTitleItem.setType(0);
                                    xa1.p(mediaPlayer, subTitleItem);
                                    // 记录
                                    PathUtil.saveSubtitleFor(videoItem, subTitleItem);
                                }
                            }
                        }
                    }

                    savedPosition = PathUtil.getProgress(videoItem);
                    skipConfig = PlaySettingUtil.getSkipRecord(videoItem.getParentFileId());

                    Integer switchT = SettingsPrefs.getPlayMode();
                    // History is ignored when there is none (0 or less) or when play mode is 1,
                    // which playNext treats as replaying the same item.
                    if (savedPosition <= 0 || switchT == 1) {
                        // With no history (-1 or 0) and a skip record, playback starts at the
                        // opening-skip point. For example, startSkipTimeSec 85 adds
                        // ":start-time=85" and sets savedPosition to 85,000 for the buffering
                        // seek.
                        if (savedPosition == -1L || savedPosition == 0L) {
                            if (skipConfig != null) {
                                media.addOption(":start-time=" + skipConfig.startSkipTimeSec);
                                positionRestored = false;
                                savedPosition = 1000L * skipConfig.startSkipTimeSec;
                                // onEvent Buffering=1 -> skip片头时间
                                ToastUtil.show(
                                        String.format("追剧模式跳过片头(%s)", mi.c(skipConfig.startSkipTimeSec)));
                            } else {
                                savedPosition = 0;
                            }
                        }
                    } else {
                        // History over five seconds is moved back one second. For example, 125,000
                        // ms becomes 124,000 and the option becomes ":start-time=124".
                        if (savedPosition > 5000L) {
                            savedPosition -= 1000L;
                        }

                        // The comparison is made in seconds against the duration minus 30. For
                        // example, with a duration of 1500, any resume point before 1470 s is
                        // used, and a later one restarts from 0.
                        double movieEndAt = videoItem.getDuration() - 30d;
                        if (savedPosition / 1000.0 < movieEndAt) {
                            LogUtil.d("savedPlayTime:%s", mi.a(savedPosition));
                            media.addOption(":start-time=" + (savedPosition / 1000L));
                            positionRestored = false;
                        } else {
                            // 播放时长在片尾之内
                            savedPosition = 0;
                        }
                        // Both are set on every history resume, including the restart-from-0 case,
                        // which opens the replay window after the first frame.
                        awaitingFirstFrame = true;
                        canReplay = true;
                    }

                    // The player takes the media, so the local reference is released right after;
                    // the rate and scale preferences are applied once play has started.
                    mediaPlayer.setMedia(media);
                    media.release();
                    mediaPlayer.play();
                    mediaPlayer.setRate(SettingsPrefs.getSpeedRate());
                    mediaPlayer.setVideoScale(MediaUtils.getScaleType());

                    // removeCallbacks runs before scheduling so that only one save loop runs when
                    // items change.
                    if (SettingsPrefs.isSaveHistory()) {
                        handler.removeCallbacks(progressSaveTask);
                        scheduleProgressSave(videoItem);
                    }

                    // Posts gb event 6 with the item and then calls scheduleReport.
                    gb.c(new gb(6, item));
                    scheduleReport();
                    LogUtil.d("4.开始播放.");
                }
            }
        });

    }

    /**
     * Moves back only in play mode 0. For example, from index 0 in a list of 10 it wraps to index
     * 9; in other modes, or when the item is not in the list, nothing happens.
     */
    public final void playPrevious() {
        Integer switchT = SettingsPrefs.getPlayMode();
        if (switchT == 0) {
            int index = videoItems.indexOf(videoItem);
            if (index != -1) {
                --index;
                // Wraps past the start to the last item instead of stopping.
                if (index < 0) {
                    index = videoItems.size() - 1;
                }

                videoItem = (VideoItem) videoItems.get(index);
                playVideo(videoItem);
            }
        }
    }

    /**
     * Mode 0 steps through the list, mode 1 replays the current item, and mode -1 closes the
     * player; any other mode value does nothing.
     */
    public final void playNext() {
        Integer playMode = SettingsPrefs.getPlayMode();
        LogUtil.d("playNext:%d", playMode);
        switch (playMode) {
            case 0:
                int index = videoItems.indexOf(videoItem);
                LogUtil.d("videoItems:%d", videoItems.size());
                if (index != -1) {
                    ++index;
                    // Past the last item, PathUtil.deleteByParentFileId is called for the item's
                    // parent file id and the list restarts at index 0. For example, from index 9
                    // of 10 the next index is 0.
                    if (index > videoItems.size() - 1) {
                        PathUtil.deleteByParentFileId(videoItem.getParentFileId());
                        index = 0;
                    }

                    videoItem = (VideoItem) videoItems.get(index);
                    playVideo(videoItem);
                }
                break;
            case 1:
                // 单集循环
                playVideo(videoItem);
                break;
            case -1:
                // 单集播放
                this.finish();
                break;
        }
    }

    /**
     * Posts skipEndTask one second later; skipEndTask re-posts through this method, which forms
     * the one-second loop.
     */
    public void scheduleSkipCheck() {
        handler.postDelayed(skipEndTask, 1000);
    }

    /**
     * Posts progressSaveTask after 60,000 ms; the task saves whichever item is current when it
     * runs.
     */
    public void scheduleProgressSave(VideoItem videoItem) {
        handler.postDelayed(progressSaveTask, 60000L);
    }

    /**
     * Receives gb events on the main thread, keyed by the id in event.a with an optional payload
     * in event.b.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void cloudDiskEvent(gb event) {
        int id = event.a;
        Object o = event.b;
        // Event 9 reloads the skip record and, if playback is still before the opening-skip point,
        // jumps there. For example, at second 10 with startSkipTimeSec 85 it seeks to 85,000 ms.
        if (id == 9) {
            // 追剧模式
            skipConfig = PlaySettingUtil.getSkipRecord(videoItem.getParentFileId());
            if (skipConfig != null && mediaPlayer != null) {
                long currentMillsec = mediaPlayer.getTime() / 1000L;
                if (currentMillsec < skipConfig.startSkipTimeSec) {
                    mediaPlayer.setTime(1000L * skipConfig.startSkipTimeSec);
                    ToastUtil.show(
                            String.format("追剧模式 跳过片头:%s",
                                    mi.c(skipConfig.startSkipTimeSec)));
                }
            }
        } else if (id == 12) {
            showVideoList();
        } else if (id == 13) {
            // Event 13 schedules a seek: it clears positionRestored so that the next full
            // buffering event seeks to savedPosition, taken from the payload when one is present.
            positionRestored = false;
            if (o != null) {
                savedPosition = (long) o;
            }
        } else if (id == 30) {
            // the player tab's built-in core entry
            switchPlayer();
        } else if (id == 15 || id == 20) {
            // 20: a quality was picked in the control pad (already stored), so play again with it
            saveProgress();
            // Progress is saved before the player is torn down, then the player is rebuilt with
            // its views attached (onStart will not run again) and the current item is fetched
            // again.
            releasePlayer();
            initPlayer(true);
            playVideo(videoItem);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All pending tasks are removed before teardown, so the save and skip loops cannot touch a
        // released player.
        handler.removeCallbacksAndMessages((Object) null);
        EventBus.getDefault().unregister(this);
        DeviceUtil.setPlayList(null);
        DeviceUtil.setControlPadTab(0);
        // Nothing was played (a refused Quark file): nothing to keep.
        if (SettingsPrefs.isSaveHistory() && mediaPlayer.hasMedia()) {
            saveProgress();
        }
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the clock, save and skip loops while the screen is hidden; onResume posts them
        // again.
        handler.removeCallbacksAndMessages((Object) null);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.play();
        }

        handler.post(clockTask);
        // The loops are restarted only when media is loaded. The skip loop is left to Vout when
        // skippingToEnd is set, and removing the callbacks first prevents duplicate loops.
        if (this.mediaPlayer != null && this.mediaPlayer.hasMedia()) {
            if (SettingsPrefs.isSaveHistory()) {
                handler.removeCallbacks(progressSaveTask);
                scheduleProgressSave(videoItem);
            }
            if (!skippingToEnd) {
                handler.removeCallbacks(skipEndTask);
                scheduleSkipCheck();
            }
        }
    }

    @Override
    @TargetApi(11)
    public void onStart() {
        super.onStart();
        // Views are attached on every start, and playback returns to the position that onStop
        // recorded.
        this.mediaPlayer.attachViews(this.videoLayout, null, true, false);
        if (this.savedPosition > 0L) {
            this.mediaPlayer.setTime(this.savedPosition);
        }

    }

    @Override
    @TargetApi(17)
    public void onStop() {
        super.onStop();
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.hasMedia()) {
                // The position is kept only when media is loaded, so onStart seeks back to it
                // after the views are attached again.
                this.savedPosition = this.mediaPlayer.getTime();
            }

            this.mediaPlayer.detachViews();
        }

    }

    /**
     * Always stores progress locally first. With cloud sync enabled it also sends the position
     * through updateProgress; without it, gb event 7 is posted directly.
     */
    public final void saveProgress() {
        PathUtil.saveProgress(videoItem, mediaPlayer.getLength(), mediaPlayer.getTime());
        if (SettingsPrefs.isCloudSync()) {
            updateProgress(videoItem);
        } else {
            gb.a(7);
        }
    }

    public final void updateProgress(VideoItem videoItem) {
        if (mediaPlayer == null) {
            return;
        }
        VideoUpdateReq req = new VideoUpdateReq();
        req.setDriveId(videoItem.getDriveId());
        req.setDuration(videoItem.getDuration());
        req.setFileId(videoItem.getFileId());
        // The play cursor is sent in seconds with four decimals. For example, 83,456 ms becomes
        // 83.456.
        req.setPlayCursor(AspectRatioUtil.divide(mediaPlayer.getTime(), 1000.0, 4));
        LogUtil.d("updateProgress:%s", mi.a(mediaPlayer.getTime()));
        LogUtil.d("videoUpdateReq : %s", req.toString());
        // Both callbacks post gb event 7, so listeners hear about the save whatever the request's
        // outcome.
        a1.h().C(req, new a1.s<String>() {
            @Override
            public void a(qx0<String> response) {
                super.a(response);
                gb.a(7);
            }

            @Override
            public void b(qx0<String> response) {
                super.b(response);
                gb.a(7);
            }
        });
    }


}
