package com.welsatra.cloudisk.tv.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.AliyunpanQRLoginActivity;
import com.welsatra.cloudisk.tv.quark.activity.QuarkQRLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apphost.AppHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SplashActivityTest {
    private final StubServer server = new StubServer();

    @Before
    public void startServer() throws Exception {
        System.setProperty("cloudisk.server", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withNoAccountTheStorageChoiceOpensTheAliyunLogin() {
        AppHost host = new AppHost();
        host.launch();
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("阿里云盘", "夸克网盘")));

        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(host.current()), host.current() instanceof AliyunpanQRLoginActivity);
    }

    @Test
    public void withNoAccountTheStorageChoiceOpensTheQuarkLogin() {
        AppHost host = new AppHost();
        host.launch();

        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(host.current()), host.current() instanceof QuarkQRLoginActivity);
    }
}
