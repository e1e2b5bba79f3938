/*
 * Asks for one file by drive and file id, with category, expiry and thumbnail size options that
 * Gson writes under the annotated keys.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class GetFileReq {

    @SerializedName("category")
    private String category;

    @SerializedName("drive_id")
    private String driveId;

    /**
     * A primitive int, so unlike the Integer in GetDownloadUrl it is always sent, as 0 when
     * setExpireSec was never called.
     */
    @SerializedName("expire_sec")
    private int expireSec;

    @SerializedName("file_id")
    private String fileId;

    @SerializedName("image_thumbnail_width")
    private int imageThumbnailWidth;

    /**
     * A separate key from expire_sec; the class never sets one from the other, so each must be set
     * on its own.
     */
    @SerializedName("url_expire_sec")
    private int urlExpireSec;

    /**
     * A long, while the widths are ints; all three go out as 0 if not set, because primitives
     * cannot be null and so Gson never omits them.
     */
    @SerializedName("video_thumbnail_time")
    private long videoThumbnailTime;

    @SerializedName("video_thumbnail_width")
    private int videoThumbnailWidth;

    public String getCategory() {
        return this.category;
    }

    public String getDriveId() {
        return this.driveId;
    }

    public int getExpireSec() {
        return this.expireSec;
    }

    public String getFileId() {
        return this.fileId;
    }

    public int getImageThumbnailWidth() {
        return this.imageThumbnailWidth;
    }

    public int getUrlExpireSec() {
        return this.urlExpireSec;
    }

    public long getVideoThumbnailTime() {
        return this.videoThumbnailTime;
    }

    public int getVideoThumbnailWidth() {
        return this.videoThumbnailWidth;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setExpireSec(int expireSec) {
        this.expireSec = expireSec;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageThumbnailWidth(int imageThumbnailWidth) {
        this.imageThumbnailWidth = imageThumbnailWidth;
    }

    public void setUrlExpireSec(int urlExpireSec) {
        this.urlExpireSec = urlExpireSec;
    }

    public void setVideoThumbnailTime(long videoThumbnailTime) {
        this.videoThumbnailTime = videoThumbnailTime;
    }

    public void setVideoThumbnailWidth(int videoThumbnailWidth) {
        this.videoThumbnailWidth = videoThumbnailWidth;
    }
}
