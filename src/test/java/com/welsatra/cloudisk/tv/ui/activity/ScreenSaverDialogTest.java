package com.welsatra.cloudisk.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import androidx.base.SettingsPrefs;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.AbstractVideoPlayerActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;

import org.junit.Test;

import java.time.Duration;

/**
 * The screen saver of the player screen: it comes while playback is paused (OK), after the
 * trigger time the settings hold.
 */
public class ScreenSaverDialogTest extends AppTestCase {
    private AbstractVideoPlayerActivity player;

    /** Signed in to Aliyun, a video of the drive's 电影 folder opened in a player and paused. */
    private void pauseAVideo(int triggerSeconds, int type) {
        SettingsPrefs.setScreenSaverTriggerTime(triggerSeconds);
        SettingsPrefs.setScreenSaverType(type);
        signInToAliyun();
        open("电影");
        open("星空之旅.mp4");
        player = (AbstractVideoPlayerActivity) host.current();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private void open(String name) {
        CloudDiskFragment folder = ((TvHomeActivity) host.current()).getTopFragment();
        folder.handleItemOpen(folder.getItems2().stream().filter(i -> i.getName().equals(name)).findFirst().get());
        host.settle(Duration.ofSeconds(2));
    }

    private ScreenSaverDialog saver() {
        return (ScreenSaverDialog) player.getSupportFragmentManager().findFragmentByTag("ScreenSaverDialog");
    }

    @Test
    public void theTextSaverComesAfterTheTriggerTimeAndAKeyClosesIt() {
        pauseAVideo(60, 1);
        host.settle(Duration.ofSeconds(58));
        assertNull(saver());
        host.settle(Duration.ofSeconds(3));
        assertNotNull(saver());
        // The app's name in particles, a character at a time.
        assertEquals("小", saver().animatedText.text);

        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(saver());
        // The wait starts again.
        host.settle(Duration.ofSeconds(61));
        assertNotNull(saver());
    }

    @Test
    public void thePictureSaverShowsAFrameOfTheVideoFromTheDrive() {
        pauseAVideo(60, 2);
        host.settle(Duration.ofSeconds(63));
        assertNotNull(saver().imageView.getDrawable());
    }

    @Test
    public void noSaverWhenItIsOffOrTheVideoPlays() {
        pauseAVideo(0, 1);
        host.settle(Duration.ofSeconds(61));
        assertNull(saver());

        SettingsPrefs.setScreenSaverTriggerTime(60);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(61));
        assertNull(saver());
    }
}
