package androidx.base;

/**
 * The tracks chosen in the ExoPlayer pad, kept per folder with the follow-series settings; thin
 * twin of {@link PlaySettingUtil}.
 */
public class TrackPrefs {

    public static void saveVideoTrack(String folderId, int track) {
        PlaySettingUtil.saveVideoTrack(folderId, track);
    }

    public static void saveAudioTrack(String folderId, int track) {
        PlaySettingUtil.saveAudioTrack(folderId, track);
    }

    public static void saveSubtitleTrack(String folderId, int track) {
        PlaySettingUtil.saveSubtitleTrack(folderId, track);
    }

    public static void reset(String folderId) {
        PlaySettingUtil.clearTrackSettings(folderId);
    }
}
