/*
 * Starts the screen saver activity directly, waits until its image view has a picture, and checks
 * that the OK key then finishes it, leaving no current activity.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.welsatra.cloudisk.tv.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ScreenSaverActivityTest extends AppTestCase {

    @Test
    public void showsTheWallpaperSitesPictureAndAKeyClosesIt() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, ScreenSaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle(Duration.ofSeconds(1));
        ScreenSaverActivity saver = (ScreenSaverActivity) host.current();
        // The first picture comes once Glide has started and the server has answered.
        for (int i = 0; i < 50 && saver.imageView.getDrawable() == null; i++) {
            // The loop lets real time pass for the picture to arrive, giving up after 50 rounds of
            // about 100 ms, roughly five seconds; the assertion below then reports a missing
            // picture.
            Thread.sleep(100);
            host.settle(Duration.ofMillis(100));
        }
        assertNotNull(saver.imageView.getDrawable());

        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(host.current());
    }
}
