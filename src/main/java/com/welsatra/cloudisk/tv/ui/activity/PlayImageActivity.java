/*
 * Runs a slideshow over the image entries that MediaFilter picks out of CloudDiskFragment's
 * current listing, starting from the item passed in the intent. showItem drives it: it updates the
 * position label and picks a view. HEIC and QuickTime entries that carry stream info go to the
 * ExoPlayer view; everything else goes to the ImageView through Glide. When a load finishes,
 * autoAdvanceTask is queued, and it calls showNext after slideDelay. isPlaying is shared by both
 * load paths and the key handlers, and it decides whether a finished load queues the next advance.
 * The player is built lazily on the first video item and released in onDestroy.
 */
package com.welsatra.cloudisk.tv.ui.activity;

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
import com.bumptech.glide.load.DataSource;
import androidx.base.MediaFilter;
import androidx.base.ToastUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import androidx.base.UserTracker;
import com.bumptech.glide.request.target.Target;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomExoPlayerView;
import com.welsatra.cloudisk.tv.ui.fragment.CloudDiskFragment;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

public class PlayImageActivity extends BaseActivity {

    /**
     * Display size in pixels, read once in onCreate.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Built lazily by playVideo on the first video item and kept for later ones. It is null before
     * that and again after releasePlayer.
     */
    public ExoPlayer player;
    public CustomExoPlayerView playerView;
    /**
     * Load callbacks queue the next slide only while this is true. The arrow keys and the pause
     * toggle clear it.
     */
    public boolean isPlaying = true;
    public CloudDiskItems.Items currentItem;

    public TextView listTipText;

    /**
     * Filtered items in display order; currentIndex indexes into this list. It stays null when the
     * intent carried no extras, and then no item is shown.
     */
    public ArrayList<CloudDiskItems.Items> items;

    public ImageView imageView;

    public ImageView playPauseIcon;

    /**
     * Milliseconds from the end of one load to the next advance, for images and videos alike.
     */
    public long slideDelay = 6000L;

    public int currentIndex = 0;

    /**
     * Makes the usage hint toast appear only on the first successful load, whether image or video.
     */
    public boolean showStartTip = true;

    public Player.Listener emptyHolder = new Player.Listener() {
    };

    /**
     * The view is detached before the player is released so it doesn't hold a released player.
     * Nulling the field lets playVideo build a fresh one.
     */
    public final void releasePlayer() {
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public final void showItem(int index) {
        // The label is 1-based: index 0 of 5 items reads 1/5.
        listTipText.setText(String.format("%d/%d", index + 1, items.size()));
        CloudDiskItems.Items item = items.get(index);

        // Stops any video from the previous item so it doesn't keep playing behind an image.
        if (player != null) {
            player.stop();
        }
        showLoading();

        // Items with no mime type or no stream info always take the image path, even if they are
        // videos.
        if (TextUtils.isEmpty(item.getMime_type()) || item.getStreams_info() == null) {
            imageView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
        } else if (item.getMime_type().equals("image/heic") || item.getMime_type().equals("video/quicktime")) {
            imageView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playVideo(item);
            return;
        } else {
            imageView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
        }

        // Both callbacks call showSuccess and return false. Only the second shows the hint and
        // warms the item after next; both, unless paused, queue the next advance.
        Glide.with(this)
                .load(item.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showSuccess();
                        if (isPlaying) {
                            scheduleAutoAdvance();
                        }
                        // Returning false lets Glide still apply its own failure handling to
                        // imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showSuccess();
                        if (showStartTip) {
                            showStartTip = false;
                            ToastUtil.show("开始自动播放，确认键暂停，方向键进退");
                        }
                        // With currentIndex 0 of 4 items this warms index 2, while the load after
                        // the listener warms index 1.
                        Glide.with(PlayImageActivity.this)
                                .load(items.get(getNextNextIndex()).getUrl())
                                .preload();
                        if (isPlaying) {
                            scheduleAutoAdvance();
                        }
                        return false;
                    }
                })
                .into(imageView);

