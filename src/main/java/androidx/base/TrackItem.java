package androidx.base;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;

/**
 * One track of the playing media as the track tab lists it. libVLC's: its track id (what
 * setVideoTrack/setAudioTrack/setSpuTrack take) and the name shown. ExoPlayer's: its index in the
 * player's track list (the id; -1 for the extra row), whether it is supported and selected, its
 * format and its group.
 */
public class TrackItem {
    private final int id;
    private final String name;
    private boolean supported;
    private boolean selected;
    private Format format;
    private Tracks.Group group;

    public TrackItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public TrackItem(boolean supported, boolean selected, int index, Format format) {
        this(index, null);
        this.supported = supported;
        this.selected = selected;
        this.format = format;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return id;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isSelected() {
        return selected;
    }

    public Format getFormat() {
        return format;
    }

    public Tracks.Group getGroup() {
        return group;
    }

    public void setGroup(Tracks.Group group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return id + ":" + (name != null ? name : format);
    }
}
