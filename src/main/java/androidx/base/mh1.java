package androidx.base;

/**
 * Short names of {@link PlaySettingUtil}: d a folder's settings (null without), g stores its skip times,
 * b clears all.
 */
public class mh1 {

    public static jh1 d(String folderId) {
        return PlaySettingUtil.getSkipRecord(folderId);
    }

    public static void g(String folderId, long startSec, long endSec) {
        PlaySettingUtil.saveSkipTime(folderId, startSec, endSec);
    }

    public static void b() {
        PlaySettingUtil.clearFollowSettings();
    }
}
