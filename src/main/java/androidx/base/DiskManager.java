package androidx.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in accounts ({@link DiskInfo}, table disk_info) and the current one, whose user id is
 * kept in Hawk under "currentUserId". The Aliyun session of an account is its LoginResult, stored
 * as JSON in the account: {@link #saveLoginResult(LoginResult)} writes it, {@link #getLoginResult()}
 * reads the current account's.
 */
public class DiskManager {
    private static final String KEY_CURRENT_USER = "currentUserId";
    private static final Gson GSON = new Gson();
    private static final DiskManager INSTANCE = new DiskManager();

    private static DiskInfoDao dao() {
        return AppDatabase.getInstance().diskInfoDao();
    }

    public static List<DiskInfo> getUserList() {
        return new ArrayList<DiskInfo>(dao().getAll());
    }

    public static String getUserId() {
        return Hawk.get(KEY_CURRENT_USER, null);
    }

    public static void setCurrentUserId(String userId) {
        Hawk.put(KEY_CURRENT_USER, userId);
    }

    public static void setCurrentUser(String userId) {
        setCurrentUserId(userId);
    }

    public static void clearCurrentUser() {
        Hawk.delete(KEY_CURRENT_USER);
    }

    /**
     * The current account, or null when none is chosen (or it was removed).
     */
    public static vi1 getCurrentUser() {
        String userId = getUserId();
        return TextUtils.isEmpty(userId) ? null : dao().find(userId);
    }

    public static DiskInfo getCurrentDisk() {
        return getCurrentUser();
    }

    public static DiskInfo current() {
        return getCurrentUser();
    }

    public static DiskInfo getCurrent() {
        return getCurrentUser();
    }

    public static boolean hasDisk() {
        return getCurrentUser() != null;
    }

    /**
     * The current account's disk type (1 Aliyun, 2 Quark), 0 without one.
     */
    public static int getCurrentDiskType() {
        DiskInfo current = getCurrentUser();
        return current == null ? 0 : current.getDiskType();
    }

    public static int getDiskSource() {
        return getCurrentDiskType();
    }

    /** The same under the screen saver's names: getInstance().getDiskType(). */
    public static DiskManager getInstance() {
        return INSTANCE;
    }

    public int getDiskType() {
        return getCurrentDiskType();
    }

    /**
     * Adds the account or replaces the stored one with the same user id.
     */
    public static void saveDisk(DiskInfo diskInfo) {
        dao().save(diskInfo);
    }

    public static void removeUser(String userId) {
        dao().delete(userId);
    }

    public static void updateLoginTime(String userId, long time) {
        dao().updateTime(userId, time);
    }

    /**
     * Stores an Aliyun sign-in as account (diskType 1) and makes it the current one.
     */
    public static void saveLoginResult(LoginResult loginResult) {
        LoginResult.PdsLoginResult pds = loginResult.getPds_login_result();
        DiskInfo diskInfo = dao().find(pds.getUserId());
        if (diskInfo == null) {
            diskInfo = new DiskInfo();
            diskInfo.setUserId(pds.getUserId());
        }
        diskInfo.setDiskType(1);
        diskInfo.setNickname(pds.getNickName());
        diskInfo.setUsername(pds.getUserName());
        diskInfo.setAvatar(pds.getAvatar());
        diskInfo.setToken(pds.getAccessToken());
        diskInfo.setLoginResult(GSON.toJson(loginResult));
        diskInfo.setUpdateTime(System.currentTimeMillis());
        dao().save(diskInfo);
        setCurrentUserId(pds.getUserId());
    }

    /**
     * The Aliyun session of the current account, or null when the current account is not an
     * Aliyun one.
     */
    public static LoginResult getLoginResult() {
        DiskInfo current = getCurrentUser();
        return current == null ? null : getLoginResult(current);
    }

    public static LoginResult getLoginResult(DiskInfo diskInfo) {
        if (diskInfo.getDiskType() != 1 || TextUtils.isEmpty(diskInfo.getLoginResult())) {
            return null;
        }
        return GSON.fromJson(diskInfo.getLoginResult(), LoginResult.class);
    }

    /**
     * Updates a stored Aliyun account from its drive info: names, avatar and the drive ids of its
     * session.
     */
    public static void saveDriveInfo(String userId, DriveInfoResp driveInfo) {
        DiskInfo diskInfo = dao().find(userId);
        if (diskInfo == null) {
            return;
        }
        diskInfo.setNickname(driveInfo.getNickName());
        diskInfo.setUsername(!TextUtils.isEmpty(driveInfo.getPhone()) ? driveInfo.getPhone() : driveInfo.getUserName());
        diskInfo.setAvatar(driveInfo.getAvatar());
        LoginResult loginResult = getLoginResult(diskInfo);
        if (loginResult != null && loginResult.getPds_login_result() != null) {
            LoginResult.PdsLoginResult pds = loginResult.getPds_login_result();
            pds.setNickName(driveInfo.getNickName());
            pds.setAvatar(driveInfo.getAvatar());
            pds.setDefaultDriveId(driveInfo.getDefaultDriveId());
            pds.setBackupDriveId(driveInfo.getBackupDriveId());
            pds.setResourceDriveId(driveInfo.getResourceDriveId());
            diskInfo.setLoginResult(GSON.toJson(loginResult));
        }
        dao().save(diskInfo);
    }

    /**
     * Drive ids of the current Aliyun account's session (null without one).
     */
    public static String getDefaultDriveId() {
        LoginResult loginResult = getLoginResult();
        return loginResult == null || loginResult.getPds_login_result() == null ? null
                : loginResult.getPds_login_result().getDefaultDriveId();
    }

    public static String getResourceDriveId() {
        LoginResult loginResult = getLoginResult();
        return loginResult == null || loginResult.getPds_login_result() == null ? null
                : loginResult.getPds_login_result().getResourceDriveId();
    }
}
