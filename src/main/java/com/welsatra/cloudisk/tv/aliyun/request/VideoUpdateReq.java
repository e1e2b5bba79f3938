/*
 * Carries a video's drive and file ids, its name, duration and play position as a Gson request
 * body, with each field mapped to a snake_case JSON key.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class VideoUpdateReq {
    @SerializedName("drive_id")
    private String driveId;
    /**
     * Primitive double, like playCursor, so a duration that was never set is still written to the
     * JSON, as 0.0, rather than left out.
     */
    @SerializedName("duration")
    private double duration;
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("name")
    private String name;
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

    public String getName() {
        return name;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCursor(double playCursor) {
        this.playCursor = playCursor;
    }
}
