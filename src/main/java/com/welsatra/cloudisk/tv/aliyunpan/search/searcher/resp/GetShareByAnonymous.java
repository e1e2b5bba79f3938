/*
 * Holds the JSON body of an anonymous share lookup as Gson fills it in: each field maps to the
 * snake_case key in its @SerializedName, the nested save_button object becomes a SaveButtonDTO,
 * and the file_infos array becomes a list of FileInfosDTO. Callers read the parsed values through
 * the getters, and the setters let code build or adjust an instance by hand. Nothing here checks
 * or links the values; any key missing from the JSON leaves its field at the Java default.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetShareByAnonymous {

    @SerializedName("code")
    private String code;
    @SerializedName("creator_id")
    private String creatorId;
    @SerializedName("creator_name")
    private String creatorName;
    @SerializedName("creator_phone")
    private String creatorPhone;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("is_creator_followable")
    private boolean isCreatorFollowable;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("message")
    private String message;
    @SerializedName("share_name")
    private String shareName;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("vip")
    private String vip;
    @SerializedName("expiration")
    private String expiration;
    @SerializedName("file_count")
    private int fileCount;//文件数
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("has_pwd")
    private boolean hasPwd;
    @SerializedName("save_button")
    private SaveButtonDTO saveButton;
    @SerializedName("file_infos")
    private List<FileInfosDTO> fileInfos;

    public String getCode() {
        return code;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorPhone() {
        return creatorPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIsCreatorFollowable() {
        return isCreatorFollowable;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getShareName() {
        return shareName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getVip() {
        return vip;
    }

    public String getExpiration() {
        return expiration;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public SaveButtonDTO getSaveButton() {
        return saveButton;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * object.
     */
    public List<FileInfosDTO> getFileInfos() {
        return fileInfos;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorPhone(String creatorPhone) {
        this.creatorPhone = creatorPhone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsCreatorFollowable(boolean isCreatorFollowable) {
        this.isCreatorFollowable = isCreatorFollowable;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setSaveButton(SaveButtonDTO saveButton) {
        this.saveButton = saveButton;
    }

    public void setFileInfos(List<FileInfosDTO> fileInfos) {
        this.fileInfos = fileInfos;
    }

    /**
     * Static, so Gson can build it without an outer GetShareByAnonymous instance; either field is
     * null if its key is missing.
     */
    public static class SaveButtonDTO {

        @SerializedName("text")
        private String text;
        @SerializedName("select_all_text")
        private String selectAllText;

        public String getText() {
            return text;
        }

        public String getSelectAllText() {
            return selectAllText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSelectAllText(String selectAllText) {
            this.selectAllText = selectAllText;
        }
    }

    /**
     * One entry of file_infos. type stays the raw string from the JSON, and no set of allowed
     * values is checked here.
     */
    public static class FileInfosDTO {

        @SerializedName("file_id")
        private String fileId;
        @SerializedName("file_name")
        private String fileName;
        @SerializedName("type")
        private String type;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getType() {
            return type;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
