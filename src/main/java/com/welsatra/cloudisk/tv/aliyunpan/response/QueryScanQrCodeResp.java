/*
 * Gson-bound reply to a QR scan query: holds the authCode and status JSON strings in plain mutable
 * fields with no checks, so either stays null when its key is absent.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

public class QueryScanQrCodeResp {

    @SerializedName("authCode")
    private String authCode;
    @SerializedName("status")
    private String status;


    public String getAuthCode() {
        return authCode;
    }


    public String getStatus() {
        return status;
    }

    public void setAuthCode(String authCodeX) {
        this.authCode = authCodeX;
    }

    public void setStatus(String statusX) {
        this.status = statusX;
    }

}
