package androidx.base;

/**
 * File name helpers.
 */
public class FileNameUtil {

    /**
     * The text after the last dot ("mkv" for "a.b.mkv"); "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1);
    }
}
