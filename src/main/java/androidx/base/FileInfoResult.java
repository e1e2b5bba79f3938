package androidx.base;

/**
 * The reply of Quark's file-info call: {@code {"status":200,"code":0,"data":{<one item>}}}, the
 * item as in a folder listing. {@link FileDetail} and {@link bq0} are other names of it.
 */
public class FileInfoResult {
    public int status;
    public int code;
    public String message;
    public Data data;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /** The file, with every accessor of a listed item. */
    public static class Data extends FileListResp.Data.FileInfo {
    }
}
