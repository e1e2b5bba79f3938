/*
 * Checks that posting event 34 on the app event bus from the signed-in Aliyun home opens the
 * official QR login. Once the login is confirmed, the Aliyun home must be current again, with two
 * stored accounts, the new one current and its nickname shown.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.base.AppEventBus;
import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;

import org.junit.Test;

import java.time.Duration;

public class AliyunOfficialQRLoginActivityTest extends AppTestCase {

    @Test
    public void theHomeOpensItOnEvent34AndReloadsWithTheConfirmedLogin() {
        signInToAliyun();
        // Kept so the test can show that the current user changed after the confirmed login.
        String firstUser = DiskManager.getUserId();

        AppEventBus.post(34);
        host.settle(Duration.ofSeconds(1));
        assertTrue(String.valueOf(host.current()), host.current() instanceof AliyunOfficialQRLoginActivity);

        host.settle(Duration.ofSeconds(6));
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
        assertEquals(2, DiskManager.getUserList().size());
        assertNotEquals(firstUser, DiskManager.getUserId());
        assertTrue(host.texts().toString(), host.texts().contains(DiskManager.getCurrentUser().getNickname()));
    }
}
