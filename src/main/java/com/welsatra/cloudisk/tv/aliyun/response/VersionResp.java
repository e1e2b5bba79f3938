/*
 * Gson target for a version description: version number and name, change log, file name, two links
 * and a notification setting. Each field is bound to its key by @SerializedName.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

public class VersionResp {

    /**
     * The annotations repeat the field names, so they pin the JSON keys. A field can be renamed in
     * Java while its annotation keeps matching the payload.
     */
    @SerializedName("changeLog")
    private String changeLog;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("lanzouUrl")
    private String lanzouUrl;
    /**
     * notifyVersion and versionCode are boxed Integers, so an absent key leaves null, and nothing
     * here compares them.
     */
    @SerializedName("notifyVersion")
    private Integer notifyVersion;
    /**
     * A Boolean has three states here: true, false, or null when the key is missing. Unboxing it
     * in a condition throws on null.
     */
    @SerializedName("popUpNotify")
    private Boolean popUpNotify;
    /**
     * updateTime is kept as raw text and never parsed here.
     */
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("url")
    private String url;
    @SerializedName("versionCode")
    private Integer versionCode;
    @SerializedName("versionName")
    private String versionName;

    public String getChangeLog() {
        return changeLog;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLanzouUrl() {
        return lanzouUrl;
    }

    public Integer getNotifyVersion() {
        return notifyVersion;
    }

    public Boolean getPopUpNotify() {
        return popUpNotify;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLanzouUrl(String lanzouUrl) {
        this.lanzouUrl = lanzouUrl;
    }

    public void setNotifyVersion(Integer notifyVersion) {
        this.notifyVersion = notifyVersion;
    }

    public void setPopUpNotify(Boolean popUpNotify) {
        this.popUpNotify = popUpNotify;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
