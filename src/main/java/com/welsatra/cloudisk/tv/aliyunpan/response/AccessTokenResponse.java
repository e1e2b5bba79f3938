package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

/**
 * The open platform's tokens as the app server's oauth/accessToken relays them. Each field stays
 * null when its JSON key is absent (a refused authCode answers without them).
 */
public class AccessTokenResponse {

    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private Integer expiresIn;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }
}
