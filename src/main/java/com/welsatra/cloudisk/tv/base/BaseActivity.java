/*
 * Abstract base for the app's screens. onCreate measures the screen ratio once per process, sets
 * the subclass layout, applies the saved background, pushes the activity onto ActivityStack and
 * then calls init; onDestroy removes it again. The shared static screenRatio decides
 * isBaseOnWidth, which AutoSize uses together with getSizeInDp. The loading, empty and error
 * states work only after a subclass has called registerLoadService.
 */
package com.welsatra.cloudisk.tv.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.base.ActivityStack;
import androidx.base.DeviceUtil;
import androidx.base.EmptyCallback;
import androidx.base.ErrorCallback;
import androidx.base.LoadingCallback;
import androidx.base.LogUtil;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.common.R;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;

import java.util.Stack;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {
    /**
     * True between showLoading and a later showContent or showSuccess; showError leaves it
     * unchanged.
     */
    public boolean loading = false;
    public boolean themeEnabled = true;
    /**
     * Stays null until registerLoadService is called; all the show methods do nothing while it is
     * null.
     */
    public LoadService loadService;
    /**
     * Set in onCreate before init, so jump and jumpWithBundle must not run before then.
     */
    public Context context;
    /**
     * -100 means the ratio has not been measured yet. The first onCreate stores long side over
     * short side, for example 1920x1080 gives about 1.78.
     */
    public static float screenRatio = -100;

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * Applies the drawable to every activity in the stack and saves the id to settings. A -1 is
     * replaced on the first pass by the default background, so later activities get that same id.
     * With an empty stack, nothing is saved.
     */
    public void setWindowBackground(int id) {
        Stack<Activity> activities = ActivityStack.getInstance().getStack();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != null) {
                try {
                    if (id == -1) {
                        id = R.drawable.background;
                        activity.getWindow().setBackgroundDrawableResource(id);
                    } else {
                        activity.getWindow().setBackgroundDrawableResource(id);
                    }
                    SettingsPrefs.setThemeBackground(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * ORs the immersive flags onto the current ones. This applies only on API 19 and above.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Each header view is optional. An icon of -1 leaves the icon as it is. Back moves the whole
     * task to the background when keepAlive is set; otherwise it finishes this activity.
     */
    public void setHeader(int icon, String title) {
        View back = findViewById(R.id.headerBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isKeepAlive(BaseActivity.this)) {
                        moveTaskToBack(true);
                    } else {
                        finish();
                    }
                }
            });
        }
        if (icon != -1) {
            ImageView headerIcon = findViewById(R.id.headerIcon);
            if (headerIcon != null) {
                headerIcon.setImageResource(icon);
            }
        }
        TextView headerTitle = findViewById(R.id.headerTitle);
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }

    /** Whether a video is playing on this screen (players say so). */
    public boolean isPlaying() {
        return false;
    }

    /** Set by a player as it starts: from the beginning, or resumed from a saved position. */
    public void setPlayFromStart(boolean playFromStart) {
        this.playFromStart = playFromStart;
    }

    public boolean playFromStart = true;

    /** Casting to another screen: this host offers no cast receiver, so it says so. */
    public void startAirPlay() {
        ToastUtil.show("没有找到可投屏的设备");
    }

    /**
     * A null or finishing activity counts as destroyed. isDestroyed is checked only on API 17 and
     * above, so below that a non-finishing activity is reported as alive.
     */
    public boolean isActivityDestroyed(Activity context) {
        boolean destroyed = false;
        if (context == null || context.isFinishing()) {
            destroyed = true;
        } else if (Build.VERSION.SDK_INT >= 17) {
            destroyed = context.isDestroyed();
        }
        return destroyed;
    }

    /**
     * Synchronized like the show methods, so it reads the flag they set.
     */
    public synchronized boolean isLoading() {
        return loading;
    }

    @Override
    public Resources getResources() {
        // The density is converted only on the main thread; other threads get the resources
        // unconverted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfCustomAdapt(super.getResources(), this);
        }
        return super.getResources();
    }

    @Override
    public float getSizeInDp() {
        // On pads the design size is derived from the actual screen size
        if (DeviceUtil.isPad()) {
            DisplayMetrics displayMetrics = super.getResources().getDisplayMetrics();
            float sizeInPx;
            float sizeInDp;
            if (isBaseOnWidth()) {
                sizeInPx = displayMetrics.widthPixels;
                // sizeInDp holds a scale factor here. For example, 2560 px wide gives 2560 / 1280
                // = 2, and 2560 / 2 returns 1280.
                sizeInDp = sizeInPx / 1280;
            } else {
                sizeInPx = displayMetrics.heightPixels;
                sizeInDp = sizeInPx / 720;
            }
            return sizeInPx / sizeInDp;
        }
        // Non-pad devices use a fixed design size of 1280 wide or 720 high.
        return isBaseOnWidth() ? 1280 : 720;
    }

    public void jump(Class<? extends BaseActivity> activity) {
        startActivity(new Intent(context, activity));
    }

    public void jumpWithBundle(Class<? extends BaseActivity> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean isBaseOnWidth() {
        // A ratio below 4, including the unmeasured -100, scales by width; a ratio of 4 or more
        // scales by height. For example, 1.78 is width-based.
        return !(screenRatio >= 4);
    }

    /**
     * Subclasses set keepAlive to true so that the header back button keeps their task alive
     * instead of finishing.
     */
    public static boolean isKeepAlive(BaseActivity baseActivity) {
        return baseActivity.keepAlive;
    }

    public boolean keepAlive = false;

    /**
     * applyTheme runs inside onCreate, so a subclass must call this before super.onCreate for it
     * to take effect.
     */
    public void setThemeEnabled(boolean enabled) {
        themeEnabled = enabled;
    }

    public void setScreenAlwaysOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        LogUtil.d("设置屏幕常亮: " + on);
    }

    /**
     * Only the first call registers; later calls are ignored even if they pass a different view.
     * The reload listener is empty, so tapping the error view triggers nothing here.
     */
    public void registerLoadService(View loadView) {
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(loadView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View view) {
                }
            });
        }
    }

    public void applyTheme() {
        if (!themeEnabled) return;
        // The saved background is used only once Hawk's isFirstChangeTheme is false. It defaults
        // to true, so until then the layout's own background stays.
        boolean firstChangeTheme = Hawk.get("isFirstChangeTheme", true);
        if (!firstChangeTheme) {
            Integer id = SettingsPrefs.getThemeBackground();
            // -1 means no background has been saved; a bad resource id is caught and printed.
            if (id != -1) {
                try {
                    getWindow().setBackgroundDrawableResource(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the EmptyCallback view, not the real content; showSuccess is what reveals the content.
     */
    public synchronized void showContent() {
        if (loadService != null) {
            loading = false;
            loadService.showCallback(EmptyCallback.class);
        }
    }

    public synchronized void showLoading() {
        if (loadService != null) {
            loading = true;
            loadService.showCallback(LoadingCallback.class);
        }
    }

    public void showError() {
        if (loadService != null) {
            loadService.showCallback(ErrorCallback.class);
        }
    }


    public synchronized void showSuccess() {
        if (loadService != null) {
            loading = false;
            loadService.showSuccess();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Uses the long and short sides, so orientation does not change the ratio. If
            // measuring throws, the value stays negative and is measured again on the next
            // onCreate.
            if (screenRatio < 0) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                int w = Math.max(screenWidth, screenHeight);
                int h = Math.min(screenWidth, screenHeight);
                screenRatio = w / (float) h;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // The layout is set before applyTheme and init so the window and views exist. The push
        // comes before init so setWindowBackground already reaches this activity.
        setContentView(getLayoutId());
        applyTheme();
        context = this;
        ActivityStack.getInstance().push(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps setWindowBackground from touching destroyed activities.
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is applied again on every resume.
        hideSystemUi();
    }
}
