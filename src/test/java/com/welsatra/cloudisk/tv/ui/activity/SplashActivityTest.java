/*
 * Covers the app's launch screen in both states. With no stored account it offers the storage
 * choice: OK opens the Aliyun login, while RIGHT then OK opens the Quark login. With an Aliyun
 * account it shows a tip and a countdown that leads to the home. The back key skips the countdown,
 * a direction key leaves it running, and OK pauses it.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.base.DeviceUtil;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.AliyunpanQRLoginActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.quark.activity.QuarkQRLoginActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withNoAccountTheStorageChoiceOpensTheAliyunLogin() {
        host.launch();
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("阿里云盘", "夸克网盘")));

        // OK on the choice screen's initial focus must open the Aliyun login; the Quark test
        // presses RIGHT first.
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(host.current()), host.current() instanceof AliyunpanQRLoginActivity);
    }

    @Test
    public void withNoAccountTheStorageChoiceOpensTheQuarkLogin() {
        host.launch();

        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(host.current()), host.current() instanceof QuarkQRLoginActivity);
    }

    @Test
    public void withAnAccountTheSplashShowsItsTipAndCountsDownToTheHome() {
        signInToAliyun();

        // The relaunched screen must be the splash; its countdownSec is read for the expected hint
        // text and for the wait, one second longer, e.g. 5 gives 6.
        SplashActivity splash = (SplashActivity) relaunch();
        assertTrue(host.texts().toString(), host.texts().contains(DeviceUtil.getTip(1).getTipMsg()));
        assertTrue(host.texts().toString(), host.texts().contains("返回键跳过 确定暂停 " + splash.countdownSec));
        host.settle(Duration.ofSeconds(splash.countdownSec + 1));
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void backSkipsTheSplashToTheHome() {
        signInToAliyun();

        relaunch();
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void aDirectionKeyLeavesTheCountdownRunning() {
        signInToAliyun();

        SplashActivity splash = (SplashActivity) relaunch();
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.settle(Duration.ofSeconds(splash.countdownSec + 1));
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void okPausesTheSplash() {
        signInToAliyun();

        SplashActivity splash = (SplashActivity) relaunch();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Thirty seconds is taken as well past the countdown, so the same splash still being
        // current shows that OK paused it.
        host.settle(Duration.ofSeconds(30));
        assertEquals(splash, host.current());
    }
}
