package androidx.base;

/**
 * A series' intro/outro skip setting. The control pad posts it with event 9 for the app's server
 * (folder name, content hash of the first video, duration, start and end in seconds: the fields of
 * {@link ClientInfo}, as the home screens read it); the player base keeps the one it plays with in
 * startSkipTimeSec and endSkipTimeSec.
 */
public class SkipSetting extends ClientInfo {
    public long startSkipTimeSec;
    public long endSkipTimeSec;
    /** The folder's chosen audio and subtitle tracks (-1 none; a subtitle of -1 plays without). */
    public int audioTrackId = -1;
    public int subtitleTrackId = -1;

    public int getAudioTrackId() {
        return audioTrackId;
    }

    public int getSubtitleTrackId() {
        return subtitleTrackId;
    }
}
