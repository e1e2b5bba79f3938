/*
 * Holds a three-level status reply: the outer object with content and hasError, content with
 * status, success and data, and data with the login strings and resultCode. No field carries
 * @SerializedName, so when parsed by field name the JSON keys must be spelled exactly like these
 * Java fields, for example hasError and qrCodeStatus. The toString methods chain downward, so
 * printing the outer object renders the whole tree.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

/**
 * 扫码登录状态
 */
public class QueryScanQrCodeResp {

    @Override
    public String toString() {
        // Concatenation calls content.toString(), which in turn prints data, so one call renders
        // every level; a null content prints as the word null instead of throwing.
        return "QueryScanQrCodeResp{" +
                "content=" + content +
                ", hasError=" + hasError +
                '}';
    }

    private Content content;
    /**
     * Boxed Boolean that may be null when the key is absent; unboxing it in a plain if test would
     * then throw NullPointerException.
     */
    private Boolean hasError;

    public Content getContent() {
        return content;
    }

    public Boolean getHasError() {
        return hasError;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHasError(Boolean hasError) {
        this.hasError = hasError;
    }

    public static class Content {
        @Override
        public String toString() {
            return "Content{" +
                    "data=" + data +
                    ", status=" + status +
                    ", success=" + success +
                    '}';
        }

        private Data data;
        /**
         * status is a boxed Integer kept apart from the success flag; nothing here relates the
         * two, so callers must read both.
         */
        private Integer status;
        private Boolean success;

        public Data getData() {
            return data;
        }

        public Integer getStatus() {
            return status;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public static class Data {

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and resultCode is not, so a missing
                // string shows as 'null' while a missing code shows as bare null, e.g.
                // loginResult='null', resultCode=null.
                return "Data{" +
                        "loginResult='" + loginResult + '\'' +
                        ", loginSucResultAction='" + loginSucResultAction + '\'' +
                        ", loginType='" + loginType + '\'' +
                        ", bizExt='" + bizExt + '\'' +
                        ", loginScene='" + loginScene + '\'' +
                        ", appEntrance='" + appEntrance + '\'' +
                        ", smartlock='" + smartlock + '\'' +
                        ", st='" + st + '\'' +
                        ", qrCodeStatus='" + qrCodeStatus + '\'' +
                        ", resultCode=" + resultCode +
                        '}';
            }

            private String loginResult;
            private String loginSucResultAction;
            private String loginType;
            private String bizExt;
            private String loginScene;
            private String appEntrance;
            private String smartlock;
            private String st;
            /**
             * A free-form string with no constants or parsing here, so any comparison must use the
             * exact text the reply sends.
             */
            private String qrCodeStatus;
            /**
             * The only numeric field at this level, and boxed, so it may be null.
             */
            private Integer resultCode;

            public String getLoginResult() {
                return loginResult;
            }

            public String getLoginSucResultAction() {
                return loginSucResultAction;
            }

            public String getLoginType() {
                return loginType;
            }

            public String getBizExt() {
                return bizExt;
            }

            public String getLoginScene() {
                return loginScene;
            }

            public String getAppEntrance() {
                return appEntrance;
            }

            public String getSmartlock() {
                return smartlock;
            }

            public String getSt() {
                return st;
            }

            public String getQrCodeStatus() {
                return qrCodeStatus;
            }

            public Integer getResultCode() {
                return resultCode;
            }

            public void setLoginResult(String loginResult) {
                this.loginResult = loginResult;
            }

            public void setLoginSucResultAction(String loginSucResultAction) {
                this.loginSucResultAction = loginSucResultAction;
            }

            public void setLoginType(String loginType) {
                this.loginType = loginType;
            }

            public void setBizExt(String bizExt) {
                this.bizExt = bizExt;
            }

            public void setLoginScene(String loginScene) {
                this.loginScene = loginScene;
            }

            public void setAppEntrance(String appEntrance) {
                this.appEntrance = appEntrance;
            }

            public void setSmartlock(String smartlock) {
                this.smartlock = smartlock;
            }

            public void setSt(String st) {
                this.st = st;
            }

            public void setQrCodeStatus(String qrCodeStatus) {
                this.qrCodeStatus = qrCodeStatus;
            }

            public void setResultCode(Integer resultCode) {
                this.resultCode = resultCode;
            }
        }
    }
}
