/*
 * Builds the body for requesting play details of one file. It carries category, template and
 * subtitle options alongside the drive and file ids, each under its snake_case Gson key.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class PlayInfoReq {

    @SerializedName("category")
    private String category;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

    /**
     * onlyVip and getSubtitleInfo are Boolean, so either can be left null and omitted. The getter
     * for getSubtitleInfo is named getGetSubtitleInfo because the field name already starts with
     * "get".
     */
    @SerializedName("only_vip")
    private Boolean onlyVip;

    @SerializedName("get_subtitle_info")
    private Boolean getSubtitleInfo;

    @SerializedName("template_id")
    private String templateId;

    /**
     * urlExpireSec is a primitive int, so Gson always writes it. If its setter was never called,
     * the object sends url_expire_sec as 0.
     */
    @SerializedName("url_expire_sec")
    private int urlExpireSec;

    public String getCategory() {
        return category;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public Boolean getGetSubtitleInfo() {
        return getSubtitleInfo;
    }

    public Boolean getOnlyVip() {
        return onlyVip;
    }

    public String getTemplateId() {
        return templateId;
    }

    public int getUrlExpireSec() {
        return urlExpireSec;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGetSubtitleInfo(Boolean getSubtitleInfo) {
        this.getSubtitleInfo = getSubtitleInfo;
    }

    public void setOnlyVip(Boolean onlyVip) {
        this.onlyVip = onlyVip;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUrlExpireSec(int urlExpireSec) {
        this.urlExpireSec = urlExpireSec;
    }
}
