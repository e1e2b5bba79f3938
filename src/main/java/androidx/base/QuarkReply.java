package androidx.base;

/**
 * The envelope of Quark's drive replies: {@code {"status":200,"code":0,"message":"ok",
 * "data":{...}}}; a non-zero code is a refusal. Each reply names the class of its data.
 */
public class QuarkReply<D> {
    public int status;
    public int code;
    public String message;
    public D data;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }
}
