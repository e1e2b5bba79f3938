package androidx.base;

/**
 * Short names of {@link FileNameUtil}: d is the extension of a file name.
 */
public class f91 extends FileNameUtil {

    public static String d(String fileName) {
        return getExtension(fileName);
    }
}
