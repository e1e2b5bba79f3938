/*
 * Plays an audio item from the cloud disk on a TV screen with ExoPlayer, driven mostly by
 * remote-control keys. init builds the player before the views, and the views then bind that
 * player, attach a listener and start the item passed in the launching intent under "audioItem".
 * Track ends, D-pad up/down and the play-mode button move through the playlist field according to
 * a mode kept in SettingsPrefs (0 list loop, 1 shuffle, 2 single loop). Key presses flow from
 * dispatchKeyEvent to handleKeyCode, and holding left/right scales the time bar's seek step
 * through lastKeyTime and keySpeed.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.EventBus;
import androidx.base.AppEventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.PlayerHelper;
import androidx.base.PlayerViewUtil;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.ThreadMode;

public class PlayAudioActivity extends BaseActivity {

    public PlayerView playerView;
    public ImageView playModeButton;
    public TextView videoNameView;
    public TextView audioNameView;
    public TextView albumNameView;
    public TextView singerNameView;
    public TimeBar progressBar;
    public ImageView playPauseButton;

    /**
     * The item now playing; playNext and playPrevious locate it in playlist by indexOf to pick the
     * neighbour.
     */
    public CloudDiskItems.Items currentItem;

    public ExoPlayer player;
    /**
     * Order used by playNext and playPrevious; setPlayMode(1) shuffles it in place, so later steps
     * follow the shuffled order.
     */
    public ArrayList<CloudDiskItems.Items> playlist = new ArrayList<>();

    public PlayerHelper helper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_audio;
    }

    private void onPlayModeClick(View view) {

        cyclePlayMode();

    }

    private void onBackClick(View v) {

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object data = event.data;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        LogUtil.log("按键码:%s", String.valueOf(keyCode));
        // Only ACTION_DOWN reaches handleKeyCode, so each press acts once, plus once per
        // auto-repeat while held.
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                // 长按左右键时逐步加快拖动速度
                keySpeed = computeSeekSpeed();
                // The step grows with hold time: a hold of 250 ms gives level 2, so each repeat
                // moves the bar by 10000 ms.
                progressBar.setKeyTimeIncrement(5000 * keySpeed);
            }

            handleKeyCode(keyCode, event);
        }

        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                // Resetting to 0 marks that no left/right hold is in progress, so the next press
                // starts again at the slowest level.
                lastKeyTime = 0;
                progressBar.setKeyCountIncrement(5000);
            }
        }
        // The event still goes to the default dispatch, so the focused view, such as the time bar
        // whose increment was just set, also receives the key.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void init() {

        // initPlayer must run before initViews, which binds this player to the view and adds its
        // listener.
        helper = NumberText.create();
        initPlayer();
        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player is released last, after the view's audio-player reference is cleared.
        DeviceUtil.setAudioPlayer(null);

        releasePlayer();
    }

    /**
     * Time the current left/right hold began, or 0 when no hold is active.
     */
    public long lastKeyTime = 0;
    public int keySpeed = 1;

    /**
     * Maps hold time to a level of 1 to 3 in 100 ms steps: 0–199 ms gives 1, 200–299 ms gives 2,
     * and 300 ms or more is capped at 3.
     */
    public final int computeSeekSpeed() {

        long curTime = System.currentTimeMillis();
        // On the first press of a hold the start is set to now, so the elapsed time is 0 and the
        // level becomes 1.
        if (lastKeyTime == 0) {
            lastKeyTime = curTime;
        }

        int speedLevel = (int) ((curTime - lastKeyTime) / 100);
        speedLevel = speedLevel == 0 ? 1 : speedLevel;

        if (speedLevel > 3) {
            speedLevel = 3;
        }

        return speedLevel;
    }

    public final void initPlayer() {

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        player = new ExoPlayer.Builder(getApplicationContext())
                .setBandwidthMeter(bandwidthMeter)
                .build();

        // Prefers English audio tracks and Chinese text tracks, and also allows text tracks with
        // no declared language.
        player.setTrackSelectionParameters(
                player.getTrackSelectionParameters()
                        .buildUpon()
                        .setPreferredAudioLanguage("en")
                        .setPreferredTextLanguage("zh")
                        .setSelectUndeterminedTextLanguage(true)
                        .build());

    }

    public final void initViews() {

        // 绑定播放器
        playerView = findViewById(R.id.exo_player);
        playModeButton = findViewById(R.id.ivAudioPlayMode);
        playModeButton.setOnClickListener(this::onPlayModeClick);

        TextView speedText = findViewById(R.id.tvSpeed);
        speedText.setVisibility(View.GONE);

        // The menu icon inside the player view is hidden, so the audio screen shows no menu.
        playerView.findViewById(R.id.ivShowMenu).setVisibility(View.GONE);

        videoNameView = findViewById(R.id.videoName);
        audioNameView = findViewById(R.id.tvAudioName);
        albumNameView = findViewById(R.id.tvAlbumName);
        singerNameView = findViewById(R.id.tvSingerName);

        View backView = findViewById(R.id.idBack);
        backView.setOnClickListener(this::onBackClick);

        PlayerViewUtil.attachController(playerView);
        playerView.requestFocus();
        playerView.setPlayer(player);

        progressBar = playerView.findViewById(R.id.exo_progress);
        playPauseButton = playerView.findViewById(R.id.ivPlayPause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                togglePlayPause();
            }
        });

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            currentItem = (CloudDiskItems.Items) intent.getExtras().getParcelable("audioItem");
            // Applying the saved mode before playback sets the button icon and, for mode 1,
            // shuffles the playlist.
            setPlayMode(SettingsPrefs.getPlayMode());

            player.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    // Icon and controller follow the real playing state, which also covers changes
                    // not made through togglePlayPause.
                    if(!isPlaying){
                        playPauseButton.setImageResource(R.drawable.icon_play);
                    }else{
                        playPauseButton.setImageResource(R.drawable.icon_pause);
                        // 隐藏控制条
                        playerView.setControllerShowTimeoutMs(3000);
                        playerView.hideController();
                    }
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);

                    // Reads the player's current metadata; when a field is empty the label is
                    // cleared so text from the previous track does not remain.
                    MediaMetadata ex = player.getMediaMetadata();
                    if (TextUtils.isEmpty(ex.albumTitle)) {
                        albumNameView.setText("");
                    } else {

                        albumNameView.setText("专辑：" + ex.albumTitle);
                    }

                    if (TextUtils.isEmpty(ex.artist)) {
                        singerNameView.setText("");
                    } else {

                        singerNameView.setText("歌手：" + ex.artist);
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);

                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            // The button is hidden while buffering and shown again the next time
                            // togglePlayPause runs.
                            playPauseButton.setVisibility(View.GONE);
                            break;
                        case Player.STATE_ENDED:
                            // Reaching the end starts the next item, so playback continues through
                            // the list without input.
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
     * Replaces any previous media with this one item, prepares it and starts it as soon as it is
     * ready, then posts event code 6 with the item on AppEventBus.
     */
    public final void playItem(CloudDiskItems.Items item) {

        if(player.isPlaying())
            player.stop();

        videoNameView.setText(item.getName());
        audioNameView.setText(item.getName());
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(item.getUrl())
                .build();
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);

        AppEventBus.post(new AppEventBus(6, item));
    }


    public final void playNext() {
        // If currentItem is not in playlist, indexOf gives -1, the item stays unchanged and is
        // replayed.
        int current = playlist.indexOf(currentItem);
        int playMode = SettingsPrefs.getPlayMode();

        // In mode 2 this block is skipped, so the same item plays again.
        if (playMode == 0 || playMode == 1) {
            if (current != -1) {

                int next = current + 1;
                // Wraps past the end: with 3 items and the current at index 2, next becomes 0.
                if (next > playlist.size() - 1) {

                    next = 0;
                }

                currentItem = playlist.get(next);
            }
        }

        playItem(currentItem);

    }

    /**
     * Ignores the play mode and always steps back, wrapping from index 0 to the last item; it does
     * nothing when currentItem is not in the list.
     */
    public final void playPrevious() {

        int current = playlist.indexOf(currentItem);
        if (current != -1) {

            int prev = current - 1;
            if (prev < 0) {

                prev = playlist.size() - 1;
            }

            currentItem = playlist.get(prev);
            playItem(currentItem);
        }
    }

    public void releasePlayer(){
        // The null check lets releasePlayer be called more than once without touching a released
        // player.
        if (player == null) {
            return;
        }

        player.release();
        player = null;
        playerView.setPlayer(null);

        playerView.getAdViewGroup().removeAllViews();
    }

    /**
     * Handles remote keys on ACTION_DOWN and returns true for every key code, handled or not.
     */
    public boolean handleKeyCode(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // D-pad up：播放上一个
            case KeyEvent.KEYCODE_DPAD_UP: {

                playPrevious();
            }
            return true;
            // D-pad down：播放下一个
            case KeyEvent.KEYCODE_DPAD_DOWN: {

                playNext();
            }
            return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT: {

                // Left/right only show the controller and focus the view; the seek itself is done
                // by the time bar.
                playerView.showController();
                playerView.requestFocus();
            }
            return true;
            // DPAD center、enter 和 media keys：暂停或者播放
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {

                togglePlayPause();
            }
            return true;
            case KeyEvent.KEYCODE_MENU: {

                cyclePlayMode();
            }
            return true;
            default:
                break;
        }

        return true;
    }

    public final void cyclePlayMode() {

        // Advances the saved mode 0 → 1 → 2 → 0; from 2 the increment gives 3, which wraps to 0.
        int modeValue = SettingsPrefs.getPlayMode();

        modeValue++;
        if (modeValue > 2) {

            modeValue = 0;
        }

        setPlayMode(modeValue);
    }

    // 0：列表循环，1：随机播放，2：单曲循环
    public final void setPlayMode(Integer modeValue) {

        // A null mode returns early, so neither the icon nor the saved preference changes.
        if (modeValue == null)
            return;

        switch (modeValue) {
            case 0:
                playModeButton.setImageResource(R.drawable.icon_play_loop);

                break;
            case 1:
                playModeButton.setImageResource(R.drawable.icon_play_random);

                Collections.shuffle(playlist);
                break;
            case 2:
                playModeButton.setImageResource(R.drawable.icon_play_single_loop);
                break;
        }

        // The value is saved even when it matches no case, in which case the icon is left
        // unchanged.
        SettingsPrefs.savePlayMode(modeValue);
    }

    public final void showControllerAndPause() {

        // 显示控制条
        playerView.setControllerShowTimeoutMs(30000000);
        playerView.showController();
        player.pause();

    }


    public final void togglePlayPause() {

        playPauseButton.setVisibility(View.VISIBLE);
        // The icon is changed at once, before the listener reacts to the new playing state.
        if (player.isPlaying()) {

            playPauseButton.setImageResource(R.drawable.icon_play);
            showControllerAndPause();
        } else {

            playPauseButton.setImageResource(R.drawable.icon_pause);
            // 隐藏控制条
            playerView.setControllerShowTimeoutMs(3000);
            playerView.hideController();

            player.play();
        }
    }
}
