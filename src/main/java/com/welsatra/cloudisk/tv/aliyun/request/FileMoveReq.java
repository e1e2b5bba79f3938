/*
 * Describes moving one file to a target parent folder, with a separate target drive id, and
 * serializes every value through Gson under snake_case keys.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class FileMoveReq {

    /**
     * autoRename and overwrite are Boolean rather than boolean, so each can be left null and
     * dropped from the JSON instead of being sent as false.
     */
    @SerializedName("auto_rename")
    private Boolean autoRename;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("overwrite")
    private Boolean overwrite;
    /**
     * to_drive_id is independent of drive_id. Nothing here copies one into the other, so callers
     * must set it explicitly when it is wanted.
     */
    @SerializedName("to_drive_id")
    private String toDriveId;
    @SerializedName("to_parent_file_id")
    private String toParentFileId;

    public Boolean getAutoRename() {
        return autoRename;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public Boolean getOverwrite() {
        return overwrite;
    }

    public String getToDriveId() {
        return toDriveId;
    }

    public String getToParentFileId() {
        return toParentFileId;
    }

    public void setAutoRename(Boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOverwrite(Boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setToDriveId(String toDriveId) {
        this.toDriveId = toDriveId;
    }

    public void setToParentFileId(String toParentFileId) {
        this.toParentFileId = toParentFileId;
    }
}
