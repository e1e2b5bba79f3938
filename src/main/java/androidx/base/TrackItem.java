package androidx.base;

/**
 * One track of the playing media as the track tab lists it: libVLC's track id (what
 * setVideoTrack/setAudioTrack/setSpuTrack take) and the name shown.
 */
public class TrackItem {
    private final int id;
    private final String name;

    public TrackItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }
}
