package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;

/**
 * The Aliyun Drive client under the name the screen saver uses; thin twin of {@link ApiCallback}.
 */
public class CloudService {
    private static final CloudService INSTANCE = new CloudService();

    public static CloudService getInstance() {
        return INSTANCE;
    }

    /** The file, its thumbnail the video's frame at timeMs, size pixels wide. */
    public void fetchFile(String fileId, String driveId, long timeMs, int size, ResultCallback<GetFileResp> callback) {
        ApiCallback.getInstance().getFile(driveId, fileId, timeMs, size, callback);
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class ResultCallback<T> extends JsonCallback<T> {
    }
}
