package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.BatchGetResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoRecentListResp;

import java.util.List;

/**
 * The Aliyun Drive client under the name the history screen's callbacks use; thin twin of
 * {@link androidx.base.ApiCallback}.
 */
public class CloudApi {
    private static final CloudApi INSTANCE = new CloudApi();

    public static CloudApi instance() {
        return INSTANCE;
    }

    public void batchGet(List<BatchGetReq.FileListItem> files, ApiCallback<BatchGetResp> callback) {
        androidx.base.ApiCallback.getInstance().batchGet(files, callback);
    }

    public void getFile(String driveId, String fileId, ApiCallback<GetFileResp> callback) {
        androidx.base.ApiCallback.getInstance().getFile(driveId, fileId, callback);
    }

    public void getRecentVideoList(ApiCallback<VideoRecentListResp> callback) {
        androidx.base.ApiCallback.getInstance().getRecentVideoList(callback);
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class ApiCallback<T> extends JsonCallback<T> {
    }
}
