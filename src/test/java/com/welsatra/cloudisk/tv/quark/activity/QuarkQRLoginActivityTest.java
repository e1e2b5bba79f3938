/*
 * Checks that a confirmed Quark QR scan ends on the Quark home activity, with a current account
 * stored whose disk type is 2 and whose nickname appears among the texts on screen.
 */
package com.welsatra.cloudisk.tv.quark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.base.DiskInfo;
import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.AppTestCase;

import org.junit.Test;

public class QuarkQRLoginActivityTest extends AppTestCase {

    @Test
    public void aConfirmedScanStoresTheAccountAndOpensTheQuarkHomeShowingIt() {
        signInToQuark();

        assertTrue(String.valueOf(host.current()), host.current() instanceof QuarkTvHomeActivity);
        DiskInfo account = DiskManager.getCurrentUser();
        assertEquals(2, account.getDiskType());
        assertTrue(host.texts().toString(), host.texts().contains(account.getNickname()));
    }
}
