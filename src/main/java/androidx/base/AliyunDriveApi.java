package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;

/**
 * The Aliyun Drive client under the name the batch-rename dialog and the quality tab use; thin twin of
 * {@link androidx.base.ApiCallback}.
 */
public class AliyunDriveApi {
    private static final AliyunDriveApi INSTANCE = new AliyunDriveApi();

    public static AliyunDriveApi getInstance() {
        return INSTANCE;
    }

    public void listFiles(String driveId, String folderId, ApiCallback<CloudDiskItems> callback) {
        androidx.base.ApiCallback.getInstance().listFiles(driveId, folderId, callback);
    }

    public <T> void renameFile(String driveId, String fileId, String name, ApiCallback<T> callback) {
        androidx.base.ApiCallback.getInstance().renameFile(driveId, fileId, name, callback);
    }

    /** A Quark file's link comes from Quark ({@link DriveApi}). */
    public void getDownloadUrl(String driveId, String fileId, ApiCallback<GetDownloadResp> callback) {
        DriveApi.getInstance().getDownloadUrl(driveId, fileId, callback);
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class ApiCallback<T> extends JsonCallback<T> {
    }
}
