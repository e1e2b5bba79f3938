package androidx.base;

/**
 * The app's own membership of an account: {@code {"code":0,"msg":"ok","member":false,
 * "searchForever":false,"displayInfo":"普通用户"}}; displayInfo is the line the account dialog
 * shows, searchForever marks a lifetime resource-search membership.
 */
public class MemberInfoResp {
    public int code;
    public String msg;
    public boolean member;
    public boolean searchForever;
    public String displayInfo;

    public int getCode() {
        return code;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isSearchForever() {
        return searchForever;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }
}
