package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;

/**
 * Looks up stored Aliyun accounts ({@link DiskManager}) by user id.
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /**
     * The stored session data of the Aliyun account userId, or null when it has none.
     */
    public TokenUser findUser(String userId) {
        DiskInfo diskInfo = AppDatabase.getInstance().diskInfoDao().find(userId);
        LoginResult loginResult = diskInfo == null ? null : DiskManager.getLoginResult(diskInfo);
        if (loginResult == null || loginResult.getPds_login_result() == null) {
            return null;
        }
        LoginResult.PdsLoginResult pds = loginResult.getPds_login_result();
        return new TokenUser(pds.getSignature(), pds.getDefaultDriveId());
    }
}
