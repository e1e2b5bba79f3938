/*
 * Sends a duration and a play_cursor position as JSON numbers, alongside the drive and file ids
 * they belong to.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class VideoUpdateRecordReq {

    @SerializedName("drive_id")
    private String driveId;
    /**
     * Both are doubles, so they keep fractional values such as 12.5, and they are sent as 0.0 when
     * unset; no range is enforced here, so any pair of values is written as given.
     */
    @SerializedName("duration")
    private double duration;
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("play_cursor")
    private double playCursor;

    public String getDriveId() {
        return driveId;
    }

    public double getDuration() {
        return duration;
    }

    public String getFileId() {
        return fileId;
    }

    public double getPlayCursor() {
        return playCursor;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPlayCursor(double playCursor) {
        this.playCursor = playCursor;
    }
}
