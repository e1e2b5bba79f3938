/*
 * Holds a drive's description as plain mutable fields, each read and written through its own
 * getter and setter with no checks or conversion. The field names keep the snake_case spelling of
 * JSON keys and carry no @SerializedName. A mapper that binds by field name therefore fills them
 * only while these names match the keys exactly, and renaming a field to camelCase would silently
 * leave it unset. The two sizes and the encryption flag are primitives, and every other field is a
 * reference that stays null until something sets it.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

public class DriveInfoResp {

    /**
     * Primitive long, so when never set it stays 0 and a missing value cannot be told apart from
     * an empty drive. Values above 2147483647 still fit.
     */
    private long used_size;
    private String owner;
    private String owner_type;
    private long total_size;
    private String domain_id;
    /**
     * Kept as the raw text; nothing here parses it into a date, so ordering or arithmetic on it is
     * up to the caller.
     */
    private String created_at;
    private String store_id;
    private String drive_id;
    private String description;
    private String creator;
    private String status;
    private String drive_name;
    private String relative_path;
    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean encrypt_data_access;
    private String subdomain_id;
    private String drive_type;
    /**
     * Typed as Object, so its runtime class is whatever the filler supplies; callers must check
     * the type before casting.
     */
    private Object permission;
    private String encrypt_mode;

    public String getCreated_at() {
        return created_at;
    }

    public String getCreator() {
        return creator;
    }

    public String getDescription() {
        return description;
    }

    public String getDomain_id() {
        return domain_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public String getDrive_name() {
        return drive_name;
    }

    public String getDrive_type() {
        return drive_type;
    }

    public String getEncrypt_mode() {
        return encrypt_mode;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public Object getPermission() {
        return permission;
    }

    public String getRelative_path() {
        return relative_path;
    }

    public String getStatus() {
        return status;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getSubdomain_id() {
        return subdomain_id;
    }

    public long getTotal_size() {
        return total_size;
    }

    public long getUsed_size() {
        return used_size;
    }

    /**
     * Uses the is prefix, as bean conventions expect for a primitive boolean getter.
     */
    public boolean isEncrypt_data_access() {
        return encrypt_data_access;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain_id(String domain_id) {
        this.domain_id = domain_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public void setDrive_name(String drive_name) {
        this.drive_name = drive_name;
    }

    public void setDrive_type(String drive_type) {
        this.drive_type = drive_type;
    }

    public void setEncrypt_data_access(boolean encrypt_data_access) {
        this.encrypt_data_access = encrypt_data_access;
    }

    public void setEncrypt_mode(String encrypt_mode) {
        this.encrypt_mode = encrypt_mode;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public void setPermission(Object permission) {
        this.permission = permission;
    }

    public void setRelative_path(String relative_path) {
        this.relative_path = relative_path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setSubdomain_id(String subdomain_id) {
        this.subdomain_id = subdomain_id;
    }

    public void setTotal_size(long total_size) {
        this.total_size = total_size;
    }

    public void setUsed_size(long used_size) {
        this.used_size = used_size;
    }
}
