package androidx.base;

/**
 * The reply of Quark's sign-out call: {@code {"success":true,"code":"OK"}}.
 */
public class QuarkLogoutResp {
    public boolean success;
    public String code;
    public String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
