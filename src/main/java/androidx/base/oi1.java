package androidx.base;

/**
 * Share links under their obfuscated names; thin twin of {@link ShareLinkParser}.
 */
public class oi1 {

    /** aliyunShareUrl */
    public static String a(String shareCode) {
        return ShareLinkParser.aliyunShareUrl(shareCode);
    }

    /** quarkShareUrl */
    public static String c(String shareCode) {
        return ShareLinkParser.quarkShareUrl(shareCode);
    }

    /** parseShareCode */
    public static String d(String url) {
        return ShareLinkParser.parseShareCode(url);
    }
}
