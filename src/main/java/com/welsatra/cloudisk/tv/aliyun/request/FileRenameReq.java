/*
 * Names a file by drive id and file id, together with its new name and a name-check mode. Gson
 * writes each value under its snake_case key.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class FileRenameReq {

    /**
     * checkNameMode is an unchecked string with no default in this class, so it is omitted when
     * left null under Gson's default settings.
     */
    @SerializedName("check_name_mode")
    private String checkNameMode;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

    @SerializedName("name")
    private String name;

    public String getCheckNameMode() {
        return checkNameMode;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public void setCheckNameMode(String checkNameMode) {
        this.checkNameMode = checkNameMode;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
