package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

/**
 * The app server's reply to oauth/authorize/qrcode: code 0 with the sid of a new sign-in code and
 * the URL of its QR image, or a non-zero code with msg.
 */
public class QrcodeResponse {

    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("sid")
    private String sid;
    @SerializedName("qrCodeUrl")
    private String qrCodeUrl;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSid() {
        return sid;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
