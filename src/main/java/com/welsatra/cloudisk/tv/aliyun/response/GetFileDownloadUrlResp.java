/*
 * Holds link, checksum and size details for a file that Gson reads from a JSON reply, with
 * @SerializedName tying each snake_case key to a camelCase field. It keeps three separate address
 * strings, an expiration kept as text and a primitive size. Every string field stays null when its
 * key is absent.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

public class GetFileDownloadUrlResp {

    @SerializedName("file_id")
    private String fileId;
    /**
     * One of three address fields, alongside url and cdn_url. Each is bound on its own and any may
     * be null, so choose one with a null check.
     */
    @SerializedName("internal_url")
    private String internalUrl;
    @SerializedName("content_hash_name")
    private String contentHashName;
    @SerializedName("domain_id")
    private String domainId;
    /**
     * Raw text from the reply; nothing here parses it, so callers must parse it themselves.
     */
    @SerializedName("expiration")
    private String expiration;
    /**
     * Primitive long, unlike the boxed size in FileRenameResp. An absent key leaves 0, which
     * cannot be told apart from an empty file.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("crc64_hash")
    private String crc64Hash;
    @SerializedName("url")
    private String url;
    @SerializedName("drive_id")
    private String driveId;
    /**
     * Plain string with no check against allowed values.
     */
    @SerializedName("method")
    private String method;
    @SerializedName("revision_id")
    private String revisionId;
    @SerializedName("cdn_url")
    private String cdnUrl;
    /**
     * Read as text, like content_hash_name and crc64_hash; nothing here verifies any of them.
     */
    @SerializedName("content_hash")
    private String contentHash;

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getContentHash() {
        return contentHash;
    }

    public String getContentHashName() {
        return contentHashName;
    }

    public String getCrc64Hash() {
        return crc64Hash;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getFileId() {
        return fileId;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public String getMethod() {
        return method;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public void setContentHashName(String contentHashName) {
        this.contentHashName = contentHashName;
    }

    public void setCrc64Hash(String crc64Hash) {
        this.crc64Hash = crc64Hash;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
