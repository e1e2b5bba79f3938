package com.welsatra.cloudisk.tv;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import com.welsatra.cloudisk.tv.ui.activity.SplashActivity;

import apphost.AppHost;
import stubserver.StubServer;

/**
 * The app on a TV screen, started as its host starts it, with the replacement server answering
 * every remote host it calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public abstract class AppTestCase {
    protected final StubServer server = new StubServer();
    protected AppHost host;

    @Before
    public void startServer() throws IOException {
        // A new app process: the launcher's splash has not run yet.
        SplashActivity.splashFinished = false;
        System.setProperty("cloudisk.server", "http://127.0.0.1:" + server.start(0));
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.close();
        server.stop();
    }

    /** The app started again from the launcher, in a new process: its splash runs again. */
    protected Activity relaunch() {
        SplashActivity.splashFinished = false;
        return host.launch();
    }

    /** On a disk's home: the account button, which opens the accounts (UserListDialog). */
    protected void openAccounts() {
        host.current().findViewById(R.id.layoutUserSetting).performClick();
        host.settle(Duration.ofSeconds(1));
    }

    /** From the launcher with no account: the storage choice, Aliyun, and the scan confirmed. */
    protected void signInToAliyun() {
        host.launch();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
    }

    /** From the launcher with no account: the storage choice, Quark, and the scan confirmed. */
    protected void signInToQuark() {
        host.launch();
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
    }
}
