/*
 * Holds a drive id and a thumbnail width for a Gson request body; the width is an int and is sent
 * as 0 when unset, while a null drive id is omitted under Gson's defaults.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class RecentListReq {

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("video_thumbnail_width")
    private int videoThumbnailWidth;

    public String getDriveId() {
        return driveId;
    }

    public int getVideoThumbnailWidth() {
        return videoThumbnailWidth;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setVideoThumbnailWidth(int videoThumbnailWidth) {
        this.videoThumbnailWidth = videoThumbnailWidth;
    }
}
