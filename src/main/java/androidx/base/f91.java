package androidx.base;

/**
 * Short names of {@link FileNameUtil}: d is the extension of a file name; b is
 * {@link StringUtil#substringBetween}.
 */
public class f91 extends FileNameUtil {

    public static String d(String fileName) {
        return getExtension(fileName);
    }

    public static String b(String text, String open, String close) {
        return StringUtil.substringBetween(text, open, close);
    }
}
