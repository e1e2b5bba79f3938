/*
 * Models a file record that Gson reads from a JSON reply, with a top-level class for the file and
 * three static nested classes for its object-valued parts: video media metadata, which in turn
 * holds a list of image tags, user tags, and extra field info. Every field uses a boxed or
 * reference type, so a key absent from the reply leaves null rather than 0 or false.
 * @SerializedName binds each snake_case key to its camelCase field, and unknown keys are ignored.
 * The getters and setters only read and write the fields, with no validation and no copying.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileRenameResp {

    /**
     * Read as given. Nothing here derives it from name, so the two can disagree if one is set
     * without the other.
     */
    @SerializedName("file_extension")
    private String fileExtension;
    @SerializedName("content_hash_name")
    private String contentHashName;
    /**
     * Long, as sizes pass 2147483647 bytes. Auto-unboxing a missing size throws
     * NullPointerException.
     */
    @SerializedName("size")
    private Long size;
    /**
     * Kept as a string, not a number. Gson's string adapter also accepts a JSON number here,
     * storing its literal text, so either form of the checksum binds without losing digits.
     */
    @SerializedName("crc64_hash")
    private String crc64Hash;
    @SerializedName("url")
    private String url;
    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("content_hash")
    private String contentHash;
    @SerializedName("drive_id")
    private String driveId;
    /**
     * Timestamps stay as the reply's text; comparing or sorting them needs the caller to parse
     * them first.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("name")
    private String name;
    /**
     * Plain string with no check against allowed values; compare it as text.
     */
    @SerializedName("type")
    private String type;
    /**
     * Boxed, so a reply without this key yields null rather than 0; check for null before doing
     * arithmetic.
     */
    @SerializedName("revision_version")
    private Integer revisionVersion;
    /**
     * Boolean flags here have three states: true, false, and null for an absent key. Test them
     * with Boolean.TRUE.equals(...) rather than by unboxing.
     */
    @SerializedName("trashed")
    private Boolean trashed;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("upload_id")
    private String uploadId;
    @SerializedName("parent_file_id")
    private String parentFileId;
    @SerializedName("encrypt_mode")
    private String encryptMode;
    @SerializedName("status")
    private String status;
    @SerializedName("revision_id")
    private String revisionId;
    @SerializedName("category")
    private String category;
    /**
     * Null when the key is absent and empty when the reply sends an empty array; callers must
     * handle both.
     */
    @SerializedName("labels")
    private List<String> labels;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("last_modifier_type")
    private String lastModifierType;
    /**
     * Nested object that stays null for replies without this key, so check it before reading its
     * fields.
     */
    @SerializedName("video_media_metadata")
    private VideoMediaMetadataBean videoMediaMetadata;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("last_modifier_id")
    private String lastModifierId;
    @SerializedName("punish_flag")
    private Integer punishFlag;
    /**
     * This is FileRenameResp's own nested ExFieldsInfoBean, which holds video_meta_processed.
     * GetFileResponse has a class of the same simple name with a different key, so code that
     * touches both must qualify the name.
     */
    @SerializedName("ex_fields_info")
    private ExFieldsInfoBean exFieldsInfo;
    @SerializedName("last_modifier_name")
    private String lastModifierName;
    @SerializedName("creator_type")
    private String creatorType;
    /**
     * Declared as String, so Gson fails with JsonSyntaxException if the reply sends a JSON object
     * or array under this key.
     */
    @SerializedName("user_meta")
    private String userMeta;
    @SerializedName("creator_id")
    private String creatorId;
    @SerializedName("hidden")
    private Boolean hidden;
    @SerializedName("thumbnail")
    private String thumbnail;
    /**
     * Object-valued key bound to the nested UserTagsBean; stays null when absent.
     */
    @SerializedName("user_tags")
    private UserTagsBean userTags;
    @SerializedName("starred")
    private Boolean starred;
    @SerializedName("creator_name")
    private String creatorName;

    public String getCategory() {
        return category;
    }

    public String getContentHash() {
        return contentHash;
    }

    public String getContentHashName() {
        return contentHashName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCrc64Hash() {
        return crc64Hash;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorType() {
        return creatorType;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public ExFieldsInfoBean getExFieldsInfo() {
        return exFieldsInfo;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileId() {
        return fileId;
    }

    public Boolean getHidden() {
        return hidden;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state.
     */
    public List<String> getLabels() {
        return labels;
    }

    public String getLastModifierId() {
        return lastModifierId;
    }

    public String getLastModifierName() {
        return lastModifierName;
    }

    public String getLastModifierType() {
        return lastModifierType;
    }

    public String getName() {
        return name;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public Integer getPunishFlag() {
        return punishFlag;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public Integer getRevisionVersion() {
        return revisionVersion;
    }

    public Long getSize() {
        return size;
    }

    public Boolean getStarred() {
        return starred;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Boolean getTrashed() {
        return trashed;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUrl() {
        return url;
    }

    public String getUserMeta() {
        return userMeta;
    }

    public UserTagsBean getUserTags() {
        return userTags;
    }

    public VideoMediaMetadataBean getVideoMediaMetadata() {
        return videoMediaMetadata;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public void setContentHashName(String contentHashName) {
        this.contentHashName = contentHashName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCrc64Hash(String crc64Hash) {
        this.crc64Hash = crc64Hash;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setExFieldsInfo(ExFieldsInfoBean exFieldsInfo) {
        this.exFieldsInfo = exFieldsInfo;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Accepts null, which returns the flag to the absent state.
     */
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Stores the given list by reference, without copying.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setLastModifierId(String lastModifierId) {
        this.lastModifierId = lastModifierId;
    }

    public void setLastModifierName(String lastModifierName) {
        this.lastModifierName = lastModifierName;
    }

    public void setLastModifierType(String lastModifierType) {
        this.lastModifierType = lastModifierType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public void setPunishFlag(Integer punishFlag) {
        this.punishFlag = punishFlag;
    }

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    public void setRevisionVersion(Integer revisionVersion) {
        this.revisionVersion = revisionVersion;
    }

    /**
     * Accepts null, which clears the size.
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTrashed(Boolean trashed) {
        this.trashed = trashed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserMeta(String userMeta) {
        this.userMeta = userMeta;
    }

    public void setUserTags(UserTagsBean userTags) {
        this.userTags = userTags;
    }

    public void setVideoMediaMetadata(VideoMediaMetadataBean videoMediaMetadata) {
        this.videoMediaMetadata = videoMediaMetadata;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing FileRenameResp instance.
     * Width and height are boxed Integers and stay null when absent.
     */
    public static class VideoMediaMetadataBean {

        /**
         * Kept as a string; a JSON number under this key also binds, as its literal text, so parse
         * it before doing arithmetic.
         */
        @SerializedName("duration")
        private String duration;
        @SerializedName("height")
        private Integer height;
        /**
         * Declared List<?>, so Gson fills it with untyped values: by default JSON objects become
         * maps, arrays become lists, and numbers become Double. Cast each element only after
         * checking its type.
         */
        @SerializedName("video_media_audio_stream")
        private List<?> videoMediaAudioStream;
        /**
         * Same untyped element rule as the list above.
         */
        @SerializedName("video_media_video_stream")
        private List<?> videoMediaVideoStream;
        /**
         * Typed list, so Gson binds each JSON object in the array to an ImageTagsBean.
         */
        @SerializedName("image_tags")
        private List<ImageTagsBean> imageTags;
        @SerializedName("width")
        private Integer width;

        public String getDuration() {
            return duration;
        }

        public Integer getHeight() {
            return height;
        }

        public List<ImageTagsBean> getImageTags() {
            return imageTags;
        }

        public List<?> getVideoMediaAudioStream() {
            return videoMediaAudioStream;
        }

        public List<?> getVideoMediaVideoStream() {
            return videoMediaVideoStream;
        }

        public Integer getWidth() {
            return width;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setImageTags(List<ImageTagsBean> imageTags) {
            this.imageTags = imageTags;
        }

        public void setVideoMediaAudioStream(List<?> videoMediaAudioStream) {
            this.videoMediaAudioStream = videoMediaAudioStream;
        }

        public void setVideoMediaVideoStream(List<?> videoMediaVideoStream) {
            this.videoMediaVideoStream = videoMediaVideoStream;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        /**
         * One tag entry. The two scores are Doubles and stay null when absent, so unboxing them
         * needs a null check first.
         */
        public static class ImageTagsBean {

            @SerializedName("name")
            private String name;
            @SerializedName("centric_score")
            private Double centricScore;
            @SerializedName("confidence")
            private Double confidence;
            @SerializedName("parent_name")
            private String parentName;
            /**
             * Boxed Integer, so a missing level is null rather than 0.
             */
            @SerializedName("tag_level")
            private Integer tagLevel;

            public Double getCentricScore() {
                return centricScore;
            }

            public Double getConfidence() {
                return confidence;
            }

            public String getName() {
                return name;
            }

            public String getParentName() {
                return parentName;
            }

            public Integer getTagLevel() {
                return tagLevel;
            }

            public void setCentricScore(Double centricScore) {
                this.centricScore = centricScore;
            }

            public void setConfidence(Double confidence) {
                this.confidence = confidence;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }

            public void setTagLevel(Integer tagLevel) {
                this.tagLevel = tagLevel;
            }
        }
    }

    /**
     * Four string fields for the user_tags object; each stays null when its key is absent.
     */
    public static class UserTagsBean {

        @SerializedName("channel")
        private String channel;
        @SerializedName("client")
        private String client;
        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("device_name")
        private String deviceName;

        public String getChannel() {
            return channel;
        }

        public String getClient() {
            return client;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    /**
     * Holds one string under video_meta_processed; a JSON number or boolean there also binds, as
     * its text.
     */
    public static class ExFieldsInfoBean {

        @SerializedName("video_meta_processed")
        private String videoMetaProcessed;

        public String getVideoMetaProcessed() {
            return videoMetaProcessed;
        }

        public void setVideoMetaProcessed(String videoMetaProcessed) {
            this.videoMetaProcessed = videoMetaProcessed;
        }
    }
}
