/*
 * Holds the body of a play-info request for Gson to write as JSON. Each field is mapped by
 * @SerializedName to a snake_case key, and the nested HeadersBean supplies a headers object keyed
 * "Authorization" and "Content-Type". Callers fill it through the setters before serializing, and
 * the getters only read back what was set.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

import com.google.gson.annotations.SerializedName;

public class PlayInfoReqV1 {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("category")
    private String category;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("file_id")
    private String fileId;
    /**
     * Boxed Boolean rather than boolean, so a flag that was never set stays null and, under Gson's
     * default settings, is left out of the JSON instead of being sent as false.
     */
    @SerializedName("get_subtitle_info")
    private Boolean getSubtitleInfo;
    @SerializedName("headers")
    private HeadersBean headers;
    @SerializedName("url")
    private String url;
    /**
     * Typed as String, so a value set as "3600" is written as the JSON string "3600", not as the
     * number 3600.
     */
    @SerializedName("url_expire_sec")
    private String urlExpireSec;

    public String getAccessToken() {
        return accessToken;
    }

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

    public HeadersBean getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlExpireSec() {
        return urlExpireSec;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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

    public void setHeaders(HeadersBean headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlExpireSec(String urlExpireSec) {
        this.urlExpireSec = urlExpireSec;
    }

    public static class HeadersBean {
        @SerializedName("Authorization")
        private String authorization;
        @SerializedName("Content-Type")
        private String contentType;

        public String getAuthorization() {
            return authorization;
        }

        public String getContentType() {
            return contentType;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
    }
}
