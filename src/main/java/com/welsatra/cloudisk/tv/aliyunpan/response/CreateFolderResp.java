/*
 * Models the reply to a folder creation request. Gson fills seven String fields: parent id,
 * encryption mode, type, file name, file id, domain id and drive id. Every other key lands in an
 * Object field whose runtime type follows the JSON value, so each of those needs a type check
 * before any cast. There is no logic beyond the accessors, and unlike BatchGetResp.ItemsBean this
 * class keeps Object's identity-based equals and hashCode.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

public class CreateFolderResp {

    /**
     * These seven fields are Strings, so Gson turns a JSON number or boolean under their keys into
     * its text form. A JSON object or array there makes Gson throw JsonSyntaxException.
     */
    @SerializedName("parent_file_id")
    private String parentFileId;
    @SerializedName("encrypt_mode")
    private String encryptMode;
    @SerializedName("type")
    private String type;
    /**
     * Both "file_name" and "name" are mapped. fileName is a String while name is an Object, so the
     * two can differ in type, and either may be null depending on which key the reply carries.
     */
    @SerializedName("file_name")
    private String fileName;
    /**
     * Null if the reply omits "file_id". Nothing in this class checks that the folder was created,
     * so callers test this value before using it.
     */
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("drive_id")
    private String driveId;
    /**
     * From here on every field is an Object. Under Gson's default handling, true and false become
     * Boolean, numbers become Double, strings stay String, arrays become List and objects become a
     * map. For example, a JSON 0 becomes the Double 0.0.
     */
    @SerializedName("available")
    private Object available;
    @SerializedName("exist")
    private Object exist;
    @SerializedName("status")
    private Object status;
    @SerializedName("name")
    private Object name;
    @SerializedName("upload_id")
    private Object uploadId;
    /**
     * If present as a JSON array, this comes back as a List of maps rather than typed objects, so
     * its entries must be read by key.
     */
    @SerializedName("part_info_list")
    private Object partInfoList;
    @SerializedName("rapid_upload")
    private Object rapidUpload;
    @SerializedName("streams_upload_info")
    private Object streamsUploadInfo;
    @SerializedName("content_hash_name")
    private Object contentHashName;
    @SerializedName("content_hash")
    private Object contentHash;
    @SerializedName("user_tags")
    private Object userTags;
    @SerializedName("user_meta")
    private Object userMeta;
    @SerializedName("meta")
    private Object meta;
    /**
     * hidden, starred and trashed are Object here, not Boolean as in BatchGetResp.ItemsBean.
     * Boolean.TRUE.equals(getHidden()) avoids both the cast and the null check, yielding true only
     * for a JSON true.
     */
    @SerializedName("hidden")
    private Object hidden;
    @SerializedName("download_url")
    private Object downloadUrl;
    @SerializedName("url")
    private Object url;
    @SerializedName("category")
    private Object category;
    @SerializedName("description")
    private Object description;
    @SerializedName("file_extension")
    private Object fileExtension;
    @SerializedName("mime_type")
    private Object mimeType;
    @SerializedName("punish_flag")
    private Object punishFlag;
    @SerializedName("starred")
    private Object starred;
    /**
     * A numeric size arrives as a Double. Check that it is a Number, then ((Number)
     * getSize()).longValue() turns 3.0 into 3.
     */
    @SerializedName("size")
    private Object size;
    @SerializedName("thumbnail")
    private Object thumbnail;
    @SerializedName("local_modified_at")
    private Object localModifiedAt;
    @SerializedName("location")
    private Object location;
    @SerializedName("content_type")
    private Object contentType;
    @SerializedName("local_created_at")
    private Object localCreatedAt;
    @SerializedName("trashed")
    private Object trashed;
    @SerializedName("trashed_at")
    private Object trashedAt;
    /**
     * Object here, whereas ItemsBean types these as String. A JSON date string still arrives as a
     * String instance, but it must be cast.
     */
    @SerializedName("created_at")
    private Object createdAt;
    @SerializedName("updated_at")
    private Object updatedAt;
    @SerializedName("revision_id")
    private Object revisionId;

    public String getParentFileId() {
        return parentFileId;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDriveId() {
        return driveId;
    }

    public Object getAvailable() {
        return available;
    }

    public Object getExist() {
        return exist;
    }

    public Object getStatus() {
        return status;
    }

    public Object getName() {
        return name;
    }

    public Object getUploadId() {
        return uploadId;
    }

    public Object getPartInfoList() {
        return partInfoList;
    }

    public Object getRapidUpload() {
        return rapidUpload;
    }

    public Object getStreamsUploadInfo() {
        return streamsUploadInfo;
    }

    public Object getContentHashName() {
        return contentHashName;
    }

    public Object getContentHash() {
        return contentHash;
    }

    public Object getUserTags() {
        return userTags;
    }

    public Object getUserMeta() {
        return userMeta;
    }

    public Object getMeta() {
        return meta;
    }

    public Object getHidden() {
        return hidden;
    }

    public Object getDownloadUrl() {
        return downloadUrl;
    }

    public Object getUrl() {
        return url;
    }

    public Object getCategory() {
        return category;
    }

    public Object getDescription() {
        return description;
    }

    public Object getFileExtension() {
        return fileExtension;
    }

    public Object getMimeType() {
        return mimeType;
    }

    public Object getPunishFlag() {
        return punishFlag;
    }

    public Object getStarred() {
        return starred;
    }

    public Object getSize() {
        return size;
    }

    public Object getThumbnail() {
        return thumbnail;
    }

    public Object getLocalModifiedAt() {
        return localModifiedAt;
    }

    public Object getLocation() {
        return location;
    }

    public Object getContentType() {
        return contentType;
    }

    public Object getLocalCreatedAt() {
        return localCreatedAt;
    }

    public Object getTrashed() {
        return trashed;
    }

    public Object getTrashedAt() {
        return trashedAt;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getRevisionId() {
        return revisionId;
    }

    /**
     * Setters assign without validation. Gson writes the fields by reflection, so these only
     * matter when an instance is built or changed in code.
     */
    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setAvailable(Object available) {
        this.available = available;
    }

    public void setExist(Object exist) {
        this.exist = exist;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setUploadId(Object uploadId) {
        this.uploadId = uploadId;
    }

    public void setPartInfoList(Object partInfoList) {
        this.partInfoList = partInfoList;
    }

    public void setRapidUpload(Object rapidUpload) {
        this.rapidUpload = rapidUpload;
    }

    public void setStreamsUploadInfo(Object streamsUploadInfo) {
        this.streamsUploadInfo = streamsUploadInfo;
    }

    public void setContentHashName(Object contentHashName) {
        this.contentHashName = contentHashName;
    }

    public void setContentHash(Object contentHash) {
        this.contentHash = contentHash;
    }

    public void setUserTags(Object userTags) {
        this.userTags = userTags;
    }

    public void setUserMeta(Object userMeta) {
        this.userMeta = userMeta;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }

    public void setHidden(Object hidden) {
        this.hidden = hidden;
    }

    public void setDownloadUrl(Object downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setFileExtension(Object fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setMimeType(Object mimeType) {
        this.mimeType = mimeType;
    }

    public void setPunishFlag(Object punishFlag) {
        this.punishFlag = punishFlag;
    }

    public void setStarred(Object starred) {
        this.starred = starred;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public void setThumbnail(Object thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLocalModifiedAt(Object localModifiedAt) {
        this.localModifiedAt = localModifiedAt;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public void setContentType(Object contentType) {
        this.contentType = contentType;
    }

    public void setLocalCreatedAt(Object localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public void setTrashed(Object trashed) {
        this.trashed = trashed;
    }

    public void setTrashedAt(Object trashedAt) {
        this.trashedAt = trashedAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setRevisionId(Object revisionId) {
        this.revisionId = revisionId;
    }
}
