package androidx.base;

/**
 * Short names of {@link DiskManager}.
 */
public class yi1 extends DiskManager {

    /** The current account. */
    public static vi1 d() {
        return getCurrentUser();
    }

    public static void o(vi1 account) {
        saveDisk(account);
    }

    public static void p(String userId) {
        setCurrentUser(userId);
    }

    /** The current account's disk type: 1 Aliyun, 2 Quark. */
    public static int g() {
        return getCurrentDiskType();
    }

    /** The current Aliyun account's resource drive id. */
    public static String i() {
        return getResourceDriveId();
    }

    /** The current Aliyun account's default drive id. */
    public static String f() {
        return getDefaultDriveId();
    }

    public static String c() {
        return getUserId();
    }
}
