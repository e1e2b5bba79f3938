package androidx.base;

/**
 * The follow-series (追剧) settings of one folder: seconds skipped at the start and before the end
 * of each video, and the tracks chosen (-1 none chosen).
 */
public class SkipRecord {
    public long startSkipTimeSec;
    public long endSkipTimeSec;
    public int videoTrack = -1;
    public int audioTrack = -1;
    public int subtitleTrack = -1;
}
