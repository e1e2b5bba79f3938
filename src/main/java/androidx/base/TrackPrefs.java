package androidx.base;

/**
 * The tracks chosen in the ExoPlayer pad, kept per folder with the follow-series settings; the
 * name that pad uses for {@link PlayHistoryStore}, whose reset is clearTrackSettings.
 */
public class TrackPrefs extends PlayHistoryStore {

    public static void reset(String folderId) {
        clearTrackSettings(folderId);
    }
}
