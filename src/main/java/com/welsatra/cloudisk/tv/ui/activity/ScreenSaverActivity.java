/*
 * Shows a full-screen screensaver that cycles through a fixed list of three wallpaper URLs with a
 * two-second cross-fade. Each Glide load's listener posts slideTask on the main-thread handler:
 * ten seconds after a successful load, or one second after a failure. slideTask moves to the next
 * URL and loads it, so the loop keeps itself running. Any key press or touch closes the screen,
 * and onDestroy removes the pending task.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;

public class ScreenSaverActivity extends AppCompatActivity {
    public ImageView imageView;
    public final String[] wallpaperUrls = {
            "https://4kwallpapers.com/images/walls/thumbs_3t/22809.jpg",
            "https://4kwallpapers.com/images/walls/thumbs_3t/22807.jpg",
            "https://4kwallpapers.com/images/walls/thumbs_3t/22808.jpg"
    };
    /**
     * Index into wallpaperUrls of the image last requested.
     */
    public int currentIndex = 0;
    /**
     * Main-looper handler, so slideTask starts Glide loads on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the cycle: index 2 of 3 becomes (2 + 1) % 3 = 0.
            currentIndex = (currentIndex + 1) % wallpaperUrls.length;
            String nextUrl = wallpaperUrls[currentIndex];
            loadImage(nextUrl);
        }
    };

    public final void loadImage(String url) {
        Glide.with(this)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade(2000))
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed URL is skipped after one second. Returning false lets Glide handle
                    // the failure on the view.
                    handler.postDelayed(slideTask, 1000L);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Posting only once a load finishes keeps at most one slideTask pending at a
                    // time.
                    handler.postDelayed(slideTask, 10000L);
                    return false;
                }
            })
            .into(imageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code rather than from a layout. Centre crop fills the screen, and
        // black shows until the first image arrives.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);

        // 设置全屏显示
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        // Starts the chain at index 0; after this, loads come only from slideTask.
        loadImage(wallpaperUrls[currentIndex]);
    }

    @Override
    public void onDestroy() {
        // Without this the handler would keep loading images into a finished activity.
        handler.removeCallbacks(slideTask);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key ends the screensaver, and the event still goes to super.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        // Returning true marks the touch as handled.
        return true;
    }
}
