package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the open API's openFile/video/updateRecord: the file whose play record was kept.
 */
public class VideoUpdateRecordResp {
    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("file_id")
    private String fileId;

    @Override
    public String toString() {
        return "VideoUpdateRecordResp{domainId=" + domainId + ", driveId=" + driveId + ", fileId=" + fileId + "}";
    }
}
