/*
 * Checks the account list dialog in two cases. The first adds an Aliyun account from the Quark
 * home and switches between the two accounts, each switch opening that disk's home with its user
 * current. The second logs out the only account, which empties the stored list and shows the
 * storage choice again.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class UserListDialogTest extends AppTestCase {

    @Test
    public void listsTheAccountsAndSwitchesToTheOtherDisksHome() {
        signInToQuark();
        String quarkUser = DiskManager.getCurrentUser().getNickname();
        // From the Quark home: add an Aliyun account (its login in add mode), which becomes current.
        openAccounts();
        // Two OK presses from the dialog's initial focus lead to adding the Aliyun account; six
        // seconds are allowed for that login to finish and become current.
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
        String aliyunUser = DiskManager.getCurrentUser().getNickname();

        openAccounts();
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList(quarkUser, aliyunUser)));
        // The newest account is listed first; RIGHT from "添加账号" lands on the second row.
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(host.current()), host.current() instanceof QuarkTvHomeActivity);
        assertEquals(quarkUser, DiskManager.getCurrentUser().getNickname());

        openAccounts();
        // The same key path now reaches the Aliyun account, so the row order changed after the
        // switch to Quark.
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
        assertEquals(aliyunUser, DiskManager.getCurrentUser().getNickname());
    }

    @Test
    public void loggingOutTheLastAccountReturnsToTheStorageChoice() {
        signInToAliyun();
        assertTrue(host.current() instanceof TvHomeActivity);

        openAccounts();
        // Two RIGHT presses from the initial focus, then OK, must leave zero stored accounts.
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, DiskManager.getUserList().size());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("选择要登录的网盘", "阿里云盘", "夸克网盘")));
    }
}
