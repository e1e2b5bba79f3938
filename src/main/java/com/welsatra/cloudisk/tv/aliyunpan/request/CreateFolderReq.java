/*
 * Carries the fields of a folder creation request as a Gson body: the new name, the parent folder
 * and the drive it goes under, plus type and check_name_mode strings passed through as given.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class CreateFolderReq {

    /**
     * Every field is a String, so a field left unset stays null and, under Gson's default
     * settings, is dropped from the JSON rather than sent as an empty value.
     */
    @SerializedName("check_name_mode")
    private String checkNameMode;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("name")
    private String name;

    @SerializedName("parent_file_id")
    private String parentFileId;

    @SerializedName("type")
    private String type;

    public String getCheckNameMode() {
        return this.checkNameMode;
    }

    public String getDriveId() {
        return this.driveId;
    }

    public String getName() {
        return this.name;
    }

    public String getParentFileId() {
        return this.parentFileId;
    }

    public String getType() {
        return this.type;
    }

    public void setCheckNameMode(String checkNameMode) {
        this.checkNameMode = checkNameMode;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
