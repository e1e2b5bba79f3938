package androidx.base;

import android.text.TextUtils;

import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetVipResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.SpaceInfoResp;

/**
 * The Aliyun Drive client under the name the sign-in and account screens use; thin twin of
 * {@link androidx.base.ApiCallback}.
 */
public class DriveApi {
    private static final DriveApi INSTANCE = new DriveApi();

    public static DriveApi getInstance() {
        return INSTANCE;
    }

    public void getDriveInfo(JsonCallback<DriveInfoResp> callback) {
        androidx.base.ApiCallback.getInstance().getDriveInfo(callback);
    }

    public void getFile(String driveId, String fileId, JsonCallback<GetFileResp> callback) {
        androidx.base.ApiCallback.getInstance().getFile(driveId, fileId, callback);
    }

    public void getVipInfo(JsonCallback<GetVipResp> callback) {
        androidx.base.ApiCallback.getInstance().getVipInfo(callback);
    }

    public void getSpaceInfo(JsonCallback<SpaceInfoResp> callback) {
        androidx.base.ApiCallback.getInstance().getSpaceInfo(callback);
    }

    /** Sort order of drive listings (see {@link androidx.base.ApiCallback#setFileOrder}). */
    public void setOrderType(Integer order) {
        androidx.base.ApiCallback.getInstance().setFileOrder(order);
    }

    public int getOrderType() {
        return androidx.base.ApiCallback.getInstance().getFileOrder();
    }

    /**
     * The categories the file list shows, from the file filter setting, as
     * CloudDiskItemAdapter.setCategoryFilter takes them: null for all, else a comma-separated list
     * such as "audio,video".
     */
    public String getFileTypeFilter() {
        String filter = AppConfig.getInstance().getFileFilter();
        return TextUtils.isEmpty(filter) ? null : filter;
    }

    /** onError / onSuccess with the parsed body. */
    public abstract static class ResultCallback<T> extends JsonCallback<T> {
    }

    /** Same as {@link ResultCallback}. */
    public abstract static class Result<T> extends JsonCallback<T> {
    }

    /** Same as {@link ResultCallback}. */
    public abstract static class ApiCallback<T> extends JsonCallback<T> {
    }

    /** A callback whose error path is named onFailure. */
    public abstract static class DriveInfoCallback<T> extends OnFailureCallback<T> {
    }
}
