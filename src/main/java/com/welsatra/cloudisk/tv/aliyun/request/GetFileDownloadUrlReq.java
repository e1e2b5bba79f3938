/*
 * Names a file by drive id and file id plus an expiry in seconds, which Gson writes as drive_id,
 * file_id and expires_sec.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class GetFileDownloadUrlReq {

    @SerializedName("drive_id")
    private String driveId;

    /**
     * expiresSec is boxed, so leaving it null omits expires_sec instead of sending 0.
     */
    @SerializedName("expires_sec")
    private Integer expiresSec;

    @SerializedName("file_id")
    private String fileId;

    public String getDriveId() {
        return driveId;
    }

    public Integer getExpiresSec() {
        return expiresSec;
    }

    public String getFileId() {
        return fileId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setExpiresSec(Integer expiresSec) {
        this.expiresSec = expiresSec;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
