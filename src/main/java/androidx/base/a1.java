package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.request.VideoUpdateReq;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;

/**
 * The Aliyun Drive client under the obfuscated name the libVLC player uses; thin twin of
 * {@link ApiCallback}. Its calls act on the default drive.
 */
public class a1 {
    private static final a1 INSTANCE = new a1();

    public static a1 h() {
        return INSTANCE;
    }

    /** getVideoPlayInfo */
    public void s(String fileId, s<PlayInfoResp> callback) {
        ApiCallback.getInstance().getVideoPlayInfo(ApiCallback.getInstance().getDefaultDriveId(), fileId, callback);
    }

    /** updateVideoRecord */
    public void C(VideoUpdateReq request, s<String> callback) {
        ApiCallback.getInstance().updateVideoRecord(request, callback);
    }

    /** Same as {@link b1.h0}: a error, b success. */
    public abstract static class s<T> extends b1.h0<T> {
    }
}
