/*
 * Holds the options for listing the children of one parent folder in a drive, each written by Gson
 * under the snake_case key in its annotation. Every field is a boxed type or a String, so an
 * option left unset stays null. Under Gson's default settings, such an option is left out of the
 * JSON rather than sent as false or 0.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class FileListReq {
    @SerializedName("all")
    private Boolean all;
    @SerializedName("drive_id")
    private String driveId;
    /**
     * fields and the three process strings are passed through unchanged, and this class neither
     * builds nor checks any of them.
     */
    @SerializedName("fields")
    private String fields;
    @SerializedName("image_thumbnail_process")
    private String imageThumbnailProcess;
    @SerializedName("image_url_process")
    private String imageUrlProcess;
    /**
     * limit is an Integer rather than an int so it can be omitted. For example, leaving it unset
     * sends no limit key, while setLimit(0) sends "limit":0.
     */
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("marker")
    private String marker;
    @SerializedName("order_by")
    private String orderBy;
    @SerializedName("order_direction")
    private String orderDirection;
    @SerializedName("parent_file_id")
    private String parentFileId;
    /**
     * url_expire_sec is boxed here, unlike the int field with the same key in PlayInfoReq, which
     * is always sent.
     */
    @SerializedName("url_expire_sec")
    private Integer urlExpireSec;
    @SerializedName("video_thumbnail_process")
    private String videoThumbnailProcess;

    public Boolean getAll() {
        return all;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFields() {
        return fields;
    }

    public String getImageThumbnailProcess() {
        return imageThumbnailProcess;
    }

    public String getImageUrlProcess() {
        return imageUrlProcess;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getMarker() {
        return marker;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public Integer getUrlExpireSec() {
        return urlExpireSec;
    }

    public String getVideoThumbnailProcess() {
        return videoThumbnailProcess;
    }

    public void setAll(Boolean all) {
        this.all = all;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setImageThumbnailProcess(String imageThumbnailProcess) {
        this.imageThumbnailProcess = imageThumbnailProcess;
    }

    public void setImageUrlProcess(String imageUrlProcess) {
        this.imageUrlProcess = imageUrlProcess;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public void setUrlExpireSec(Integer urlExpireSec) {
        this.urlExpireSec = urlExpireSec;
    }

    public void setVideoThumbnailProcess(String videoThumbnailProcess) {
        this.videoThumbnailProcess = videoThumbnailProcess;
    }
}
