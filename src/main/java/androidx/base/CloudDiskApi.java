package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;

/**
 * The Aliyun share calls under the name the share browser uses; thin twin of
 * {@link androidx.base.ApiCallback}.
 */
public class CloudDiskApi {
    private static final CloudDiskApi INSTANCE = new CloudDiskApi();

    public static CloudDiskApi getInstance() {
        return INSTANCE;
    }

    /** A share token for the share id and its password. */
    public void getShareToken(String shareId, String sharePwd, Callback<ShareTokenResponse> callback) {
        androidx.base.ApiCallback.getInstance().getShareToken(shareId, sharePwd, callback);
    }

    public void listShareFiles(String shareId, String folderId, String shareToken, Integer pageSize,
                               boolean all, Callback<CloudDiskItems> callback) {
        androidx.base.ApiCallback.getInstance().listShareFiles(shareId, folderId, shareToken, pageSize, all, callback);
    }

    public void getDownloadUrl(String driveId, String fileId, ApiCallback<GetDownloadResp> callback) {
        androidx.base.ApiCallback.getInstance().getDownloadUrl(driveId, fileId, callback);
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class Callback<T> extends JsonCallback<T> {
    }

    /** Same as {@link Callback}. */
    public abstract static class ApiCallback<T> extends JsonCallback<T> {
    }
}
