/*
 * Shows the splash screen and then hands off to the home screen of the current disk type. onCreate
 * picks one of three paths. If the splash preference is off, it jumps after 500 ms. If no disk
 * exists yet, it shows the storage picker. Otherwise it shows a tip image with a countdown. The
 * shared handler drives the countdown and the delayed jump. dispatchKeyEvent can skip, pause or
 * resume that timer, and every exit goes through navigateToHome. The static splashFinished flag
 * makes any later instance close at once.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.base.AdImageStore;
import androidx.base.DeviceUtil;
import androidx.base.DiskManager;
import androidx.base.LogUtil;
import androidx.base.SettingsPrefs;
import androidx.base.SplashTip;
import androidx.base.UserTracker;

import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;
import com.welsatra.cloudisk.tv.ui.dialog.StorageChooseDialog;
import com.welsatra.cloudisk.tv.R;

public class SplashActivity extends BaseActivity {

    /**
     * Runs both the countdown and the delayed jump, so removing callbacks here cancels both;
     * onDestroy sets it to null.
     */
    public Handler handler = new Handler();
    /**
     * 是否暂停KEY
     */
    public boolean keyPaused = false;

    /**
     * Defaults to 6000 ms, so countdownSec starts at 6; a tip whose show time is over 5 seconds
     * replaces both.
     */
    public int displayTimeMs = 6000;
    public int countdownSec = displayTimeMs / 1000;

    public TextView skipCountdownView;
    /**
     * Static, so it lives for the whole process: once navigateToHome has run, any new
     * SplashActivity finishes in onCreate without showing anything.
     */
    public static boolean splashFinished = false;
    @NonNull
    public Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            countdownSec--;
            skipCountdownView.setText("返回键跳过 确定暂停 " + String.valueOf(countdownSec));
            if (countdownSec > 0)
                handler.postDelayed(countdownTicker, 1000);
        }
    };
    @NonNull
    public Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            if (!keyPaused)
                navigateToHome();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void onAdClick(View view) {

        navigateToHome();

    }

    /**
     * Returns true when the splash setting is off, which makes onCreate skip the tip and
     * countdown.
     */
    public final boolean isFirstRun() {
        return !SettingsPrefs.isShowSplash();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int code = event.getKeyCode();

        if (action == KeyEvent.ACTION_DOWN) {
            if (code == KeyEvent.KEYCODE_BACK) {
                navigateToHome();


                return true;
            } else {
                keyPaused = !keyPaused;

                LogUtil.debug("购买:" + keyPaused);
                if (keyPaused) {
                    if ((code == KeyEvent.KEYCODE_ENTER) || (code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || (code == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        skipCountdownView.setVisibility(View.GONE);
                        //De-activate the jump runnable
                        handler.removeCallbacks(jumpRunnable);
                        handler.removeCallbacks(countdownTicker);
                    } else {
                        keyPaused = false;
                    }
                } else {
                    navigateToHome();
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void init() {


        UserTracker.reportActivity(1001);


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Turned off before super.onCreate; the branches that show the storage picker turn it back
        // on with applyTheme.
        setThemeEnabled(false);
        super.onCreate(savedInstanceState);

        skipCountdownView = findViewById(R.id.skipCountdownView);


        // The home screen was already opened in this process, so this instance closes without a
        // second splash.
        if (splashFinished) {
            finish();
            return;
        }
        if (isFirstRun()) {


            skipCountdownView.setVisibility(View.GONE);

            handler.postDelayed(jumpRunnable, 500);

        } else {


            TextView tipText = findViewById(R.id.tvTipMsg);
            tipText.setVisibility(View.VISIBLE);
            View splashAd = findViewById(R.id.splashAd);

            // With no disk, the picker is shown after 500 ms and the method returns early, so no
            // countdown starts and no ad click listener is set. The activity finishes once a
            // storage is chosen.
            if (!DiskManager.hasDisk()) {
                tipText.setVisibility(View.GONE);
                setThemeEnabled(true);
                applyTheme();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new StorageChooseDialog(SplashActivity.this, new StorageChooseDialog.OnStorageChosenListener() {
                            @Override
                            public void onStorageChosen() {
                                // User has chosen a storage option, now we can finish the SplashActivity
                                finish();
                            }
                        }).show(getSupportFragmentManager(), "StorageChooseDialog");
                    }
                }, 500);
                return;
            } else {
                skipCountdownView.setText("返回键跳过 确定暂停 " + String.valueOf(countdownSec));
                DeviceUtil.loadTips(SettingsPrefs.getSplashTips());
                // Tip 1 supplies the image id, message and optional show time. If no tip exists,
                // the app goes to home immediately.
                final SplashTip tipData = DeviceUtil.getTip(1);
                if (tipData != null) {


                    try {
                        Drawable path = AdImageStore.loadDrawable(AdImageStore.getDirectory(), tipData.getId());

                        splashAd.setBackground(path);
                        tipText.setText(tipData.getTipMsg());

                        // Only a show time above 5 seconds replaces the default. For example, 8
                        // gives countdownSec 8 and displayTimeMs 8000, while 4 or null keeps 6 and
                        // 6000.
                        if (tipData.getShowTimeSec() != null && tipData.getShowTimeSec() > 5) {
                            countdownSec = tipData.getShowTimeSec();
                            skipCountdownView.setText("返回键跳过 确定暂停 " + String.valueOf(countdownSec));
                            displayTimeMs = tipData.getShowTimeSec() * 1000;
                        }
                        handler.postDelayed(jumpRunnable, displayTimeMs);

                        handler.postDelayed(countdownTicker, 1000);
                    } catch (Exception e) {

                        splashAd.setBackgroundResource(R.drawable.background_ad);
                        handler.postDelayed(jumpRunnable, displayTimeMs);
                        handler.postDelayed(countdownTicker, 1000);
                    }


                } else {
                    navigateToHome();
                }

                // Clicking the ad skips the remaining time and navigates directly.
                splashAd.setOnClickListener(this::onAdClick);


            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and jump, so neither runs against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * With no disk, it shows the storage picker and returns without setting splashFinished or
     * finishing. Otherwise it opens the home activity for disk type 1 or 2; any other type opens
     * nothing but still finishes. Either way it marks the splash as done.
     */
    public final void navigateToHome() {
        if (!DiskManager.hasDisk()) {


            setThemeEnabled(true);
            applyTheme();
            StorageChooseDialog storageChooseDialog = new StorageChooseDialog(SplashActivity.this, new StorageChooseDialog.OnStorageChosenListener() {
                @Override
                public void onStorageChosen() {
                    // User has chosen a storage option, now we can finish the SplashActivity
                    finish();
                }
            });

            storageChooseDialog.show(getSupportFragmentManager(), "StorageChooseDialog");
            return;

        }

        // 1: 阿里云盘  2: 夸克网盘
        switch (DiskManager.getCurrentDisk().getDiskType()) {
            case 1:

                jump(com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity.class);
                break;
            case 2:

                jump(QuarkTvHomeActivity.class);

                break;
        }

        splashFinished = true;
        this.finish();


    }


}
