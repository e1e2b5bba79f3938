package androidx.base;

/**
 * An account as the membership lookup ({@link UserInfoApi#getMemberInfo}) takes it; thin twin of
 * {@link DiskInfo}.
 */
public class CloudUser extends DiskInfo {

    /** A copy of the account's fields. */
    public static CloudUser of(DiskInfo account) {
        CloudUser user = new CloudUser();
        user.setUserId(account.getUserId());
        user.setNickname(account.getNickname());
        user.setUsername(account.getUsername());
        user.setAvatar(account.getAvatar());
        user.setDiskType(account.getDiskType());
        user.setToken(account.getToken());
        user.setLoginResult(account.getLoginResult());
        user.setUpdateTime(account.getUpdateTime());
        return user;
    }
}
