/*
 * Models a file record that Gson reads from a JSON reply, with @SerializedName tying each
 * snake_case key to a camelCase field; keys outside the listed ones are skipped. It carries
 * identifiers, text timestamps, three Boolean flags and one nested object for extra info. It has
 * no size, hash or link fields, so those must come from another reply type. Every field is a
 * reference type, so an absent key leaves null, and the getters return it unchanged.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

public class GetFileResponse {

    /**
     * Timestamps stay as the reply's text, unparsed.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("status")
    private String status;
    @SerializedName("domain_id")
    private String domainId;
    /**
     * Bound to this class's own nested ExFieldsInfoBean, which reads image_count. FileRenameResp
     * declares a different class of the same simple name, so imports must pick the right one.
     */
    @SerializedName("ex_fields_info")
    private ExFieldsInfoBean exFieldsInfo;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("encrypt_mode")
    private String encryptMode;
    @SerializedName("last_modifier_id")
    private String lastModifierId;
    /**
     * Plain string with no check against allowed values; compare it as text.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    /**
     * The Boolean flags here (trashed, hidden, starred) are null when absent; unbox them after a
     * null check or test them with Boolean.TRUE.equals.
     */
    @SerializedName("trashed")
    private Boolean trashed;
    @SerializedName("parent_file_id")
    private String parentFileId;
    @SerializedName("last_modifier_type")
    private String lastModifierType;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Declared String, so a JSON object or array under this key makes Gson throw
     * JsonSyntaxException, while a number or boolean binds as text.
     */
    @SerializedName("user_meta")
    private String userMeta;
    @SerializedName("creator_id")
    private String creatorId;
    @SerializedName("hidden")
    private Boolean hidden;
    @SerializedName("creator_type")
    private String creatorType;
    @SerializedName("revision_id")
    private String revisionId;
    @SerializedName("starred")
    private Boolean starred;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorType() {
        return creatorType;
    }

    public String getDomainId() {
        return domainId;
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

    public String getFileId() {
        return fileId;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public String getLastModifierId() {
        return lastModifierId;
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

    public String getRevisionId() {
        return revisionId;
    }

    public Boolean getStarred() {
        return starred;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the boxed flag; null means the reply omitted it.
     */
    public Boolean getTrashed() {
        return trashed;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserMeta() {
        return userMeta;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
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

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setLastModifierId(String lastModifierId) {
        this.lastModifierId = lastModifierId;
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

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setUserMeta(String userMeta) {
        this.userMeta = userMeta;
    }

    /**
     * Static nested class, so Gson can build it without an enclosing GetFileResponse; it holds a
     * single count.
     */
    public static class ExFieldsInfoBean {

        /**
         * Integer rather than int, so a missing count reads as null, not 0.
         */
        @SerializedName("image_count")
        private Integer imageCount;

        public Integer getImageCount() {
            return imageCount;
        }

        /**
         * Accepts null, which restores the absent state.
         */
        public void setImageCount(Integer imageCount) {
            this.imageCount = imageCount;
        }
    }
}
