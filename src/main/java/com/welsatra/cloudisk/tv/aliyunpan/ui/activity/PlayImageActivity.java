/*
 * Runs a full-screen slideshow of cloud-disk items on a TV, starting at the item passed in the
 * launch intent and walking the shared play list from DeviceUtil. showItemAt is the one entry
 * point for showing an index: it updates the counter and shows loading, then sends HEIC or
 * QuickTime items that have stream info to ExoPlayer and everything else to Glide. Each load that
 * succeeds or fails clears the loading view and, while playing is true, posts slideRunnable so
 * nextImage runs after slideDelay. D-pad keys step back or forward with wraparound, and the
 * confirm keys toggle auto-advance. onDestroy cancels the pending advance, releases the player and
 * clears the shared play list.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.base.b1;
import com.bumptech.glide.load.DataSource;
import androidx.base.ToastUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import androidx.base.qx0;
import androidx.base.DeviceUtil;
import androidx.base.UserTracker;
import com.bumptech.glide.request.target.Target;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomExoPlayerView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.List;

public class PlayImageActivity extends BaseActivity {

  /**
   * Shared play list read in onCreate; index points into it and wraps at both ends.
   */
  public List<CloudDiskItems.Items> items;
  public ImageView imageView;
  public ImageView playPauseView;

  public TextView listTipView;
  public CloudDiskItems.Items currentItem;

  public int screenWidth;
  public int screenHeight;

  public CustomExoPlayerView playerView;
  public ExoPlayer player;
  /**
   * True means auto-advance is on; every display callback checks it before scheduling the next
   * slide.
   */
  public boolean playing = true;

  /**
   * The delay counts from the moment the current item finishes loading or fails, not from when it
   * was requested.
   */
  public long slideDelay = 6 * 1000L; // 6秒切换一次
  public int index = 0;
  /**
   * Makes the usage-hint toast appear once, on whichever item loads first, image or video.
   */
  public boolean firstPlay = true;

  @Override
  public int getLayoutId() {
    return R.layout.activity_play_image;
  }

  @Override
  public void init() {
    UserTracker.reportActivity(1006);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    imageView = findViewById(R.id.ivImage1);
    playPauseView = findViewById(R.id.ivPlayPause);
    listTipView = findViewById(R.id.tvListTip);
    playerView = findViewById(R.id.exo_player);

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    screenWidth = displayMetrics.widthPixels;
    screenHeight = displayMetrics.heightPixels;

    Intent intent = getIntent();
    if (intent != null && intent.getExtras() != null) {
      currentItem = intent.getExtras().getParcelable("imageItem");
      items = DeviceUtil.getPlayList();
      if (items != null && !items.isEmpty()) {
        // indexOf relies on Items equality; for example, a five-item list with the current item at
        // position 2 starts there and shows "3/5".
        int index = items.indexOf(currentItem);
        this.index = index;
        // An item not found in the list falls back to the first entry.
        if (index == -1) {
          this.index = 0;
          showItemAt(0);
        } else {
          showItemAt(index);
        }
      }
    }
    playPauseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    registerLoadService(findViewById(R.id.imageContent));
    //尝试显示加载中的界面
    showLoading();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // slideRunnable is posted on listTipView, so removing it there stops a pending nextImage from
    // running after destroy.
    listTipView.removeCallbacks(slideRunnable);
    releasePlayer();
    stopAutoAdvance();
    DeviceUtil.setPlayList(null);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Up and left step back, down and right step forward; each first calls stopAutoAdvance, so
    // manual stepping leaves the slideshow paused. Every key is still passed on to super.
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        stopAutoAdvance();
        previousImage();
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        stopAutoAdvance();
        nextImage();
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        stopAutoAdvance();
        previousImage();
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        stopAutoAdvance();
        nextImage();
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        togglePlayPause();
        break;
      case KeyEvent.KEYCODE_BACK:
        finish();
    }
    return super.onKeyDown(keyCode, event);

  }

  @Override
  public void onPause() {
    // Only the video player follows the lifecycle here; a posted slide advance is not cancelled on
    // pause.
    super.onPause();
    if (player != null) {
      player.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (player != null) {
      player.play();
    }
  }

  /**
   * Same wrap as nextImage but leaves index unchanged, for preloading; with 4 items and index 3 it
   * returns 0.
   */
  public final int computeNextIndex() {
    int next = index + 1;
    if (next >= items.size()) {
      next = 0;
    }
    return next;
  }

  public final Runnable slideRunnable = new Runnable() {
    @Override
    public void run() {
      nextImage();
    }
  };

  public void scheduleAutoAdvance(){
    // Removing first keeps at most one pending advance, so repeated calls restart the countdown
    // instead of stacking slides.
    listTipView.removeCallbacks(slideRunnable);
    listTipView.postDelayed(slideRunnable, slideDelay);
  }

  public final void stopAutoAdvance() {
    playing = false;
    imageView.removeCallbacks(slideRunnable);
  }

  public final void togglePlayPause() {
    playing = !playing;
    // The pause icon is visible only while auto-advance is off.
    playPauseView.setVisibility(playing ? View.GONE : View.VISIBLE);
    if (playing) {
      scheduleAutoAdvance();
      ToastUtil.show("开始播放");
    } else {
      stopAutoAdvance();
      ToastUtil.show("暂停播放");
    }
  }

  public final void nextImage() {
    // Wraps past the end; with 3 items, index 2 becomes 0.
    index++;
    if (index >= items.size()) {
      index = 0;
    }
    showItemAt(index);
  }

  public Player.Listener emptyCallback = new Player.Listener() {};

  public final void previousImage() {
    // Wraps before the start; with 3 items, index 0 becomes 2.
    index--;
    if (index < 0) {
      index = items.size() - 1;
    }
    showItemAt(index);
  }

  public final void loadImage(CloudDiskItems.Items item) {
    Glide.with(this).load(item.getUrl()).listener(new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The error path still clears the loading view, so a failed image is not left behind a
        // spinner, and the slideshow goes on past it.
        showSuccess();
        ToastUtil.show("加载图片出错");
        if (playing) {
          scheduleAutoAdvance();
        }
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false below lets Glide put the drawable into imageView as usual.
        showSuccess();
        if (firstPlay) {
          firstPlay = false;
          ToastUtil.show("开始自动播放，确认键暂停，方向键进退");
        }
        // 预加载下一张
        CloudDiskItems.Items nextItem = items.get(computeNextIndex());
        resolveAndLoad(nextItem);

        if (playing) {
          scheduleAutoAdvance();
        }
        return false;// 返回false，让glide执行默认的行为
      }
    }).into(imageView);
  }

  /**
   * Only warms Glide's cache and touches no view; a URL fetched here is stored on the item, so
   * showItemAt later finds it non-empty and skips the request.
   */
  public final void resolveAndLoad(CloudDiskItems.Items item) {
    String url = item.getUrl();
    if (TextUtils.isEmpty(url)) {
      b1.m().q(item.getDrive_id(), item.getFile_id(), new b1.h0<GetDownloadResp>() {
        @Override
        public void a(qx0<GetDownloadResp> response) {
          super.a(response);
          ToastUtil.show("获取图片地址失败");

        }

        @Override
        public void b(qx0<GetDownloadResp> response) {
          super.b(response);
          // Glide.with fails on a destroyed activity, so a late callback must stop here.
          if (isDestroyed()) {
            return;
          }
          String url = response.a().getUrl();
          if (TextUtils.isEmpty(url)) {
            ToastUtil.show("获取图片地址失败");
            return;
          }
          item.setUrl(url);
          Glide.with(PlayImageActivity.this).load(url).preload();
        }
      });
    } else {
      Glide.with(this).load(url).preload();
    }
  }

  public final void playVideo(CloudDiskItems.Items item) {
    // Built once and reused for every video item; the listener drives the same success and
    // auto-advance steps as the image path.
    if (player == null) {
      player = new ExoPlayer.Builder(getApplicationContext()).build();
      player.addListener(new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
          if (playbackState == Player.STATE_READY) {
            showSuccess();
            if (firstPlay) {
              firstPlay = false;
              ToastUtil.show("开始自动播放，确认键暂停，方向键进退");
            }
            // The resize mode is set on each ready state, so each video is fitted inside the
            // screen.
            playerView.setCustomResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            if (playing) {
              scheduleAutoAdvance();
            }
          } else if (playbackState == Player.STATE_IDLE) {
            // An idle player, such as after stop or an error, would otherwise leave the loading
            // view up.
            showSuccess();
          }
        }
      });
      playerView.setPlayer(player);
      playerView.setUseController(false);
    }

    // The player is prepared only when a mov stream URL exists; otherwise nothing is loaded, and
    // the loading view clears and the slideshow goes on.
    if (item.getStreams_info() != null && item.getStreams_info().getMov() != null && item.getStreams_info().getMov().getUrl() != null) {
      MediaItem.Builder builder = new MediaItem.Builder().setUri(item.getStreams_info().getMov().getUrl());
      player.setMediaItem(builder.build());
      player.prepare();
      player.play();
    } else {
      showSuccess();
      if (playing) {
        scheduleAutoAdvance();
      }
    }
  }

  public final void releasePlayer() {
    // The view is detached before release, and player is nulled so that a later playVideo call
    // builds a fresh one.
    if (playerView != null) {
      playerView.setPlayer(null);
    }
    if (player != null) {
      player.release();
      player = null;
    }
  }

  public final void showItemAt(int index) {

    // The counter is 1-based: index 0 of 3 items shows "1/3".
    listTipView.setText(String.format("%d/%d", index + 1, items.size()));
    CloudDiskItems.Items item = items.get(index);
    if (player != null) {
      // Stops the previous video so it does not keep playing behind the next image.
      player.stop();
    }
    showLoading();
    // HEIC or QuickTime with stream info goes to the video player; HEIC without stream info falls
    // through to Glide.
    if (!TextUtils.isEmpty(item.getMime_type()) && item.getStreams_info() != null && (item.getMime_type().equals("image/heic") || item.getMime_type().equals("video/quicktime"))) {
      imageView.setVisibility(View.GONE);
      playerView.setVisibility(View.VISIBLE);
      playVideo(item);
    } else {
      imageView.setVisibility(View.VISIBLE);
      playerView.setVisibility(View.GONE);
      if (TextUtils.isEmpty(item.getUrl())) {
        // When the item has no URL, the request runs first; the second callback stores the
        // returned URL on the item and loads it.
        b1.m().q(item.getDrive_id(), item.getFile_id(), new b1.h0<GetDownloadResp>() {
          @Override
          public void a(qx0<GetDownloadResp> response) {
            super.a(response);
            ToastUtil.show("获取图片地址失败");
            // On failure the loading view still clears and the slideshow goes on, so one bad item
            // does not stall it.
            showSuccess();
            if (playing) {
              scheduleAutoAdvance();
            }
          }

          @Override
          public void b(qx0<GetDownloadResp> response) {
            super.b(response);
            if (isDestroyed()) {
              return;
            }
            item.setUrl(response.a().getUrl());
            loadImage(item);
          }
        });
      } else {
        loadImage(item);
      }
    }
  }
}
