package androidx.base;

/**
 * Payload of event 40: an entry was moved out of folder fromDirId into folder toDirId. Home
 * screens reload every level showing fromDirId, unless the move stayed in that folder.
 */
public class FileChangeEvent {
    public String fromDirId;
    public String toDirId;

    public FileChangeEvent(String fromDirId, String toDirId) {
        this.fromDirId = fromDirId;
        this.toDirId = toDirId;
    }

    public String getFromDirId() {
        return fromDirId;
    }

    public String getToDirId() {
        return toDirId;
    }
}
