/*
 * Gson model for the folder-search response that OfficialResourceCrawler parses. It holds a
 * top-level items list whose entries map snake_case JSON keys onto camelCase fields through
 * SerializedName. The crawler reads each item's type and name and stores the whole item as the
 * result's extra data. Keys absent from the JSON leave fields at Java defaults: null for objects,
 * 0 for size, false for the flags.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialSearchResponse {

    /**
     * Stays null, not empty, when the JSON has no items key, so code iterating it has to allow for
     * that.
     */
    @SerializedName("items")
    private List<OfficialSearchItem> items;

    public List<OfficialSearchItem> getItems() {
        return items;
    }

    public static class OfficialSearchItem {
        @SerializedName("file_id")
        private String fileId;

        @SerializedName("share_id")
        private String shareId;

        @SerializedName("name")
        private String name;

        @SerializedName("type")
        private String type;

        @SerializedName("size")
        private long size;

        @SerializedName("mime_type")
        private String mimeType;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("category")
        private String category;

        @SerializedName("thumbnail")
        private String thumbnail;

        @SerializedName("content_hash")
        private String contentHash;

        @SerializedName("file_extension")
        private String fileExtension;

        @SerializedName("parent_file_id")
        private String parentFileId;

        @SerializedName("starred")
        private boolean starred;

        @SerializedName("trashed")
        private boolean trashed;

        /**
         * Declared as Object, so Gson accepts whatever JSON value arrives here, such as null or a
         * string, without a type mismatch.
         */
        @SerializedName("trashed_at")
        private Object trashedAt;

        public String getFileId() {
            return fileId;
        }

        public String getShareId() {
            return shareId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public long getSize() {
            return size;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getCategory() {
            return category;
        }

        public String getContentHash() {
            return contentHash;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public String getParentFileId() {
            return parentFileId;
        }
    }
}
