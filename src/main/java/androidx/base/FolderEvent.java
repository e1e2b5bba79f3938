package androidx.base;

/**
 * {@link FileChangeEvent} under the names the Quark home reads: dirId the folder the entry left,
 * targetDirId the folder it went to.
 */
public class FolderEvent extends FileChangeEvent {

    public FolderEvent(String dirId, String targetDirId) {
        super(dirId, targetDirId);
    }

    public String getDirId() {
        return getFromDirId();
    }

    public String getTargetDirId() {
        return getToDirId();
    }
}
