package androidx.base;

/**
 * A folder chosen in the Aliyun folder picker (FileBrowseDialog): where it is and its name.
 * foldersOnly is handed down to the levels opened from it.
 */
public class FolderChoice {
    public String driveId;
    public String parentFileId;
    public String fileId;
    public String name;
    public boolean foldersOnly;

    public FolderChoice(String driveId, String parentFileId, String fileId, String name, boolean foldersOnly) {
        this.driveId = driveId;
        this.parentFileId = parentFileId;
        this.fileId = fileId;
        this.name = name;
        this.foldersOnly = foldersOnly;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }
}
