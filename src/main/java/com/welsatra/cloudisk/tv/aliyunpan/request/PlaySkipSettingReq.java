/*
 * Pairs a content hash with a user id for a request body; unlike the other request types, its JSON
 * keys are camelCase and match the field names exactly.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

public class PlaySkipSettingReq {

    @SerializedName("contentHash")
    private String contentHash;

    @SerializedName("userId")
    private String userId;

    public String getContentHash() {
        return contentHash;
    }

    public String getUserId() {
        return userId;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
