/*
 * Opens the Baidu QR sign-in screen and waits six seconds for the scan that the server's page
 * confirms. The app must then land on QuarkTvHomeActivity with the current user stored as disk
 * type 3, carrying the account's id and nickname. That user's token must be one the server issued
 * for Baidu.
 */
package com.welsatra.cloudisk.tv.baidu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.base.DiskInfo;
import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;

import org.junit.Test;

import java.time.Duration;

public class BaiduQRLoginActivityTest extends AppTestCase {

    @Test
    public void aConfirmedScanOnBaidusPageStoresTheBaiduAccountAndOpensTheHomeTheCodeNames() {
        // The class name is given relative to the app package, starting with a dot.
        host.open(".baidu.activity.BaiduQRLoginActivity");
        host.settle(Duration.ofSeconds(6));

        assertTrue(String.valueOf(host.current()), host.current() instanceof QuarkTvHomeActivity);
        DiskInfo account = DiskManager.getCurrentUser();
        assertEquals(3, account.getDiskType());
        assertEquals("2871066213", account.getUserId());
        assertEquals("百度用户2871", account.getNickname());
        // the token the page handed over is the one the server issued for that account
        assertNotNull(server.state().tokens.byAccess("baidu", account.getToken()));
        assertTrue(host.texts().toString(), host.texts().contains("百度用户2871"));
    }
}
