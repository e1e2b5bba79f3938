package androidx.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share links in a page's text: Quark's (pan.quark.cn/s/id) and Aliyun Drive's
 * (www.aliyundrive.com/s/id or www.alipan.com/s/id).
 */
public class LinkParser {
    public static final Pattern QUARK = Pattern.compile("https?://pan\\.quark\\.cn/s/([A-Za-z0-9]+)");
    public static final Pattern ALIYUN = Pattern.compile("https?://(?:www\\.)?(?:aliyundrive|alipan)\\.com/s/([A-Za-z0-9]+)");

    /** The id of the first Quark share link in the text, or null. */
    public static String parseQuarkShareId(String text) {
        return firstId(QUARK, text);
    }

    /** The id of the first Aliyun share link in the text, or null. */
    public static String parseAliyunShareId(String text) {
        return firstId(ALIYUN, text);
    }

    private static String firstId(Pattern pattern, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
