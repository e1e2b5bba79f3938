/*
 * Gson target for a reply listing recently played videos: the top-level items array maps to
 * ItemsBean entries, each a flat record of drive and file ids, name, extension, size, thumbnail
 * and play position fields. Keys are bound by @SerializedName, so the Java names can differ from
 * the snake_case JSON keys. A key missing from the reply leaves its field null, and nothing beyond
 * Gson's own type mapping converts or checks the values.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoRecentListResp {

    /**
     * Null, not empty, when the reply has no items key, so callers must check it before iterating.
     */
    @SerializedName("items")
    private List<ItemsBean> items;


    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One entry of the items array; it is static so Gson can build it without an outer
     * VideoRecentListResp instance.
     */
    public static class ItemsBean {

        @SerializedName("compilation_id")
        private String compilationId;
        @SerializedName("drive_id")
        private String driveId;
        /**
         * Boxed Double, so an absent or null JSON value stays null instead of becoming 0.0.
         */
        @SerializedName("duration")
        private Double duration;
        /**
         * Declared as Object, so Gson fills it with whatever JSON shape arrives: a LinkedTreeMap
         * for an object, an ArrayList for an array, a Double for a number, and a String or Boolean
         * otherwise.
         */
        @SerializedName("extras")
        private Object extras;
        @SerializedName("file_extension")
        private String fileExtension;
        @SerializedName("file_id")
        private String fileId;
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName("last_played_at")
        private String lastPlayedAt;
        /**
         * Bound to a camelCase key, unlike the snake_case keys around it, and typed Object like
         * extras, so its runtime type follows the JSON value.
         */
        @SerializedName("mediaCategoryEnum")
        private Object mediaCategoryEnum;
        @SerializedName("name")
        private String name;
        @SerializedName("parent_file_id")
        private String parentFileId;
        /**
         * Boxed like duration, so a missing value reads as null rather than zero.
         */
        @SerializedName("play_cursor")
        private Double playCursor;
        /**
         * A Long holds byte counts beyond the int range, for example 3,000,000,000, and stays null
         * when the key is absent.
         */
        @SerializedName("size")
        private Long size;
        @SerializedName("thumbnail")
        private String thumbnail;


        public String getCompilationId() {
            return compilationId;
        }

        public String getDriveId() {
            return driveId;
        }

        public Double getDuration() {
            return duration;
        }

        public Object getExtras() {
            return extras;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public String getFileId() {
            return fileId;
        }

        public String getLastPlayedAt() {
            return lastPlayedAt;
        }

        public Object getMediaCategoryEnum() {
            return mediaCategoryEnum;
        }

        public String getName() {
            return name;
        }

        public String getParentFileId() {
            return parentFileId;
        }

        public Double getPlayCursor() {
            return playCursor;
        }

        public Long getSize() {
            return size;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setCompilationId(String compilationIdX) {
            this.compilationId = compilationIdX;
        }

        public void setDriveId(String driveIdX) {
            this.driveId = driveIdX;
        }

        public void setDuration(Double durationX) {
            this.duration = durationX;
        }

        public void setExtras(Object extrasX) {
            this.extras = extrasX;
        }

        public void setFileExtension(String fileExtensionX) {
            this.fileExtension = fileExtensionX;
        }

        public void setFileId(String fileIdX) {
            this.fileId = fileIdX;
        }

        public void setLastPlayedAt(String lastPlayedAtX) {
            this.lastPlayedAt = lastPlayedAtX;
        }

        public void setMediaCategoryEnum(Object mediaCategoryEnumX) {
            this.mediaCategoryEnum = mediaCategoryEnumX;
        }

        public void setName(String nameX) {
            this.name = nameX;
        }

        public void setParentFileId(String parentFileIdX) {
            this.parentFileId = parentFileIdX;
        }

        public void setPlayCursor(Double playCursorX) {
            this.playCursor = playCursorX;
        }

        public void setSize(Long sizeX) {
            this.size = sizeX;
        }

        public void setThumbnail(String thumbnailX) {
            this.thumbnail = thumbnailX;
        }
    }
}
