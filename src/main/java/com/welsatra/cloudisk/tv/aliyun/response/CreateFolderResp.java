/*
 * Models the response to creating a folder as Gson fills it. It carries the new entry's domain,
 * drive, file and parent ids, its name, its encryption mode and its type, each read from a
 * snake_case JSON key.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson uses. Any key absent from the JSON
 * leaves its field null.
 */
public class CreateFolderResp {
    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("encrypt_mode")
    private String encryptMode;
    @SerializedName("file_id")
    private String fileId;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("parent_file_id")
    private String parentFileId;
    /**
     * Stored as the raw string from the JSON with no check against known values, so an unexpected
     * type parses without error.
     */
    @SerializedName("type")
    private String type;

    public String getDomainId() {
        return domainId;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public String getType() {
        return type;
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

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
