package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user and drive ids of the signed-in account (the open platform's user/getDriveInfo, with
 * nick_name, user_name and phone beside its fields). Not the same class as
 * aliyun.response.DriveInfoResp, which holds a drive's own fields.
 */
public class DriveInfoResp {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("default_drive_id")
    private String defaultDriveId;
    @SerializedName("resource_drive_id")
    private String resourceDriveId;
    @SerializedName("backup_drive_id")
    private String backupDriveId;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDefaultDriveId() {
        return defaultDriveId;
    }

    public String getResourceDriveId() {
        return resourceDriveId;
    }

    public String getBackupDriveId() {
        return backupDriveId;
    }
}
