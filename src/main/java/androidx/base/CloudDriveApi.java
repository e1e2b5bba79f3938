package androidx.base;

/**
 * The Quark client under the name the batch rename dialog uses; thin delegate of
 * {@link QuarkApi}.
 */
public class CloudDriveApi {
    private static final CloudDriveApi INSTANCE = new CloudDriveApi();

    public static CloudDriveApi getInstance() {
        return INSTANCE;
    }

    /** {@link QuarkApi.Callback} under this name. */
    public abstract static class ApiCallback<T> extends QuarkApi.Callback<T> {
    }

    /** The first {@code count} entries of a folder. */
    public void listFiles(String dirId, int count, ApiCallback<FileListResp> callback) {
        QuarkApi.getInstance().listFiles(dirId, count, callback);
    }

    public void renameFile(String fid, String newName, ApiCallback<Object> callback) {
        QuarkApi.getInstance().renameFile(fid, newName, callback);
    }
}
