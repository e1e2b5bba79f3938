/*
 * A mutable holder of the eight string fields of one play report; each field is read and written
 * only through its own getter and setter, nothing is checked, derived or defaulted, and any field
 * never set stays null.
 */
package androidx.base;

/**
 * The play report the player posts (event 19) for the app's server: who played which video of
 * which folder.
 */
public class ReqParams {
    /**
     * userId and deviceId together say who played.
     */
    private String userId;
    private String deviceId;
    private String driveId;
    /**
     * fileId names the video and driveId the drive holding it; contentHash travels with them
     * unchanged.
     */
    private String fileId;
    /**
     * parentId and parentName give the folder as its id and its shown name.
     */
    private String parentId;
    private String contentHash;
    private String name;
    private String parentName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
