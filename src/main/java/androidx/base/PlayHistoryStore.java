package androidx.base;

/**
 * The follow-series settings per folder under the name the control pad uses; thin twin of
 * {@link PlaySettingUtil}.
 */
public class PlayHistoryStore {

    /** The folder's skip times and tracks, or null when none are stored. */
    public static SkipRecord getSkipRecord(String folderId) {
        return PlaySettingUtil.getSkipRecord(folderId);
    }

    /** Seconds skipped at the start and before the end; 0 and 0 clears them. */
    public static void saveSkipTime(String folderId, long startSec, long endSec) {
        PlaySettingUtil.saveSkipTime(folderId, startSec, endSec);
    }

    public static void saveVideoTrack(String folderId, int track) {
        PlaySettingUtil.saveVideoTrack(folderId, track);
    }

    public static void saveAudioTrack(String folderId, int track) {
        PlaySettingUtil.saveAudioTrack(folderId, track);
    }

    public static void saveSubtitleTrack(String folderId, int track) {
        PlaySettingUtil.saveSubtitleTrack(folderId, track);
    }

    public static void clearTrackSettings(String folderId) {
        PlaySettingUtil.clearTrackSettings(folderId);
    }
}
