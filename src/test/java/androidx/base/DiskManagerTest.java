/*
 * Runs DiskManager's account store under Robolectric. Each test builds sign-in results with login,
 * then checks three things: signing in again with a known user id replaces that account instead of
 * adding one, drive info is written only into an account already stored, and removing the current
 * account leaves no current user, disk or session.
 */
package androidx.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskManagerTest {

    /**
     * A minimal sign-in result holding a user id, an access token and a default drive id derived
     * from the user id, as u1 gives drive-u1.
     */
    private static LoginResult login(String userId, String accessToken) {
        LoginResult.PdsLoginResult pds = new LoginResult.PdsLoginResult();
        pds.setUserId(userId);
        pds.setAccessToken(accessToken);
        pds.setDefaultDriveId("drive-" + userId);
        LoginResult result = new LoginResult();
        result.setPds_login_result(pds);
        return result;
    }

    @Test
    public void signingInAgainReplacesTheAccountAndMakesItCurrent() {
        DiskManager.saveLoginResult(login("u1", "t1"));
        DiskManager.saveLoginResult(login("u2", "t2"));
        // u1 again with a new token: the list keeps two accounts, and u1, signed in last, becomes
        // current with t3.
        DiskManager.saveLoginResult(login("u1", "t3"));

        assertEquals(2, DiskManager.getUserList().size());
        assertEquals("u1", DiskManager.getUserId());
        assertEquals("t3", DiskManager.getLoginResult().getPds_login_result().getAccessToken());
    }

    @Test
    public void driveInfoUpdatesOnlyAStoredAccountAndItsSession() {
        DiskManager.saveLoginResult(login("u1", "t1"));
        Gson gson = new Gson();
        DiskManager.saveDriveInfo("u1", gson.fromJson(
                "{\"user_id\":\"u1\",\"nick_name\":\"星河\",\"user_name\":\"xh\",\"default_drive_id\":\"d9\"}", DriveInfoResp.class));
        // u2 never signed in, so this info must be dropped and the list stays at one account.
        DiskManager.saveDriveInfo("u2", gson.fromJson("{\"user_id\":\"u2\",\"nick_name\":\"小溪\"}", DriveInfoResp.class));

        assertEquals(1, DiskManager.getUserList().size());
        assertEquals("星河", DiskManager.getCurrentUser().getNickname());
        assertEquals("xh", DiskManager.getCurrentUser().getUsername());
        // d9 from the drive info has replaced drive-u1, set at sign-in.
        assertEquals("d9", DiskManager.getDefaultDriveId());
    }

    @Test
    public void aRemovedAccountIsCurrentNoMore() {
        DiskManager.saveLoginResult(login("u1", "t1"));
        DiskManager.removeUser("u1");

        assertNull(DiskManager.getCurrentUser());
        assertFalse(DiskManager.hasDisk());
        assertNull(DiskManager.getLoginResult());
    }
}
