package androidx.base;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * Cuts text longer than maxLength to its first maxLength characters followed by suffix; null
     * stays null.
     */
    public static String ellipsize(String text, int maxLength, String suffix) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + suffix;
    }

    /**
     * The text between the first open and the next close after it; null when either is missing.
     */
    public static String substringBetween(String text, String open, String close) {
        if (text == null || open == null || close == null) {
            return null;
        }
        int start = text.indexOf(open);
        if (start < 0) {
            return null;
        }
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? null : text.substring(start, end);
    }
}
