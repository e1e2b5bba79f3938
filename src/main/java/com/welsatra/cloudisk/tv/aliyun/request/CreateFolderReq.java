/*
 * Holds the five values for creating an item under a parent folder in a drive. Gson writes each
 * value under the snake_case key named in its SerializedName annotation.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class CreateFolderReq {

    /**
     * check_name_mode and type are free-form strings, so callers must supply values the server
     * accepts. This class sets no defaults for either.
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
        return checkNameMode;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getName() {
        return name;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public String getType() {
        return type;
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
