package androidx.base;

/**
 * One level of a browsed share under the names the Aliyun share fragment uses; thin twin of
 * {@link ShareFileNode}.
 */
public class NavState extends k21 {

    public NavState(String name, ShareParams shareParams, String shareCode, String extra) {
        super(name, shareParams, shareCode, extra);
    }

    public ShareParams getShareParams() {
        return getShareInfo();
    }
}
