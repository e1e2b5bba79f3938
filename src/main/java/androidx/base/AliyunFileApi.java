package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;

/**
 * The Aliyun Drive client under the name the control pad's 追剧 tab uses; thin twin of
 * {@link ApiCallback}.
 */
public class AliyunFileApi {
    private static final AliyunFileApi INSTANCE = new AliyunFileApi();

    public static AliyunFileApi getInstance() {
        return INSTANCE;
    }

    /** A file or folder by id. */
    public void getFile(String driveId, String fileId, FileInfoCallback<GetFileResp> callback) {
        ApiCallback.getInstance().getFile(driveId, fileId, callback);
    }

    /** onSuccess with the body; the error path is named onStart(HttpResponse). */
    public abstract static class FileInfoCallback<T> extends ApiCallback.Simple<T> {
    }
}
