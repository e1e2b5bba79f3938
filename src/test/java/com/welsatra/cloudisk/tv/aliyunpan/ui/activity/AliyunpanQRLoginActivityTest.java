/*
 * Drives the Aliyun QR sign-in through the app's screens with remote keys, while the replacement
 * server answers the scan, and checks which screen ends up in front and what was stored. The tests
 * cover a first sign-in, a code made to expire and then refreshed, a second account added from the
 * home, and a token the server refuses.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.base.AppEventBus;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import androidx.base.HttpClientManager;

import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.AppTestCase;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;

import okhttp3.Request;

public class AliyunpanQRLoginActivityTest extends AppTestCase {

    @Test
    public void aConfirmedScanStoresTheAccountAndOpensTheHomeShowingIt() {
        signInToAliyun();

        // Disk type 1 is the Aliyun account. The stored defaultDriveId and the nickname on screen
        // show that the home loaded for it.
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
        DiskInfo account = DiskManager.getCurrentUser();
        assertEquals(1, account.getDiskType());
        assertNotNull(Hawk.get("defaultDriveId"));
        assertTrue(host.texts().toString(), host.texts().contains(account.getNickname()));
    }

    @Test
    public void anExpiredCodeSaysSoAndARefreshedOneSignsIn() throws IOException {
        host.launch();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Another device asks for a code: the one on screen is superseded and expires.
        HttpClientManager.getInstance().getClient().newCall(new Request.Builder()
                .url("http://203.0.113.10/cloudisk/api/oauth/authorize/qrcode").build()).execute().close();
        // Two seconds give the screen time to react to the code being replaced and to show the
        // expiry text.
        host.settle(Duration.ofSeconds(2));
        assertTrue(host.texts().toString(), host.texts().contains("二维码过期，请刷新"));

        // OK on the expired code gets a new one, and that one completes the sign-in.
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void anAccountAddedFromTheHomeComesBackToIt() {
        signInToAliyun();
        TvHomeActivity home = (TvHomeActivity) host.current();

        openAccounts();
        // From the accounts dialog, two OK presses start a new sign-in.
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
        // The same home instance is in front again, not a new one.
        assertSame(home, host.current());
        assertEquals(2, DiskManager.getUserList().size());
        assertTrue(host.texts().toString(), host.texts().contains(DiskManager.getCurrentUser().getNickname()));
    }

    @Test
    public void aRefusedTokenOpensTheSignInAgain() throws IOException {
        signInToAliyun();
        // The port comes from the property, after its last colon, so the app keeps talking to the
        // same address while the restarted server refuses the token it holds.
        server.stop();
        server.start(Integer.parseInt(System.getProperty("cloudisk.server").replaceAll(".*:", "")));

        AppEventBus.post(39);
        host.settle(Duration.ofSeconds(2));
        // The refusal brings back the QR sign-in screen.
        assertTrue(String.valueOf(host.current()), host.current() instanceof AliyunpanQRLoginActivity);
    }
}
