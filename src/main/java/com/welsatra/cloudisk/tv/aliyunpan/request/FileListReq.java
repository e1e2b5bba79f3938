/*
 * Describes a request to list the children of one folder on a drive, with paging, sorting,
 * filtering and thumbnail size options, all written to JSON by Gson under the snake_case keys in
 * the annotations. Callers fill it through the setters, and the class keeps no logic of its own
 * beyond storing the values.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class FileListReq {

    @SerializedName("category")
    private String category;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("fields")
    private String fields;

    /**
     * The int and long fields are primitives, so a width, limit or time that was never set is
     * still written as 0 instead of being left out.
     */
    @SerializedName("image_thumbnail_width")
    private int imageThumbnailWidth;

    /**
     * The limit is not bounded here; whatever int is set, including 0 or a negative number, is
     * sent as is.
     */
    @SerializedName("limit")
    private int limit;

    /**
     * The String fields start as null, and with Gson's default settings a null marker, category or
     * type is omitted from the body, unlike the numeric fields, which always appear.
     */
    @SerializedName("marker")
    private String marker;

    @SerializedName("order_by")
    private String orderBy;

    @SerializedName("order_direction")
    private String orderDirection;

    @SerializedName("parent_file_id")
    private String parentFileId;

    @SerializedName("type")
    private String type;

    /**
     * A long, unlike the int widths beside it, so it can hold values above Integer.MAX_VALUE
     * (2147483647) without overflow.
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

    public String getFields() {
        return this.fields;
    }

    public int getImageThumbnailWidth() {
        return this.imageThumbnailWidth;
    }

    public int getLimit() {
        return this.limit;
    }

    public String getMarker() {
        return this.marker;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public String getOrderDirection() {
        return this.orderDirection;
    }

    public String getParentFileId() {
        return this.parentFileId;
    }

    public String getType() {
        return this.type;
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

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setImageThumbnailWidth(int imageThumbnailWidth) {
        this.imageThumbnailWidth = imageThumbnailWidth;
    }

    public void setLimit(int limit) {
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

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoThumbnailTime(long videoThumbnailTime) {
        this.videoThumbnailTime = videoThumbnailTime;
    }

    public void setVideoThumbnailWidth(int videoThumbnailWidth) {
        this.videoThumbnailWidth = videoThumbnailWidth;
    }
}
