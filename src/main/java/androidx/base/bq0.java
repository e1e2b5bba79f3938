package androidx.base;

/**
 * Quark's file-info reply under its short name; thin twin of {@link FileInfoResult}.
 */
public class bq0 extends FileDetail {

    /** getData */
    public FileInfoResult.Data a() {
        return getData();
    }
}
