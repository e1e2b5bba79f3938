package androidx.base;

import android.text.TextUtils;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.request.VideoUpdateRecordReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetVipResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.SpaceInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoUpdateRecordResp;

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

    public void getPlayInfo(String driveId, String fileId, JsonCallback<PlayInfoResp> callback) {
        androidx.base.ApiCallback.getInstance().getPlayInfo(driveId, fileId, callback);
    }

    public void getDownloadUrl(String driveId, String fileId, JsonCallback<GetDownloadResp> callback) {
        androidx.base.ApiCallback.getInstance().getDownloadUrl(driveId, fileId, callback);
    }

    public void listFiles(String driveId, String parentId, JsonCallback<CloudDiskItems> callback) {
        androidx.base.ApiCallback.getInstance().listFiles(driveId, parentId, callback);
    }

    public void updateVideoRecord(VideoUpdateRecordReq request, JsonCallback<VideoUpdateRecordResp> callback) {
        androidx.base.ApiCallback.getInstance().updateVideoRecord(request, callback);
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
    public abstract static class Callback<T> extends JsonCallback<T> {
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
