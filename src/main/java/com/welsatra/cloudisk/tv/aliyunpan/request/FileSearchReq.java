/*
 * Packs a search over one drive: a query string plus paging, ordering and thumbnail size options
 * that Gson writes under the annotated snake_case keys. Unlike FileListReq, it has no parent
 * folder, category or order direction field.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class FileSearchReq {

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("image_thumbnail_width")
    private int imageThumbnailWidth;

    @SerializedName("limit")
    private int limit;

    @SerializedName("marker")
    private String marker;

    @SerializedName("order_by")
    private String orderBy;

    /**
     * Passed through as one string; no escaping, parsing or checking happens in this class.
     */
    @SerializedName("query")
    private String query;

    /**
     * A Boolean object rather than a boolean, so it has three states: null leaves the key out
     * under Gson's defaults, while true and false are each written explicitly.
     */
    @SerializedName("return_total_count")
    private Boolean returnTotalCount;

    /**
     * Primitive, like the widths and the limit, so it is sent as 0 when never set; only the String
     * and Boolean fields can drop out of the JSON.
     */
    @SerializedName("video_thumbnail_time")
    private long videoThumbnailTime;

    @SerializedName("video_thumbnail_width")
    private int videoThumbnailWidth;

    public String getDriveId() {
        return driveId;
    }

    public int getImageThumbnailWidth() {
        return imageThumbnailWidth;
    }

    public int getLimit() {
        return limit;
    }

    public String getMarker() {
        return marker;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getQuery() {
        return query;
    }

    public Boolean getReturnTotalCount() {
        return returnTotalCount;
    }

    public long getVideoThumbnailTime() {
        return videoThumbnailTime;
    }

    public int getVideoThumbnailWidth() {
        return videoThumbnailWidth;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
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

    public void setQuery(String query) {
        this.query = query;
    }

    public void setReturnTotalCount(Boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
    }

    public void setVideoThumbnailTime(long videoThumbnailTime) {
        this.videoThumbnailTime = videoThumbnailTime;
    }

    public void setVideoThumbnailWidth(int videoThumbnailWidth) {
        this.videoThumbnailWidth = videoThumbnailWidth;
    }
}
