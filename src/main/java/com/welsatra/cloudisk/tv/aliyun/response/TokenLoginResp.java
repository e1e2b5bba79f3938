/*
 * Gson target for a login reply that holds a code and a goto value.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

public class TokenLoginResp {
    private String code;
    /**
     * goto is a reserved Java keyword, so the field is named gotoX and the annotation keeps the
     * JSON key.
     */
    @SerializedName("goto")
    private String gotoX;

    public String getCode() {
        return code;
    }

    public String getGoto() {
        return gotoX;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGoto(String gotoX) {
        this.gotoX = gotoX;
    }
}
