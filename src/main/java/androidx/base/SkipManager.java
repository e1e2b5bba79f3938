package androidx.base;

/**
 * The follow-series skip times under the name the player base uses; thin twin of
 * {@link PlaySettingUtil}.
 */
public class SkipManager {

    /** Stores the seconds skipped at the start and before the end for this folder. */
    public static void save(String folderId, long startSec, long endSec) {
        PlaySettingUtil.saveSkipTime(folderId, startSec, endSec);
    }
}
