package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

/**
 * The Aliyun Drive client under the name the drive page uses; thin twin of {@link ApiCallback}.
 */
public class AliyunApi {
    private static final AliyunApi INSTANCE = new AliyunApi();

    public static AliyunApi getInstance() {
        return INSTANCE;
    }

    /** The session the requests are sent with. */
    public ApiCallback getSession() {
        return ApiCallback.getSession();
    }

    /** One page of a folder: the first for an empty marker, else the one the marker points at. */
    public void getFileList(String driveId, String folderId, String marker, Callback<CloudDiskItems> callback) {
        ApiCallback.getInstance().listFiles(driveId, folderId, ApiCallback.PAGE_SIZE, marker, callback);
    }

    public <T> void trashFile(String driveId, String fileId, Callback<T> callback) {
        ApiCallback.getInstance().trashFile(driveId, fileId, callback);
    }

    public <T> void deleteFile(String driveId, String fileId, Callback<T> callback) {
        ApiCallback.getInstance().deleteFile(driveId, fileId, callback);
    }

    public <T> void createFolder(String driveId, String parentId, String name, Callback<T> callback) {
        ApiCallback.getInstance().createFolder(driveId, parentId, name, callback);
    }

    public <T> void moveFile(String driveId, String fileId, String toDriveId, String toParentId, Callback<T> callback) {
        ApiCallback.getInstance().moveFile(driveId, fileId, toDriveId, toParentId, callback);
    }

    public <T> void renameFile(String driveId, String fileId, String name, Callback<T> callback) {
        ApiCallback.getInstance().renameFile(driveId, fileId, name, callback);
    }

    /** A callback whose error path is named onFailure. */
    public abstract static class Callback<T> extends OnFailureCallback<T> {
    }
}
