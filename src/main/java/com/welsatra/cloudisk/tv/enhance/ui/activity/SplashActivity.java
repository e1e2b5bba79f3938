/*
 * Launch screen that, after a short delay, opens either the QR login screen or the home screen
 * depending on whether UserSession holds a user, then closes itself. init tags the crash reporter
 * and registers VideoPlayerActivity in the router map; onCreate schedules the navigation on the
 * handler and onDestroy clears it.
 */
package com.welsatra.cloudisk.tv.enhance.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.base.UserSession;
import androidx.base.ActivityRouter;

import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.ui.activity.QRLoginActivity;
import com.welsatra.cloudisk.tv.ui.activity.TvHomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.welsatra.cloudisk.tv.R;

public class SplashActivity extends BaseActivity {
    /**
     * Created along with the activity on the main thread, so the delayed navigation runs on the UI
     * thread.
     */
    public Handler handler = new Handler();
    public static final int DEFAULT_VALUE = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_enhance_splash;
    }

    public final void navigateNext() {
        // A null user means there is no saved login, so the QR login screen is shown.
        boolean isLoginIdValid = UserSession.getUser() != null;
        if (!isLoginIdValid) {
            jumpActivity(QRLoginActivity.class);
        } else {
            jumpActivity(TvHomeActivity.class);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void init() {
        CrashReport.setUserSceneTag(App.instance, 1001);
        // Maps route key 2 to the player screen so other code can open it through ActivityRouter.
        ActivityRouter.ROUTES.put(2, VideoPlayerActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation waits 400 ms so the splash layout is shown first. The post is
        // cancelled in onDestroy, so it does not run if the screen closes early.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();

            }
        }, 400L);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
