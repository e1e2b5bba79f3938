/*
 * Wraps a JSON reply whose items array lists file entries, each mapped by Gson into an ItemsDTO.
 * The snake_case keys of the reply, such as file_id and parent_file_id, are tied to camelCase
 * fields through SerializedName, so a Java field can be renamed freely while the annotation
 * strings must match the reply exactly. The class keeps values only; it makes no request and
 * checks none of them.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceItem {
    /**
     * Null when the reply has no items key, not an empty list; check it before iterating.
     */
    @SerializedName("items")
    private List<ItemsDTO> items;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    /**
     * Static nested so Gson can construct it with its implicit no-argument constructor.
     */
    public static class ItemsDTO {
        @SerializedName("category")
        private String category;
        @SerializedName("content_hash")
        private String contentHash;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("file_extension")
        private String fileExtension;
        /**
         * Identifiers such as fileId, parentFileId and shareId are held as opaque strings; nothing
         * here parses or checks them.
         */
        @SerializedName("file_id")
        private String fileId;
        @SerializedName("mime_type")
        private String mimeType;
        @SerializedName("name")
        private String name;
        @SerializedName("parent_file_id")
        private String parentFileId;
        @SerializedName("share_id")
        private String shareId;
        /**
         * A long, since sizes can pass the int limit: a 3 GB file is 3221225472 bytes, above
         * Integer.MAX_VALUE of 2147483647. A missing size reads as 0, the same as a reported size
         * of 0.
         */
        @SerializedName("size")
        private long size;
        /**
         * starred and trashed are primitive, so an absent key reads as false.
         */
        @SerializedName("starred")
        private boolean starred;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("trashed")
        private boolean trashed;
        /**
         * An Object, because the value may be JSON null or of any type; Gson yields null, a
         * String, Double, Boolean, list or map.
         */
        @SerializedName("trashed_at")
        private Object trashedAt;
        @SerializedName("type")
        private String type;
        /**
         * createdAt and updatedAt stay raw strings; no date parsing is done here.
         */
        @SerializedName("updated_at")
        private String updatedAt;

        public String getCategory() {
            return category;
        }

        public String getContentHash() {
            return contentHash;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public String getFileId() {
            return fileId;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getName() {
            return name;
        }

        public String getParentFileId() {
            return parentFileId;
        }

        public String getShareId() {
            return shareId;
        }

        public long getSize() {
            return size;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public Object getTrashedAt() {
            return trashedAt;
        }

        public String getType() {
            return type;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public boolean isStarred() {
            return starred;
        }

        public boolean isTrashed() {
            return trashed;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setContentHash(String contentHash) {
            this.contentHash = contentHash;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentFileId(String parentFileId) {
            this.parentFileId = parentFileId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setStarred(boolean starred) {
            this.starred = starred;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTrashed(boolean trashed) {
            this.trashed = trashed;
        }

        public void setTrashedAt(Object trashedAt) {
            this.trashedAt = trashedAt;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
