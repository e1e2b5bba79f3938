package androidx.base;

/**
 * Short names of {@link FolderChoice}: a() drive id, b() folder id, c() name.
 */
public class py extends FolderChoice {

    public py(String driveId, String parentFileId, String fileId, String name, boolean foldersOnly) {
        super(driveId, parentFileId, fileId, name, foldersOnly);
    }

    public String a() {
        return driveId;
    }

    public String b() {
        return fileId;
    }

    public String c() {
        return name;
    }
}
