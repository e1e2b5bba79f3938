/*
 * Identifies a single file by drive_id and file_id for Gson serialization, with the same two
 * fields as FileDeleteReq and FileTrashReq.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class GetFileReq {

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
