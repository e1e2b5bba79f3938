package androidx.base;

import java.util.List;

/**
 * The trending-topic categories of the app's server: {@code {"code":0,"msg":"ok","data":[<e50>]}}.
 */
public class f50 {
    public int code;
    public String msg;
    public List<e50> data;

    /** the categories */
    public List<e50> a() {
        return data;
    }
}
