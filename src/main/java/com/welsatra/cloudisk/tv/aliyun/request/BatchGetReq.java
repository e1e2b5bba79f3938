/*
 * Names one drive and a list of file ids, which Gson serializes under drive_id and file_ids, so
 * several files in the same drive go in one body.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchGetReq {

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_ids")
    private List<String> fileIds;

    public String getDriveId() {
        return driveId;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }
}
