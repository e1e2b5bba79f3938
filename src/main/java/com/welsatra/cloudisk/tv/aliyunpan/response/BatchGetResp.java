/*
 * Models a batch reply as a list of file entries. Gson reads the "items" array into ItemsBean
 * objects and each entry's "user_tags" object into a UserTagsBean. Fields declared as Object take
 * whatever shape the JSON value has, so callers check the runtime type before casting. String and
 * Boolean fields stay null when their key is absent. ItemsBean identity rests on fileId alone,
 * through matching equals and hashCode, so entries with the same file id collapse in hash-based
 * sets and match in list lookups even when their other fields differ.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class BatchGetResp {

    /**
     * Null when the reply has no "items" key. The getter and setter pass the list itself, not a
     * copy.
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

        /**
         * This applies to every Object-typed field in ItemsBean, unless the Gson instance
         * registers its own adapter for Object. Under Gson's default handling the value arrives as
         * a String, Double, Boolean, List or map for a nested JSON object, or null, following the
         * JSON value.
         */
        @SerializedName("category")
        private Object category;
        @SerializedName("channel")
        private Object channel;
        @SerializedName("content_hash")
        private Object contentHash;
        @SerializedName("content_hash_name")
        private Object contentHashName;
        @SerializedName("content_type")
        private Object contentType;
        /**
         * Kept as raw strings, as is updatedAt; nothing here parses them into dates.
         */
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("deleted")
        private Object deleted;
        @SerializedName("description")
        private Object description;
        @SerializedName("domain_id")
        private String domainId;
        @SerializedName("download_url")
        private Object downloadUrl;
        @SerializedName("drive_id")
        private String driveId;
        @SerializedName("encrypt_mode")
        private String encryptMode;
        @SerializedName("file_extension")
        private Object fileExtension;
        @SerializedName("file_id")
        private String fileId;
        /**
         * Boolean wrappers, like starred and trashed, are null when the key is absent. In that
         * case if (getHidden()) throws NullPointerException, while
         * Boolean.TRUE.equals(getHidden()) yields false.
         */
        @SerializedName("hidden")
        private Boolean hidden;
        @SerializedName("local_created_at")
        private Object localCreatedAt;
        @SerializedName("local_modified_at")
        private Object localModifiedAt;
        @SerializedName("location")
        private Object location;
        @SerializedName("meta")
        private Object meta;
        @SerializedName("mime_type")
        private Object mimeType;
        @SerializedName("name")
        private String name;
        @SerializedName("parent_file_id")
        private String parentFileId;
        @SerializedName("punish_flag")
        private Object punishFlag;
        @SerializedName("revision_id")
        private Object revisionId;
        /**
         * A JSON number such as 1048576 arrives here as the Double 1048576.0. Check that the value
         * is a Number and use ((Number) getSize()).longValue() to get 1048576. A quoted number
         * arrives as a String instead.
         */
        @SerializedName("size")
        private Object size;
        @SerializedName("starred")
        private Boolean starred;
        @SerializedName("status")
        private String status;
        @SerializedName("thumbnail")
        private Object thumbnail;
        @SerializedName("trashed")
        private Boolean trashed;
        @SerializedName("trashed_at")
        private Object trashedAt;
        @SerializedName("type")
        private String type;
        @SerializedName("updated_at")
        private String updatedAt;
        @SerializedName("url")
        private Object url;
        /**
         * Declared as String, so Gson can store a JSON string, number or boolean here as text. A
         * JSON object or array under "user_meta" makes Gson throw JsonSyntaxException and fail the
         * whole parse.
         */
        @SerializedName("user_meta")
        private String userMeta;
        /**
         * Only the four keys mapped in UserTagsBean are kept. Gson drops any other keys inside
         * "user_tags".
         */
        @SerializedName("user_tags")
        private UserTagsBean userTags;
        @SerializedName("video_media_metadata")
        private Object videoMediaMetadata;

        /**
         * Compares only fileId. Two entries with fileId "abc" are equal even when name or
         * parentFileId differ. Two entries whose fileId is null are also equal, because
         * Objects.equals(null, null) is true. The getClass check means an instance of a subclass
         * never equals a plain ItemsBean.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ItemsBean itemsBean = (ItemsBean) obj;
            return Objects.equals(fileId, itemsBean.fileId);
        }

        public Object getCategory() {
            return category;
        }

        public Object getChannel() {
            return channel;
        }

        public Object getContentHash() {
            return contentHash;
        }

        public Object getContentHashName() {
            return contentHashName;
        }

        public Object getContentType() {
            return contentType;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Object getDeleted() {
            return deleted;
        }

        public Object getDescription() {
            return description;
        }

        public String getDomainId() {
            return domainId;
        }

        public Object getDownloadUrl() {
            return downloadUrl;
        }

        public String getDriveId() {
            return driveId;
        }

        public String getEncryptMode() {
            return encryptMode;
        }

        public Object getFileExtension() {
            return fileExtension;
        }

        public String getFileId() {
            return fileId;
        }

        public Boolean getHidden() {
            return hidden;
        }

        public Object getLocalCreatedAt() {
            return localCreatedAt;
        }

        public Object getLocalModifiedAt() {
            return localModifiedAt;
        }

        public Object getLocation() {
            return location;
        }

        public Object getMeta() {
            return meta;
        }

        public Object getMimeType() {
            return mimeType;
        }

        public String getName() {
            return name;
        }

        public String getParentFileId() {
            return parentFileId;
        }

        public Object getPunishFlag() {
            return punishFlag;
        }

        public Object getRevisionId() {
            return revisionId;
        }

        public Object getSize() {
            return size;
        }

        public Boolean getStarred() {
            return starred;
        }

        public String getStatus() {
            return status;
        }

        public Object getThumbnail() {
            return thumbnail;
        }

        public Boolean getTrashed() {
            return trashed;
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

        public Object getUrl() {
            return url;
        }

        public String getUserMeta() {
            return userMeta;
        }

        public UserTagsBean getUserTags() {
            return userTags;
        }

        public Object getVideoMediaMetadata() {
            return videoMediaMetadata;
        }

        /**
         * Must stay in step with equals. It hashes only fileId and gives 0 for null, so any change
         * to the fields that equals compares needs the same change here.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(fileId);
        }

        /**
         * Setters assign directly with no checks. Gson writes the fields by reflection rather than
         * through these methods, so they matter only when an instance is built or edited in code.
         */
        public void setCategory(Object category) {
            this.category = category;
        }

        public void setChannel(Object channel) {
            this.channel = channel;
        }

        public void setContentHash(Object contentHash) {
            this.contentHash = contentHash;
        }

        public void setContentHashName(Object contentHashName) {
            this.contentHashName = contentHashName;
        }

        public void setContentType(Object contentType) {
            this.contentType = contentType;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDeleted(Object deleted) {
            this.deleted = deleted;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setDownloadUrl(Object downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setDriveId(String driveId) {
            this.driveId = driveId;
        }

        public void setEncryptMode(String encryptMode) {
            this.encryptMode = encryptMode;
        }

        public void setFileExtension(Object fileExtension) {
            this.fileExtension = fileExtension;
        }

        /**
         * Changing fileId while this entry is in a HashSet or is a HashMap key leaves it in the
         * bucket for its old hash. Lookups then miss it until it is removed and re-added.
         */
        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setHidden(Boolean hidden) {
            this.hidden = hidden;
        }

        public void setLocalCreatedAt(Object localCreatedAt) {
            this.localCreatedAt = localCreatedAt;
        }

        public void setLocalModifiedAt(Object localModifiedAt) {
            this.localModifiedAt = localModifiedAt;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public void setMeta(Object meta) {
            this.meta = meta;
        }

        public void setMimeType(Object mimeType) {
            this.mimeType = mimeType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentFileId(String parentFileId) {
            this.parentFileId = parentFileId;
        }

        public void setPunishFlag(Object punishFlag) {
            this.punishFlag = punishFlag;
        }

        public void setRevisionId(Object revisionId) {
            this.revisionId = revisionId;
        }

        public void setSize(Object size) {
            this.size = size;
        }

        public void setStarred(Boolean starred) {
            this.starred = starred;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThumbnail(Object thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTrashed(Boolean trashed) {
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

        public void setUrl(Object url) {
            this.url = url;
        }

        public void setUserMeta(String userMeta) {
            this.userMeta = userMeta;
        }

        public void setUserTags(UserTagsBean userTags) {
            this.userTags = userTags;
        }

        public void setVideoMediaMetadata(Object videoMediaMetadata) {
            this.videoMediaMetadata = videoMediaMetadata;
        }

        /**
         * Flat holder for the "user_tags" object, with four plain string values that are null when
         * their key is missing. It does not override equals, so two instances with the same values
         * compare unequal.
         */
        public static class UserTagsBean {

            @SerializedName("device_name")
            private String deviceName;
            @SerializedName("client")
            private String client;
            @SerializedName("device_id")
            private String deviceId;
            @SerializedName("channel")
            private String channel;

            public String getDeviceName() {
                return deviceName;
            }

            public String getClient() {
                return client;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getChannel() {
                return channel;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setClient(String client) {
                this.client = client;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }
        }
    }
}
