/*
 * Holds a three-level response: an outer object with a content object and a hasError flag, content
 * with a status, a success flag and a data object, and data with a codeContent string, a
 * resultCode and the ck and t values. Every class only stores values through plain getters and
 * setters, with no checks or defaults, so each field stays null until set and callers must test
 * the Boolean, Integer and Long wrappers before unboxing. All three classes implement Serializable
 * and every field type here is serializable, so a whole tree can be written with Java
 * serialization.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import java.io.Serializable;

public class LoginQRCodeGenResp implements Serializable {
    private Content content;
    private Boolean hasError;

    public Content getContent() {
        return this.content;
    }

    public Boolean getHasError() {
        return this.hasError;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHasError(Boolean hasError) {
        this.hasError = hasError;
    }

    public static class Content implements Serializable {
        private Data data;
        private Integer status;
        private Boolean success;

        public Data getData() {
            return this.data;
        }

        public Integer getStatus() {
            return this.status;
        }

        public Boolean getSuccess() {
            return this.success;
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

        public static class Data implements Serializable {
            private String ck;
            private String codeContent;
            private Integer resultCode;
            /**
             * Long rather than long, so an absent value stays null instead of turning into 0.
             */
            private Long t;

            public String getCk() {
                return this.ck;
            }

            public String getCodeContent() {
                return this.codeContent;
            }

            public Integer getResultCode() {
                return this.resultCode;
            }

            public Long getT() {
                return this.t;
            }

            public void setCk(String ck) {
                this.ck = ck;
            }

            public void setCodeContent(String codeContent) {
                this.codeContent = codeContent;
            }

            public void setResultCode(Integer resultCode) {
                this.resultCode = resultCode;
            }

            public void setT(Long t) {
                this.t = t;
            }
        }
    }
}
