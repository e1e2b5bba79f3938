/*
 * Runs a full-screen screensaver dialog that alternates between a thumbnail fetched for the
 * current video and a particle animation of the app name, shown one character at a time and then
 * as a whole. initView builds the text sequence and starts the first round; each show method
 * reschedules the next round through the shared handler and cycleRunnable. The chosen mode comes
 * from the disk type and a saved setting. Any click or key press dismisses the dialog, and
 * onDestroy sets the destroyed flag and removes pending callbacks so the cycle stops.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.base.CloudService;
import androidx.base.DeviceUtil;
import androidx.base.DiskManager;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;
import androidx.base.MovingStrategy;
import androidx.base.ParticleConfig;
import androidx.base.ParticlePlacer;
import androidx.base.ScatterStrategy;
import androidx.base.SettingsPrefs;
import androidx.base.ViewRefs;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomParticleTextView;
import com.welsatra.cloudisk.tv.ui.dialog.BaseTvDialog;
import com.bumptech.glide.Glide;

import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ScreenSaverDialog extends BaseTvDialog {
    public com.welsatra.cloudisk.tv.bean.VideoItem videoItem;
    public DismissListener dismissListener;
    public ImageView imageView;
    /**
     * Bound to the main looper so the cycle's callbacks run on the UI thread, where the views may
     * be touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public CustomParticleTextView animatedText;
    /**
     * One fixed instance, so the handler callback removed in onDestroy is the same one every show
     * method posted.
     */
    public final Runnable cycleRunnable = () -> showNextContent();
    public ViewRefs viewRefs;
    public ParticlePlacer[] strategies = null;
    public String[] textChars = null;
    /**
     * Next position in textChars; it wraps to 0 after the last entry, which is the whole name.
     */
    public int textIndex = 0;
    /**
     * Set in onDestroy; fetch callbacks that arrive later check it and stop scheduling further
     * rounds.
     */
    private boolean destroyed = false;

    public ScreenSaverDialog() {
    }

    public ScreenSaverDialog(com.welsatra.cloudisk.tv.bean.VideoItem videoItem, DismissListener dismissListener) {
        this.videoItem = videoItem;
        this.dismissListener = dismissListener;
    }

    @Override
    public int getHeight() {
        // Sizes the dialog to the full display height, matching getWidth, for a full-screen
        // screensaver.
        return getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_screensaver;
    }

    @Override
    public int getWidth() {
        return getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean isTransparentBackground() {
        return false;
    }

    @Override
    public void initView() {
        // The keep-screen-on flag is added only when the device is not a phone, so the screensaver
        // stops TV screens from blanking.
        if (!DeviceUtil.isPhone(getContext())) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        rootView.setOnClickListener(v -> {
            dismissOnClick(v);
        });

        rootView.setOnKeyListener((v, keyCode, event) -> {
            return dismissOnKey(v, keyCode, event);
        });

        imageView = rootView.findViewById(R.id.imageView);
        animatedText = rootView.findViewById(R.id.tvAnimationText);

        viewRefs = new ViewRefs();
        viewRefs.put("imageView", imageView);
        viewRefs.put("textView", animatedText);

        String appName = getContext().getString(R.string.app_name);
        // One slot per character plus a final slot for the whole name; for a name "ABC" this gives
        // ["A","B","C","ABC"].
        textChars = new String[appName.length() + 1];
        int i = 0;
        while (i < appName.length()) {
            char c = appName.charAt(i);
            textChars[i] = String.valueOf(c);
            i++;
        }
        textChars[appName.length()] = appName;

        // Starts the first round; every later round comes from the handler callback.
        showNextContent();
    }

    public final void showNextContent() {
        // Image mode is possible only for disk type 1; a saved value of -1 falls back to 2
        // (image), and any value other than 2 shows text.
        if (DiskManager.getInstance().getDiskType() == 1) {
            Integer playMode = SettingsPrefs.getScreenSaverType();
            if (playMode == -1) {
                playMode = 2;
            }
            if (playMode == 1) {
                showAnimatedText();
            } else if (playMode == 2) {
                showImage();
            } else {
                showAnimatedText();
            }
        } else {
            showAnimatedText();
        }
    }

    public final void showImage() {
        // Without a video, nothing can be fetched, so text is shown instead.
        if (videoItem == null) {
            showAnimatedText();
            return;
        }
        viewRefs.require("imageView");
        String fileId = videoItem.getFileId();
        String driveId = videoItem.getDriveId();
        double maxTime = videoItem.getDuration() * 1000.0;
        double minTime = 1000.0;
        // Picks a random time in milliseconds between 1 s and the video's duration; for a 60 s
        // video and a random draw of 0.5: (60000 − 1000) × 0.5 + 1000 = 30500.
        double time = (maxTime - minTime) * new Random().nextDouble() + minTime;
        int videoHeight = 0;
        // Maps the screen size to a height tier using the first threshold met by either side; a
        // 1920×1080 screen gives 1920, and both 4K and 1440p screens give 2160.
        if (getDisplayMetrics().widthPixels >= 3840 || getDisplayMetrics().heightPixels >= 2160) {
            videoHeight = 2160;
        } else if (getDisplayMetrics().widthPixels >= 2560 || getDisplayMetrics().heightPixels >= 1440) {
            videoHeight = 2160;
        } else if (getDisplayMetrics().widthPixels >= 1920 || getDisplayMetrics().heightPixels >= 1080) {
            videoHeight = 1920;
        } else if (getDisplayMetrics().widthPixels >= 1280 || getDisplayMetrics().heightPixels >= 720) {
            videoHeight = 1280;
        } else {
            videoHeight = 480;
        }
        CloudService.getInstance().fetchFile(fileId, driveId, (long) time, videoHeight, new CloudService.ResultCallback<GetFileResp>() {
            @Override
            public void onError(HttpResponse<GetFileResp> response) {
                super.onError(response);
                if (destroyed) {
                    return;
                }
                // A failed fetch retries the cycle after 1 s, instead of ending it.
                handler.postDelayed(cycleRunnable, 1000);
            }

            @Override
            public void onSuccess(HttpResponse<GetFileResp> response) {
                super.onSuccess(response);
                if (destroyed) {
                    return;
                }
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getThumbnail())) {
                    String url = response.getData().getThumbnail();
                    Glide.with(ScreenSaverDialog.this).load(url)
                            .transition(DrawableTransitionOptions.withCrossFade(2000)) // 2秒淡入
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // A failed image load retries after 1 s; returning false lets
                                    // Glide carry on with its normal failure handling.
                                    handler.postDelayed(cycleRunnable, 1000);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // A shown image stays for 10 s before the next round.
                                    handler.postDelayed(cycleRunnable, 10 * 1000);
                                    return false;
                                }
                            }).into(imageView);
                } else {
                    // An empty response or a missing thumbnail is treated like a failure and
                    // retries after 1 s.
                    handler.postDelayed(cycleRunnable, 1000);
                }
            }
        });
    }

    public final void showAnimatedText() {
        viewRefs.require("textView");
        // 手动构建粒子放置策略数组
        if (strategies == null) {
            strategies = new ParticlePlacer[]{
                    new MovingStrategy(),
                    new ScatterStrategy()
            };
        }
        // 固定使用 MovingStrategy
        ParticlePlacer selectedStrategy = new MovingStrategy();
        // The placer is always a new MovingStrategy; the strategies array is built but not read
        // here.
        LogUtil.log("ScreenSaverDialog showAnimatedText use MovingStrategy: " + MovingStrategy.class.getSimpleName());

        // 随机选取粒子颜色
        String[] colors = pickBackgroundColors();
        //（动画容器） stop当前动画（避免冲突）
        animatedText.stop();
        // 创建配置
        String c = textChars[textIndex++];
        // Post-increment reads the current entry before advancing, so with four entries, reading
        // index 3 moves it to 4 and wraps it to 0.
        if (textIndex >= textChars.length) {
            textIndex = 0;
        }
        LogUtil.log("text：%s", c);
        ParticleConfig config = new ParticleConfig.ParticleConfigBuilder()
                .columnStep(10)
                .rowStep(10)
                .text(c)       // 输入文本
                .easeFactor(0.2)
                .particleSize(4.0F)
                .colors(colors) // 随机颜色
                .duration(3000L)
                .threshold(0.5)
                .textSize(AutoSizeUtils.mm2px(getContext(), 140.0F))
                .placer(selectedStrategy)
                .build();
        // 设置配置并启动
        animatedText.setConfig(config);
        animatedText.requestLayout();
        // The config is set and a layout requested before start, so the animation runs with the
        // new text and size.
        animatedText.start();

        // Each text round lasts 7 s before the next content is chosen.
        handler.postDelayed(cycleRunnable, 7000);
    }

    // 颜色选择逻辑
    public final String[] pickBackgroundColors() {
        String[][] strategyColors = {
                {"#E0E0E0"},

        };

        // With one palette, nextInt(1) is always 0, so each call returns {"#E0E0E0"}.
        int colorStrategyIndex = new Random().nextInt(1);
        return strategyColors[colorStrategyIndex];
    }

    private boolean dismissOnKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event dismisses and is consumed; the matching key-up returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return false;
    }

    private void dismissOnClick(View v) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes any pending round so no show method runs after the dialog is gone.
        handler.removeCallbacks(cycleRunnable);
        // Notifies the caller once the dialog is destroyed, when a listener was supplied through
        // the constructor.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public static interface DismissListener {
        void onDismiss();
    }

}
