package androidx.base;

/**
 * Text between two markers, as the crawlers cut it out of pages.
 */
public class StringUtils {

    /** The text after the first open and before the next close, or null when either is missing. */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start == -1) {
            return null;
        }
        int end = str.indexOf(close, start + open.length());
        return end == -1 ? null : str.substring(start + open.length(), end);
    }

    public static String between(String str, String open, String close) {
        return substringBetween(str, open, close);
    }
}
