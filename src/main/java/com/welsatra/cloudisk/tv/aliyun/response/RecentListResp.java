/*
 * Gson target for a JSON object whose items array lists files with their names, ids, sizes and
 * playback positions. Each array entry becomes an ItemsBean, read back through plain getters.
 * toString on an item prints all ten mapped fields.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentListResp{

    /**
     * An absent items key leaves null rather than an empty list, so iterate only after a null
     * check.
     */
    @SerializedName("items")
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        @Override
        public String toString() {
            // duration and playCursor are printed inside quotes even though they are doubles, e.g.
            // duration='125.0'.
            return "ItemsBean{" +
                    "name='" + name + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", size=" + size +
                    ", fileId='" + fileId + '\'' +
                    ", fileExtension='" + fileExtension + '\'' +
                    ", driveId='" + driveId + '\'' +
                    ", duration='" + duration + '\'' +
                    ", playCursor='" + playCursor + '\'' +
                    ", lastPlayedAt='" + lastPlayedAt + '\'' +
                    ", compilationId='" + compilationId + '\'' +
                    '}';
        }

        @SerializedName("name")
        private String name;
        @SerializedName("thumbnail")
        private String thumbnail;
        /**
         * Boxed Long, so an absent size stays null, unlike the two doubles below.
         */
        @SerializedName("size")
        private Long size;
        @SerializedName("file_id")
        private String fileId;
        @SerializedName("file_extension")
        private String fileExtension;
        @SerializedName("drive_id")
        private String driveId;
        /**
         * Primitive double: an absent key leaves 0.0, so an item with no duration cannot be told
         * apart from one reported as zero long.
         */
        @SerializedName("duration")
        private double duration;
        /**
         * Also primitive; a caller dividing playCursor by duration gets 30.0 / 120.0 = 0.25, but
         * with an absent duration of 0.0 the division yields Infinity, or NaN if both are 0.0.
         */
        @SerializedName("play_cursor")
        private double playCursor;
        /**
         * Kept as the raw string from the reply; no date parsing happens here.
         */
        @SerializedName("last_played_at")
        private String lastPlayedAt;
        @SerializedName("compilation_id")
        private String compilationId;

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public Long getSize() {
            return size;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public String getDriveId() {
            return driveId;
        }

        public double getDuration() {
            return duration;
        }

        public double getPlayCursor() {
            return playCursor;
        }

        public String getLastPlayedAt() {
            return lastPlayedAt;
        }

        public String getCompilationId() {
            return compilationId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public void setDriveId(String driveId) {
            this.driveId = driveId;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setPlayCursor(double playCursor) {
            this.playCursor = playCursor;
        }

        public void setLastPlayedAt(String lastPlayedAt) {
            this.lastPlayedAt = lastPlayedAt;
        }

        public void setCompilationId(String compilationId) {
            this.compilationId = compilationId;
        }
    }
}
