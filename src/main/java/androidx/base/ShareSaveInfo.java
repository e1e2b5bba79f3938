package androidx.base;

/**
 * A "follow update" save run by the app's server ({@link ShareSaveApi}): first only its task id;
 * when done, the share the server made of the chosen files (share id, its folder) and the folder
 * they came from.
 */
public class ShareSaveInfo {
    private String task_id;
    private String share_id;
    private String share_dir_fid;
    private String parent_fid;

    public String getTaskId() {
        return task_id;
    }

    public String getShareId() {
        return share_id;
    }

    /** The folder of the server's share that holds the files. */
    public String getShareDirFid() {
        return share_dir_fid;
    }

    /** The source share's folder the files were chosen in. */
    public String getParentFid() {
        return parent_fid;
    }
}
