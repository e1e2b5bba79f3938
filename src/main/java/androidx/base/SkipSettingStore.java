package androidx.base;

/**
 * The follow-series settings of a folder as the ExoPlayer player reads them; thin twin of
 * {@link PlaySettingUtil}.
 */
public class SkipSettingStore {

    /** The folder's intro/outro skip times, or null when none are stored. */
    public static SkipSetting getSkipSetting(String folderId) {
        jh1 record = PlaySettingUtil.getSkipRecord(folderId);
        if (record == null || (record.startSkipTimeSec <= 0 && record.endSkipTimeSec <= 0)) {
            return null;
        }
        SkipSetting setting = new SkipSetting();
        setting.startSkipTimeSec = record.startSkipTimeSec;
        setting.endSkipTimeSec = record.endSkipTimeSec;
        return setting;
    }

    /** The folder's chosen audio and subtitle tracks, or null when none was chosen. */
    public static SkipSetting getTrackSetting(String folderId) {
        jh1 record = PlaySettingUtil.getSkipRecord(folderId);
        if (record == null || (record.audioTrack < 0 && record.subtitleTrack < 0)) {
            return null;
        }
        SkipSetting setting = new SkipSetting();
        setting.audioTrackId = record.audioTrack;
        setting.subtitleTrackId = record.subtitleTrack;
        return setting;
    }
}
