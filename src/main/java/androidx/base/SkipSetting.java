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
}
