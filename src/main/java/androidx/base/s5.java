package androidx.base;

import com.google.gson.annotations.SerializedName;

/**
 * A Baidu pan user as its user-info call (xpan/nas?method=uinfo) tells it: a() the avatar URL,
 * b() the Baidu user name, c() the pan's nickname, d() the user id (uk), e() the whole reply as
 * JSON, which the account keeps as its sign-in result.
 */
public class s5 extends d5.Reply {
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("baidu_name")
    private String baiduName;
    @SerializedName("netdisk_name")
    private String netdiskName;
    @SerializedName("uk")
    private String uk;

    public String a() {
        return avatarUrl;
    }

    public String b() {
        return baiduName;
    }

    public String c() {
        return netdiskName;
    }

    public String d() {
        return uk;
    }

    public String e() {
        return JsonUtil.gson().toJson(this);
    }
}
