/*
 * Plays an audio file from a cloud-disk listing in an ExoPlayer view and moves through the audio
 * items of the current folder. init builds the player, then initViews wires the views, reads the
 * starting item from the intent extra "audioItem", builds the playlist through applyPlayMode, adds
 * a player listener and calls playItem. playItem requests a play URL for the item and loads it
 * into the player. The listener calls playNext when a track ends, D-pad up and down step through
 * the list, and the menu key cycles the stored play mode. The player field is shared by every
 * method; releasePlayer nulls it in onDestroy, and the response callback in playItem checks for
 * that before touching views.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.base.a1;
import androidx.base.co0;
import org.greenrobot.eventbus.EventBus;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.LogUtil;
import androidx.base.MediaFilter;
import androidx.base.ToastUtil;
import androidx.base.m01;
import androidx.base.qx0;
import androidx.base.DeviceUtil;
import androidx.base.SubtitleUtil;
import org.greenrobot.eventbus.Subscribe;

import com.welsatra.cloudisk.tv.aliyun.response.AudioPlayInfoResp;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.CloudDiskFragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PlayAudioActivity extends BaseActivity {

    private PlayerView playerView;
    private ExoPlayer player;
    /**
     * Audio items of the folder currently shown by CloudDiskFragment; applyPlayMode rebuilds it on
     * every call and shuffles it in mode 1, and playNext and playPrevious find currentItem in it
     * with indexOf.
     */
    private ArrayList<CloudDiskItems.Items> playlist;
    /**
     * Item last passed to playItem; it starts from the intent extra and is replaced by playNext
     * and playPrevious.
     */
    private CloudDiskItems.Items currentItem;
    /**
     * Set in init before any key event reads it; its a() value is the base seek increment that
     * dispatchKeyEvent applies to progressBar.
     */
    private m01 playConfig;
    private TimeBar progressBar;
    private TextView videoNameView;
    private TextView audioNameView;
    private TextView albumNameView;
    private TextView singerNameView;
    private ImageView playPauseButton;
    private ImageView playModeButton;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The 30,000,000 ms timeout (about 8.3 hours) keeps the controls on screen while paused;
     * togglePlayPause restores a 3000 ms timeout when playback resumes.
     */
    private void pauseAndShowController() {
        playerView.setControllerShowTimeoutMs(30 * 1000 * 1000);
        playerView.showController();
        player.pause();
    }

    /**
     * Stops any playing track and requests play info by file id. The b callback loads a URL and
     * starts playback; an empty or null template list only shows a toast and leaves the activity
     * open. The a callback shows a toast and closes the activity.
     */
    private void playItem(CloudDiskItems.Items audioItem) {
        if (player.isPlaying()) {
            player.stop();
        }
        a1.h().j(audioItem.getFile_id(), new a1.s<AudioPlayInfoResp>() {
            @Override
            public void b(qx0<AudioPlayInfoResp> response) {
                // If releasePlayer has already run, player is null, and the response is dropped.
                if (player == null) {
                    return;
                }
                videoNameView.setText(audioItem.getName());
                audioNameView.setText(audioItem.getName());
                List<AudioPlayInfoResp.TemplateListBean> templateList = response.a().getTemplateList();
                if (templateList != null && !templateList.isEmpty()) {
                    // Uses the last template entry; for example, with three entries it takes index
                    // 2.
                    MediaItem.Builder builder = new MediaItem.Builder()
                            .setUri(templateList.get(templateList.size() - 1).getUrl());
                    player.setMediaItem(builder.build());
                    player.prepare();
                    player.setPlayWhenReady(true);
                    gb.c(new gb(6, audioItem));
                } else {
                    ToastUtil.show("没有找到播放信息");
                }
            }

            @Override
            public void a(qx0<AudioPlayInfoResp> response) {
                ToastUtil.show("未找到播放信息");
                finish();
            }
        });
    }

    /**
     * Modes 0 and 1 advance one step with wrap-around, so index 4 in a list of 5 goes to 0. Mode 1
     * is random only because applyPlayMode shuffled the list. Mode 2 and unknown modes keep
     * currentItem, so the same track replays. An item missing from the list is also replayed.
     */
    private void playNext() {
        int index = playlist.indexOf(currentItem);
        int playMode = SettingsPrefs.getAudioPlayMode();
        switch (playMode) {
            case 0:
            case 1:
                if (index != -1) {
                    int next = index + 1;
                    if (next > playlist.size() - 1) {
                        next = 0;
                    }
                    currentItem = playlist.get(next);
                }
                break;
            case 2:
            default:
                break;
        }
        playItem(currentItem);
    }

    /**
     * Steps back with wrap-around in every mode, so index 0 in a list of 5 goes to 4. Unlike
     * playNext, nothing plays when currentItem is not in the playlist.
     */
    private void playPrevious() {
        int index = playlist.indexOf(currentItem);
        if (index != -1) {
            int position = index - 1;
            if (position < 0) {
                position = playlist.size() - 1;
            }
            currentItem = playlist.get(position);
            playItem(currentItem);
        }
    }

    /**
     * A second call returns at the null check. Setting player to null is what lets the playItem
     * callback ignore late responses.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        playerView.setPlayer(null);
        playerView.getAdViewGroup().removeAllViews();
    }

    /**
     * Null is ignored and leaves the stored mode as it was. Every other value rebuilds the
     * playlist from the folder's items, so changing the mode discards an earlier shuffle. Unknown
     * values still get stored.
     */
    private void applyPlayMode(Integer playMode) {
        if (playMode == null) {
            return;
        }
        playlist = MediaFilter.audioItems(CloudDiskFragment.currentItems());
        switch (playMode) {
            case 0:
                playModeButton.setImageResource(R.drawable.icon_play_loop);
                break;
            case 2:
                playModeButton.setImageResource(R.drawable.icon_play_single_loop);
                break;
            case 1:
                playModeButton.setImageResource(R.drawable.icon_play_random);
                Collections.shuffle(playlist);
                break;
            default:
                break;
        }
        // The chosen mode is stored, and SettingsPrefs.getAudioPlayMode() returns it on later calls.
        SettingsPrefs.setAudioPlayMode(playMode);
    }

    /**
     * Makes the button visible again, since STATE_BUFFERING hides it. Pausing keeps the controller
     * up; resuming hides it at once and sets a 3 s timeout.
     */
    private void togglePlayPause() {
        playPauseButton.setVisibility(View.VISIBLE);
        if (player.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.icon_play);
            pauseAndShowController();
        } else {
            playPauseButton.setImageResource(R.drawable.icon_pause);
            playerView.setControllerShowTimeoutMs(3000);
            playerView.hideController();
            player.play();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_audio;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(gb event) {
        Object data = event.b;
    }

    /**
     * Time of the first ACTION_DOWN in the current left/right press, or 0 when no press is in
     * progress; ACTION_UP resets it.
     */
    private long lastKeyTimeMs = 0L;
    private int keyStepMultiplier = 1; //时间间隔少于100毫秒按无时间间隔算

    /**
     * On left/right ACTION_DOWN, the seek increment becomes playConfig.a() times a 1–3 multiplier
     * from computeKeyStep, so holding the key seeks faster. ACTION_UP resets the timer and passes
     * the base value to setKeyCountIncrement. handleKeyCode's result is ignored, and every event
     * still goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        LogUtil.d("按键码:%s", String.valueOf(keyCode));
        if (action == KeyEvent.ACTION_DOWN) {
            boolean hitKeyStep = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            if (hitKeyStep) {
                keyStepMultiplier = computeKeyStep();
                progressBar.setKeyTimeIncrement(playConfig.a() * keyStepMultiplier);
            }
            handleKeyCode(keyCode, event);
        }
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                lastKeyTimeMs = 0L;
                progressBar.setKeyCountIncrement(playConfig.a());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void init() {
        // initPlayer must run before initViews, because initViews attaches player to the view and
        // adds the listener to it.
        this.playConfig = co0.w();
        initPlayer();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DeviceUtil.setPlayList(null);
        releasePlayer();
    }

    /**
     * 根据方向键连续按下的时长计算快进倍数（1~3）
     */
    private int computeKeyStep() {
        long now = System.currentTimeMillis();
        if (lastKeyTimeMs == 0L) {
            lastKeyTimeMs = now;
        }
        // The first call of a press stores now, so 0 ms elapsed gives step 1. Holding 250 ms gives
        // 2, 350 ms gives 3, and anything longer is capped at 3.
        int step = (int) ((now - lastKeyTimeMs) / 100);
        if (step == 0) {
            step = 1;
        }
        if (step > 3) {
            step = 3;
        }
        return step;
    }

    private void initPlayer() {
        // 创建带宽监控器
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this)
                .build();
        ExoPlayer exoPlayer = new ExoPlayer.Builder(getApplicationContext())
                .setBandwidthMeter(bandwidthMeter)
                .build();
        this.player = exoPlayer;
        //设置默认音频和字幕
        TrackSelectionParameters parameters = this.player.getTrackSelectionParameters();
        // Prefers English audio tracks and Chinese text tracks, and allows text tracks that carry
        // no language tag to be selected.
        this.player.setTrackSelectionParameters(parameters.buildUpon()
                .setPreferredAudioLanguage("en")
                .setPreferredTextLanguage("zh")
                .setSelectUndeterminedTextLanguage(true)
                .build());
    }

    private void initViews() {
        this.playerView = findViewById(R.id.exo_player);
        this.playModeButton = findViewById(R.id.ivAudioPlayMode);
        TextView speedView = findViewById(R.id.tvSpeed);
        speedView.setVisibility(View.GONE);
        View showMenuIcon = playerView.findViewById(R.id.ivShowMenu);
        showMenuIcon.setVisibility(View.GONE);
        this.videoNameView = findViewById(R.id.videoName);
        this.audioNameView = findViewById(R.id.tvAudioName);
        this.albumNameView = findViewById(R.id.tvAlbumName);
        this.singerNameView = findViewById(R.id.tvSingerName);

        findViewById(R.id.idBack).setOnClickListener(view -> onBackClick(view));
        SubtitleUtil.applyStyle(playerView);
        playerView.requestFocus();
        playerView.setPlayer(player);
        // dispatchKeyEvent uses progressBar on every left/right key, so it must be found here.
        progressBar = playerView.findViewById(R.id.exo_progress);
        playPauseButton = playerView.findViewById(R.id.ivPlayPause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });
        Intent intent = this.getIntent();
        // Without extras, no listener is added and nothing plays; applyPlayMode must build the
        // playlist before playItem runs.
        if (intent != null && intent.getExtras() != null) {
            currentItem = intent.getExtras().getParcelable("audioItem");
            applyPlayMode(SettingsPrefs.getAudioPlayMode());
            player.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    // Keeps the icon in step with playback changes that did not come through
                    // togglePlayPause, such as a track ending and the next one starting.
                    if (!isPlaying) {
                        playPauseButton.setImageResource(R.drawable.icon_play);
                    } else {
                        playPauseButton.setImageResource(R.drawable.icon_pause);
                        playerView.setControllerShowTimeoutMs(3000);
                        playerView.hideController();
                    }
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
                    MediaMetadata metadata = player.getMediaMetadata();
                    // Empty tags clear the labels, so the album and artist of a previous track do
                    // not stay on screen.
                    if (TextUtils.isEmpty(metadata.albumTitle)) {
                        albumNameView.setText("");
                    } else {
                        albumNameView.setText("专辑：" + metadata.albumTitle);
                    }
                    if (TextUtils.isEmpty(metadata.artist)) {
                        singerNameView.setText("");
                    } else {
                        singerNameView.setText("歌手：" + metadata.artist);
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            // Hidden while buffering; togglePlayPause shows it again on the next
                            // press.
                            playPauseButton.setVisibility(View.GONE);
                            break;
                        case Player.STATE_ENDED:
                            // The end of a track advances according to the stored mode; in mode 2
                            // the same item restarts.
                            playNext();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    int errorCode = error.errorCode;
                    ToastUtil.show("播放失败：" + errorCode);
                }
            });
            playItem(currentItem);
        }
    }

    /**
     * Returns true for every key, including keys that are not listed. Left and right only show and
     * focus the controller, while dispatchKeyEvent has already set the seek increment.
     */
    public boolean handleKeyCode(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                playNext();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                playerView.showController();
                playerView.requestFocus();
                break;
            case KeyEvent.KEYCODE_MENU:
                // Cycles the modes 0, 1, 2 and back to 0; for example, 2 wraps to 0, which shows
                // the loop icon. Each change rebuilds the playlist.
                int mode = SettingsPrefs.getAudioPlayMode().intValue() + 1;
                if (mode > 2) {
                    mode = 0;
                }
                applyPlayMode(mode);
                return true;
        }
        return true;
    }
}
