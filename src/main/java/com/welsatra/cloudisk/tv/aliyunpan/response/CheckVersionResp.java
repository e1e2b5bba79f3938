/*
 * Models a version-check reply. Gson maps "code" and "msg" onto the envelope fields and the "data"
 * object onto DataBean, which carries version identifiers, a change log, download locations and
 * several flags. Nothing here compares versions or decides anything; callers read the getters. Any
 * key absent from the JSON leaves its field null, data included.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

public class CheckVersionResp {

    /**
     * Boxed and null when "code" is absent, so unboxing it to int without a null check throws
     * NullPointerException.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    /**
     * A reply without a "data" key leaves this null. Check it before reading any DataBean getter.
     */
    @SerializedName("data")
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills fields by reflection without calling these setters, so they only matter for
     * instances built in code.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("id")
        private Integer id;
        /**
         * versionCode is a String while notifyVersion is an Integer, so any comparison between
         * them needs a conversion such as Integer.parseInt(versionCode), which throws
         * NumberFormatException on a non-numeric value. Comparing version strings directly orders
         * "10" before "9".
         */
        @SerializedName("versionCode")
        private String versionCode;
        @SerializedName("versionName")
        private String versionName;
        @SerializedName("changeLog")
        private String changeLog;
        @SerializedName("filename")
        private String filename;
        /**
         * url and lanzouUrl are independent strings and either may be null. Nothing here chooses
         * one over the other.
         */
        @SerializedName("url")
        private String url;
        @SerializedName("lanzouUrl")
        private String lanzouUrl;
        /**
         * forceUpdate, enable and isTest are Integer fields, while popUpNotify is a Boolean. A
         * JSON true or false sent for one of the Integer keys makes Gson throw JsonSyntaxException
         * for the whole parse.
         */
        @SerializedName("forceUpdate")
        private Integer forceUpdate;
        @SerializedName("notifyVersion")
        private Integer notifyVersion;
        /**
         * Raw strings, as with updateTime; no date parsing happens here.
         */
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("osType")
        private Integer osType;
        @SerializedName("enable")
        private Integer enable;
        @SerializedName("isTest")
        private Integer isTest;
        @SerializedName("popUpNotify")
        private Boolean popUpNotify;
        @SerializedName("architecture")
        private String architecture;

        public Integer getId() {
            return id;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getFilename() {
            return filename;
        }

        public String getUrl() {
            return url;
        }

        public String getLanzouUrl() {
            return lanzouUrl;
        }

        public Integer getForceUpdate() {
            return forceUpdate;
        }

        public Integer getNotifyVersion() {
            return notifyVersion;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getOsType() {
            return osType;
        }

        public Integer getEnable() {
            return enable;
        }

        public Integer getIsTest() {
            return isTest;
        }

        public Boolean getPopUpNotify() {
            return popUpNotify;
        }

        public String getArchitecture() {
            return architecture;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLanzouUrl(String lanzouUrl) {
            this.lanzouUrl = lanzouUrl;
        }

        public void setForceUpdate(Integer forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setNotifyVersion(Integer notifyVersion) {
            this.notifyVersion = notifyVersion;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setOsType(Integer osType) {
            this.osType = osType;
        }

        public void setEnable(Integer enable) {
            this.enable = enable;
        }

        public void setIsTest(Integer isTest) {
            this.isTest = isTest;
        }

        public void setPopUpNotify(Boolean popUpNotify) {
            this.popUpNotify = popUpNotify;
        }

        public void setArchitecture(String architecture) {
            this.architecture = architecture;
        }
    }
}
