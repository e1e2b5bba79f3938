/*
 * Names one file on a drive plus the options for a metadata request, which Gson writes under the
 * annotated keys once callers fill the fields through the setters.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class GetVideoMetaReq {

    @SerializedName("category")
    private String category;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

    /**
     * Both flags are Boolean objects, so each has three states: null keeps the key out under
     * Gson's defaults, while true and false are both sent.
     */
    @SerializedName("get_subtitle_info")
    private Boolean getSubtitleInfo;

    @SerializedName("only_vip")
    private Boolean onlyVip;

    @SerializedName("template_id")
    private String templateId;

    /**
     * The only primitive field here, so url_expire_sec is always written, as 0 when never set,
     * even if every other field is null.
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
