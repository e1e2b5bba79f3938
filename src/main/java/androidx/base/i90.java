package androidx.base;

import java.util.List;

/**
 * The hot search words of the app's server:
 * {@code {"code":0,"msg":"ok","data":[{"keyword":"..","searchTime":0}]}}, shown in the search
 * screen's word list like the local history.
 */
public class i90 {
    public int code;
    public String msg;
    public List<SearchHistory> data;

    /** the words */
    public List<SearchHistory> a() {
        return data;
    }
}
