package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.RemoveSavedResourceListResp;
import com.welsatra.cloudisk.tv.aliyun.response.SavedResourceListResp;

import java.util.List;

/**
 * The Aliyun share-saving calls under their obfuscated name; thin twin of {@link ApiCallback}.
 */
public class c1 {
    private static final c1 INSTANCE = new c1();

    public static c1 d() {
        return INSTANCE;
    }

    /** getSavedShares */
    public void e(Integer limit, h<SavedResourceListResp> callback) {
        ApiCallback.getInstance().getSavedShares(limit, callback);
    }

    /** removeSavedShare */
    public void j(String shareId, h<RemoveSavedResourceListResp> callback) {
        ApiCallback.getInstance().removeSavedShare(shareId, callback);
    }

    /** batch of "/file/copy" */
    public void l(String shareToken, List<q6.a> requests, h<r6> callback) {
        ApiCallback.getInstance().batch(shareToken, requests, callback);
    }

    /** batch of "/async_task/get" */
    public void m(String shareToken, List<q6.a> requests, h<s6> callback) {
        ApiCallback.getInstance().batch(shareToken, requests, callback);
    }

    /** Same as {@link b1.h0}: a error, b success. */
    public abstract static class h<T> extends b1.h0<T> {
    }
}
