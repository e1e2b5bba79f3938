/*
 * Holds three string identifiers that Gson reads from a JSON reply through @SerializedName. Keys
 * outside these three are skipped, and a missing key leaves its field null.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

public class FileMoveResp {

    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("file_id")
    private String fileId;

    public String getDomainId() {
        return domainId;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    
}
