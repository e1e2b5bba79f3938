package androidx.base;

/**
 * The reply of Quark's file-info call: {@code {"status":200,"code":0,"data":{<one item>}}}, the
 * item as in a folder listing. {@link FileDetail} and {@link bq0} are other names of it.
 */
public class FileInfoResult extends QuarkReply<FileInfoResult.Data> {
    /** The file, with every accessor of a listed item. */
    public static class Data extends FileListResp.Data.FileInfo {
    }
}
