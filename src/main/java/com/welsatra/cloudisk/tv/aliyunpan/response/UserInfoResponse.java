/*
 * Gson binding of the signed-in user's id, name, avatar and phone, each read from the JSON key of
 * the same name; a field stays null when its key is absent.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the open platform's oauth/users/info tells it.
 */
public class UserInfoResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("phone")
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }
}
