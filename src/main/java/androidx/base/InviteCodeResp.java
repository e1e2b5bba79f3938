package androidx.base;

/**
 * The app server's answer to an invite code: {@code {"code":0,"msg":"ok"}}; 0 accepted, -1 empty,
 * -2 unknown code, -3 code already used, -4 code not active, -5 this device already used one.
 */
public class InviteCodeResp {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
