/*
 * Identifies one file on a drive and an optional link lifetime, serialized by Gson as a request
 * body.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class GetDownloadUrl {

    @SerializedName("drive_id")
    private String driveId;

    /**
     * A boxed Integer, so an unset value is null and, under Gson's defaults, leaves expire_sec
     * out, whereas a primitive int would always send 0.
     */
    @SerializedName("expire_sec")
    private Integer expireSec;

    @SerializedName("file_id")
    private String fileId;

    public String getDriveId() {
        return driveId;
    }

    public Integer getExpireSec() {
        return expireSec;
    }

    public String getFileId() {
        return fileId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setExpireSec(Integer expireSec) {
        this.expireSec = expireSec;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
