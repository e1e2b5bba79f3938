/*
 * Plays audio files from a cloud-disk playlist through libVLC on a remote-driven screen. init
 * builds the LibVLC instance and MediaPlayer first, then wires the views, reads the starting item
 * from the intent, restores the saved play mode, installs the player event listener and starts
 * playback. playItem asks CloudDiskApi for a download URL asynchronously and hands it to the
 * player. When a track ends, the player event leads to playNext, whose choice depends on the play
 * mode stored in SettingsPrefs. onDestroy tears the player down through releasePlayer.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.base.CloudDiskApi;
import org.greenrobot.eventbus.EventBus;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.HttpResponse;
import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.VlcOptions;
import androidx.base.PlayerController;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class PlayAudioActivityEnhance extends BaseActivity {

  public TextView videoNameText;
  public TextView audioNameText;
  public TextView singerNameText;
  public TextView albumNameText;

  public ImageView playPauseButton;
  public ImageView playModeButton;

  public MediaPlayer mediaPlayer = null;
  public VLCVideoLayout videoLayout = null;
  public LibVLC libVlc = null;

  public long lastPosition = 0L;
  public PlayerController playerController;

  public int playMode = 1;
  /**
   * Filled from DeviceUtil in initViews and located with indexOf on currentItem; applying mode 1
   * shuffles this same list in place, so its order is not stable between mode changes.
   */
  public List<CloudDiskItems.Items> playlist;
  /**
   * The track that playItem was last asked to play; playNext and playPrevious move it through
   * playlist before calling playItem.
   */
  public CloudDiskItems.Items currentItem;

  @Override
  public int getLayoutId() {
    return R.layout.activity_play_audio_enhance;
  }

  @Override
  public void init() {
    // initPlayer must run first because initViews installs the event listener on mediaPlayer and
    // immediately calls playItem, which uses mediaPlayer and libVlc.
    initPlayer();
    initViews();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);

    // Runs after unregistering so no bus event can reach the activity while the player is being
    // released.
    releasePlayer();
  }

  public final void initPlayer() {
    // Options are added as flag and value pairs in sequence, so a value must directly follow its
    // flag.
    final ArrayList<String> args = new ArrayList<>();
    args.add("--audio-language=en,ja,zh");
    args.add("--sub-language=zh,en");
    args.add("--avcodec-skiploopfilter");
    args.add("3");
    args.add("--avcodec-skip-frame");
    args.add("0");
    args.add("--avcodec-skip-idct");
    args.add("0");
    args.add("--subsdec-encoding");
    args.add("");
    args.add("--audio-time-stretch");
    args.add("--android-display-chroma");
    args.add("--audio-resampler");
    args.add("soxr");
    args.add("--no-sout-chromecast-audio-passthrough");
    args.add("--sout-chromecast-conversion-quality=2");
    args.add("--smb-force-v1");
    args.add("--spatialaudio-headphones");
    args.add("--preferred-resolution=-1");
    // User-defined options are appended after the defaults above, before the list reaches the
    // LibVLC constructor.
    VlcOptions.addCustomOptions(args);

    videoLayout = findViewById(R.id.video_layout);

    libVlc = new LibVLC(this, args);
    mediaPlayer = new MediaPlayer(libVlc);

    mediaPlayer.setVolume(100);
    LogUtil.debug("volume: %d", mediaPlayer.getVolume());

    // The video layout is attached even for audio, so a video output (the Vout event) can still be
    // rendered.
    mediaPlayer.attachViews(videoLayout, null, true, false);
    if (SettingsPrefs.getAudioOutputMode() == 1) {
      // 直通模式
      mediaPlayer.setAudioDigitalOutputEnabled(true);
    }

    // The listener reads playerController at click time, so creating the controller later in this
    // method is enough for clicks to reach it.
    videoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playerController.onVideoLayoutClick(v);
      }
    });

    playerController = new PlayerController(this, mediaPlayer);
  }

  public final void initViews() {
    findViewById(R.id.idBack).setOnClickListener(this::onBackClick);

    playModeButton = findViewById(R.id.ivAudioPlayMode);
    playModeButton.setOnClickListener(this::onPlayModeClick);

    playPauseButton = findViewById(R.id.ivPlayPause);

    videoNameText = findViewById(R.id.videoName);
    audioNameText = findViewById(R.id.tvAudioName);
    albumNameText = findViewById(R.id.tvAlbumName);
    singerNameText = findViewById(R.id.tvSingerName);
    audioNameText.setText("");
    albumNameText.setText("");
    singerNameText.setText("");

    playPauseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        togglePlayPause();
      }
    });

    Intent intent = getIntent();
    // Without extras no playlist is loaded, no event listener is set and nothing plays; the screen
    // stays idle.
    if (intent != null && intent.getExtras() != null) {
      Bundle extras = intent.getExtras();

      playlist = DeviceUtil.getAudioPlaylist();
      // get current item
      currentItem = extras.getParcelable("audioItem");

      // Restores the saved mode with its icon and toast; with mode 1 the playlist is shuffled
      // before the first track starts.
      applyPlayMode(SettingsPrefs.getAudioPlayMode());

      mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
          switch (event.type) {
            case MediaPlayer.Event.EncounteredError:
              playerController.hideBuffering();
              ToastUtil.show("播放失败");
              if ("OrgHD".equals(SettingsPrefs.getPlayQuality())) {
                LogUtil.debug("原画链接过期");
              }
              break;

            case MediaPlayer.Event.Opening:
              LogUtil.debug("onEvent:Opening");
              break;
            case MediaPlayer.Event.Buffering:
              // Hidden while buffering; togglePlayPause makes it visible again.
              playPauseButton.setVisibility(View.GONE);
              final float buffering = event.getBuffering();
              playerController.setBuffering(buffering);
              playerController.showBuffering();
              break;

            case MediaPlayer.Event.EndReached:
              // Track end is routed through playNext so the current play mode decides whether to
              // advance or repeat.
              playNext();
              LogUtil.debug("onEvent:EndReached");
              break;

            case MediaPlayer.Event.Playing:
              if (!mediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.icon_play);
              } else {
                playPauseButton.setImageResource(R.drawable.icon_pause);
              }
              break;

            case MediaPlayer.Event.Paused:
              playerController.onPaused();
              break;

            case MediaPlayer.Event.LengthChanged:
              playerController.setDuration(mediaPlayer.getLength());
              LogUtil.debug("onEvent:LengthChanged, getTime: %d", mediaPlayer.getTime());
              break;

            case MediaPlayer.Event.TimeChanged:
              playerController.updateTime(event.getTimeChanged());
              playerController.hideBuffering();
              break;

            case MediaPlayer.Event.Vout:
              playerController.onVideoOutput();
              playerController.showControls();
              LogUtil.debug("onEvent:Vout");
              break;
          }
        }
      });

      playItem(currentItem);
    }
  }

  private void onBackClick(View view) {
    finish();
  }

  private void onPlayModeClick(View view) {
    switchPlayMode();
  }

  /**
   * Stops any current playback, then fetches the item's download URL; actual playback only begins
   * in onSuccess, so the call returns before anything plays.
   */
  public final void playItem(CloudDiskItems.Items item) {
    // reset MediaPlayer before
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }

    CloudDiskApi.getInstance().getDownloadUrl(item.getDrive_id(), item.getFile_id(),
        new CloudDiskApi.ApiCallback<GetDownloadResp>() {

          @Override
          public void onError(HttpResponse<GetDownloadResp> response) {
            ToastUtil.show("未找到播放信息");
            // A failed URL lookup closes the whole screen, not just the current track.
            finish();
          }

          @Override
          public void onSuccess(HttpResponse<GetDownloadResp> response) {
            // The callback can arrive after the activity is gone, in which case the views and
            // player must not be touched.
            if (isActivityDestroyed(PlayAudioActivityEnhance.this)) {
              return;
            }

            if (mediaPlayer == null) {
              return;
            }
            videoNameText.setText(item.getName());
            audioNameText.setText(item.getName());

            final GetDownloadResp resp = response.body();
            // An empty URL leaves the player stopped with the title already updated.
            if (TextUtils.isEmpty(resp.getUrl())) {
              return;
            }

            if (mediaPlayer == null) {
              return;
            }
            // The media is set on the player before the local reference is released, then playback
            // starts.
            final Media media = new Media(libVlc, Uri.parse(resp.getUrl()));
            mediaPlayer.setMedia(media);
            media.release();
            mediaPlayer.play();

            // Announces the now-playing item on the app bus with event code 6.
            AppEventBus.post(new AppEventBus(6, item));
          }
        });
  }

  /**
   * Modes 0 and 1 step forward with wrap-around: with 3 items and index 2, the increment gives 3,
   * which is greater than 2, so index becomes 0. Mode 2 leaves currentItem unchanged so the same
   * track replays, as does an item missing from the list (index -1).
   */
  public final void playNext() {
    int index = playlist.indexOf(currentItem);

    int mode = SettingsPrefs.getAudioPlayMode();
    if (mode == 0 || mode == 1) {
      if (index != -1) {
        if (++index > playlist.size() - 1) {
          index = 0;
        }
        currentItem = playlist.get(index);
      }
    }

    playItem(currentItem);
  }

  /**
   * Steps back regardless of play mode, wrapping from the first item to the last: with 3 items,
   * index 0 becomes 2. If currentItem is not in the list nothing happens.
   */
  public final void playPrevious() {
    final int index = playlist.indexOf(currentItem);

    if (index != -1) {
      int i = index - 1;
      if (i < 0) {
        i = playlist.size() - 1;
      }
      currentItem = playlist.get(i);
      playItem(currentItem);
    }
  }

  /**
   * The listener is cleared before stop so no further events reach the UI during teardown; views
   * are detached before the player is released, and LibVLC goes last because the player was
   * created from it. Any Throwable is logged rather than rethrown.
   */
  public void releasePlayer() {
    try {
      if (playerController != null) {
        playerController.release();
      }

      mediaPlayer.setEventListener(null);
      mediaPlayer.stop();
      mediaPlayer.detachViews();
      mediaPlayer.release();
      libVlc.release();
    } catch (Throwable e) {
      LogUtil.error("播放器退出异常:" + e.toString());
    }
  }

  /**
   * Cycles the saved mode 0, 1, 2, then back to 0.
   */
  public final void switchPlayMode() {
    int mode = SettingsPrefs.getAudioPlayMode();
    if (++mode > 2) {
      mode = 0;
    }

    applyPlayMode(mode);
  }

  // 0: list loop, 1: random, 2: single loop
  public final void applyPlayMode(Integer mode) {
    if (mode == null) {
      return;
    }

    String tips = "";

    switch (mode) {
      case 0:
        playModeButton.setImageResource(R.drawable.icon_play_loop);
        tips = "列表循环";
        break;
      case 1:
        playModeButton.setImageResource(R.drawable.icon_play_random);
        tips = "随机播放";

        // Shuffling in place means playNext then walks the shuffled order sequentially; every time
        // mode 1 is applied the order is reshuffled.
        Collections.shuffle(playlist);
        break;
      case 2:
        playModeButton.setImageResource(R.drawable.icon_play_single_loop);
        tips = "单曲循环";
        break;
    }

    if (!TextUtils.isEmpty(tips)) {
      ToastUtil.show(tips);
    }

    SettingsPrefs.setAudioPlayMode(mode);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Left and right are reported to the controller on both press and release; every press is
    // additionally routed through handleKeyCode, and the event is still passed on to super.
    int action = event.getAction();
    final int keyCode = event.getKeyCode();

    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (action == KeyEvent.ACTION_DOWN) {
        playerController.onSeekKeyDown();
      } else if (action == KeyEvent.ACTION_UP) {
        playerController.onSeekKeyUp();
      }
    }

    if (action == KeyEvent.ACTION_DOWN) {
      handleKeyCode(keyCode, event);
    }

    return super.dispatchKeyEvent(event);
  }

  /**
   * Returns true for every key code, including ones it does not handle.
   */
  public boolean handleKeyCode(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        playPrevious();
        return true;

      case KeyEvent.KEYCODE_DPAD_DOWN:
        playNext();
        return true;

      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        togglePlayPause();
        return true;

      case KeyEvent.KEYCODE_MENU:
        // 菜单键 切换播放模式
        switchPlayMode();
        return true;

      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        playerController.onSeekKey();
        return true;
    }

    return true;
  }

  public final void togglePlayPause() {
    // Restores the button in case buffering hid it; the icon is set to the state the player is
    // about to enter.
    playPauseButton.setVisibility(View.VISIBLE);

    if (mediaPlayer.isPlaying()) {
      playPauseButton.setImageResource(R.drawable.icon_play);
      mediaPlayer.pause();
    } else {
      playPauseButton.setImageResource(R.drawable.icon_pause);
      mediaPlayer.play();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void cloudDiskEvent(AppEventBus messageEvent) {
    Object data = messageEvent.data;
  }
}
