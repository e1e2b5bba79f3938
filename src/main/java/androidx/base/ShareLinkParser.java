package androidx.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share links of Aliyun Drive ("https://www.alipan.com/s/<code>", also under aliyundrive.com)
 * and Quark ("https://pan.quark.cn/s/<code>"): the code out of a link, and a link for a code.
 */
public class ShareLinkParser {
    private static final Pattern SHARE_CODE = Pattern.compile("/s/([A-Za-z0-9_-]+)");

    /** The share code of a link, or null when the text holds none. */
    public static String parseShareCode(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = SHARE_CODE.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String aliyunShareUrl(String shareCode) {
        return "https://www.alipan.com/s/" + shareCode;
    }

    public static String quarkShareUrl(String shareCode) {
        return "https://pan.quark.cn/s/" + shareCode;
    }
}
