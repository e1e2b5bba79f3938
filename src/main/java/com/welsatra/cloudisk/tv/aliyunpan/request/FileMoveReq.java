/*
 * Names one file on a drive, the folder it should move to and an optional new name, for Gson to
 * write as a request body.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class FileMoveReq {

    @SerializedName("check_name_mode")
    private String checkNameMode;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

    /**
     * Left null when not set, so under Gson's default settings the new_name key is omitted rather
     * than sent as an empty string.
     */
    @SerializedName("new_name")
    private String newName;

    /**
     * Holds only the target folder id; the file's current parent is not part of this body.
     */
    @SerializedName("to_parent_file_id")
    private String toParentFileId;

    public String getCheckNameMode() {
        return this.checkNameMode;
    }

    public String getDriveId() {
        return this.driveId;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getNewName() {
        return this.newName;
    }

    public String getToParentFileId() {
        return this.toParentFileId;
    }

    public void setCheckNameMode(String checkNameMode) {
        this.checkNameMode = checkNameMode;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setToParentFileId(String toParentFileId) {
        this.toParentFileId = toParentFileId;
    }
}