        // 预加载下一张
        Glide.with(this)
                .load(items.get(getNextIndex()).getUrl())
                .preload();
    }

    public final void showNext() {
        // Wraps at the end: with 3 items, index 2 moves to 0.
        currentIndex = (currentIndex + 1) >= items.size() ? 0 : currentIndex + 1;
        showItem(currentIndex);
    }

    public final void showPrevious() {
        // Wraps at the start: index 0 moves to items.size() - 1.
        currentIndex = (currentIndex - 1) < 0 ? items.size() - 1 : currentIndex - 1;
        showItem(currentIndex);
    }

    /**
     * Posted through a view, so it runs on the main thread and can touch views directly.
     */
    public final Runnable autoAdvanceTask = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public void scheduleAutoAdvance() {
        // Removing first keeps at most one pending advance queued on listTipText, so two callbacks
        // for one item don't skip a slide.
        listTipText.removeCallbacks(autoAdvanceTask);
        listTipText.postDelayed(autoAdvanceTask, slideDelay);
    }

    public final void cancelAutoAdvance() {
        // Clearing the flag stops later load callbacks from queueing further advances.
        isPlaying = false;
        imageView.removeCallbacks(autoAdvanceTask);
    }

    public final void togglePlayPause() {
        isPlaying = !isPlaying;
        // The pause icon is visible only while paused.
        playPauseIcon.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        if (isPlaying) {
            scheduleAutoAdvance();
            ToastUtil.show("开始播放");
        } else {
            cancelAutoAdvance();
            ToastUtil.show("暂停播放");
        }
    }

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
        // The views must be bound before showItem runs below, because it writes to all of them.
        imageView = findViewById(R.id.ivImage1);
        playPauseIcon = findViewById(R.id.ivPlayPause);
        listTipText = findViewById(R.id.tvListTip);
        playerView = findViewById(R.id.exo_player);

        // 获取屏幕尺寸
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            currentItem = intent.getExtras().getParcelable("imageItem");
            // The list comes from the fragment's current listing, not from the intent. Only the
            // starting item is passed in.
            items = MediaFilter.imageItems(CloudDiskFragment.currentItems());
            if (!items.isEmpty()) {
                // If no element equals the passed item, indexOf gives -1 and the slideshow starts
                // from the first item.
                currentIndex = items.indexOf(currentItem);
                if (currentIndex == -1) {
                    currentIndex = 0;
                    showItem(0);
                } else {
                    showItem(currentIndex);
                }
            }
        }

        playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        registerLoadService(findViewById(R.id.imageContent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending advance posted by scheduleAutoAdvance so showNext doesn't run after the
        // views are torn down.
        listTipText.removeCallbacks(autoAdvanceTask);
        releasePlayer();
        cancelAutoAdvance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Up and left step back; down and right step forward. Each first clears isPlaying, so
            // manual stepping leaves auto-advance off until the toggle key turns it back on.
            case KeyEvent.KEYCODE_DPAD_UP:
                cancelAutoAdvance();
                showPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                cancelAutoAdvance();
                showNext();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                cancelAutoAdvance();
                showPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cancelAutoAdvance();
                showNext();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_ENTER:
                togglePlayPause();
                break;
            // finish is called here, and the event is still passed to super below.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        // Every key also reaches the base handler, so the keys handled above are not consumed
        // here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps video in step with the activity lifecycle; images need nothing here.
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
     * Uses the same wrap as showNext but doesn't move currentIndex.
     */
    public final int getNextIndex() {
        int newIndex = currentIndex + 1;
        if (newIndex >= items.size()) {
            newIndex = 0;
        }
        return newIndex;
    }

    /**
     * With 3 items and currentIndex 1, next is 2, and 2 + 1 = 3 wraps to 0. With a single item
     * both methods return 0.
     */
    public final int getNextNextIndex() {
        int newIndex = getNextIndex() + 1;
        if (newIndex >= items.size()) {
            newIndex = 0;
        }
        return newIndex;
    }

    public final void playVideo(CloudDiskItems.Items item) {
        // The player and its listener are built once and reused for every later video item.
        if (player == null) {
            // 创建播放器
            player = new ExoPlayer.Builder(getApplicationContext()).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // STATE_IDLE follows a stop or a playback error, and either way the loading
                    // state is cleared.
                    if (playbackState == Player.STATE_IDLE) {
                        showSuccess();
                    } else if (playbackState == Player.STATE_READY) {
                        showSuccess();
                        if (showStartTip) {
                            showStartTip = false;
                            ToastUtil.show("开始自动播放，确认键暂停，方向键进退");
                        }
                        playerView.setCustomResizeMode(0);
                        // The advance is timed from when the video becomes ready. A clip longer
                        // than slideDelay is cut short, because showItem stops the player.
                        if (isPlaying) {
                            scheduleAutoAdvance();
                        }
                    }
                }
            });
            // 绑定播放器到视图
            playerView.setPlayer(player);
            playerView.setUseController(false);
        }

        // Plays the mov stream URL. The null checks cover a missing streams_info, mov entry or
        // URL.
        if (item.getStreams_info() != null && item.getStreams_info().getMov() != null && item.getStreams_info().getMov().getUrl() != null) {
            // 创建媒体项
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                    .setUri(item.getStreams_info().getMov().getUrl());

            // 准备并播放
            player.setMediaItem(mediaItemBuilder.build());
            player.prepare();
            player.play();
        } else {
            // Without a playable URL the item counts as done. Loading is cleared and, if playing,
            // the advance is queued, so the slideshow moves on after slideDelay.
            showSuccess();
            if (isPlaying) {
                scheduleAutoAdvance();
            }
        }
    }
}
