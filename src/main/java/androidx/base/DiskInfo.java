package androidx.base;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One signed-in account (table disk_info). diskType 1 Aliyun, 2 Quark, 3 Baidu. token is the disk's
 * credential (Aliyun access token / Quark cookie / Baidu access token); for Aliyun, loginResult
 * keeps the whole session (LoginResult as JSON: refresh token, drive ids). A Baidu account keeps
 * its refresh token and the token's lifetime (ms) beside it. updateTime is the last sign-in or
 * switch.
 * Accounts are equal when their user ids are.
 */
@Entity(tableName = "disk_info")
public class DiskInfo {
    @NonNull
    @PrimaryKey
    public String userId = "";
    public String nickname;
    public String username;
    public String avatar;
    public int diskType;
    public String token;
    public String loginResult;
    public long updateTime;
    public String refreshToken;
    public long tokenExpiredTime;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getDiskType() {
        return diskType;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenExpiredTime(long tokenExpiredTime) {
        this.tokenExpiredTime = tokenExpiredTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiskInfo)) return false;
        return userId.equals(((DiskInfo) o).userId);
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }
}
