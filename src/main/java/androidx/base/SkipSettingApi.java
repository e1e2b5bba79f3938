package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.response.PlaySkipSettingVo;

/**
 * The skip settings other users shared for a series, from the app's server:
 * {@code GET /play/skip?contentHash=&userId=} answers the setting of the series whose first video
 * has that content hash, or null when there is none.
 */
public class SkipSettingApi {
    private static final SkipSettingApi INSTANCE = new SkipSettingApi();

    public static SkipSettingApi get() {
        return INSTANCE;
    }

    public void getSkipSetting(String contentHash, String userId, AbsCallback<PlaySkipSettingVo> callback) {
        AppServer.<PlaySkipSettingVo>get("/play/skip")
                .params("contentHash", contentHash)
                .params("userId", userId)
                .execute(callback);
    }
}
