package androidx.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static DriveApi getInstance() {
        return INSTANCE;
    }

    public void getDriveInfo(JsonCallback<DriveInfoResp> callback) {
        androidx.base.ApiCallback.getInstance().getDriveInfo(callback);
    }

    public void getFile(String driveId, String fileId, JsonCallback<GetFileResp> callback) {
        if (quarkPlaying(callback)) {
            return;
        }
        androidx.base.ApiCallback.getInstance().getFile(driveId, fileId, callback);
    }

    public void getVipInfo(JsonCallback<GetVipResp> callback) {
        androidx.base.ApiCallback.getInstance().getVipInfo(callback);
    }

    public void getSpaceInfo(JsonCallback<SpaceInfoResp> callback) {
        androidx.base.ApiCallback.getInstance().getSpaceInfo(callback);
    }

    public void getPlayInfo(String driveId, String fileId, JsonCallback<PlayInfoResp> callback) {
        if (quarkPlaying(callback)) {
            return;
        }
        androidx.base.ApiCallback.getInstance().getPlayInfo(driveId, fileId, callback);
    }

    /** A Quark file's link comes from Quark (its files are played from the account being used). */
    public void getDownloadUrl(String driveId, String fileId, JsonCallback<GetDownloadResp> callback) {
        if (DiskManager.getCurrentDiskType() == 2) {
            QuarkApi.getInstance().getDownloadUrl(fileId, new QuarkApi.Callback<String>() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    JsonObject link = new JsonObject();
                    link.addProperty("url", response.body());
                    callback.onSuccess(HttpResponse.success(GSON.fromJson(link, GetDownloadResp.class), response.raw()));
                    callback.onFinish();
                }

                @Override
                public void onError(HttpResponse<String> response) {
                    callback.onError(HttpResponse.error(response.getException(), response.raw()));
                    callback.onFinish();
                }
            });
            return;
        }
        androidx.base.ApiCallback.getInstance().getDownloadUrl(driveId, fileId, callback);
    }

    public void listFiles(String driveId, String parentId, JsonCallback<CloudDiskItems> callback) {
        if (quarkPlaying(callback)) {
            return;
        }
        androidx.base.ApiCallback.getInstance().listFiles(driveId, parentId, callback);
    }

    public void updateVideoRecord(VideoUpdateRecordReq request, JsonCallback<VideoUpdateRecordResp> callback) {
        if (quarkPlaying(callback)) {
            return;
        }
        androidx.base.ApiCallback.getInstance().updateVideoRecord(request, callback);
    }

    /**
     * With a Quark account in use the player's file is a Quark file, which Aliyun's drive calls
     * (transcoded streams, folder listing, play record, file info) do not know: the callback is
     * told of an error, as for an unknown file, and the player goes on without (the original file
     * through its download link).
     */
    private static <T> boolean quarkPlaying(JsonCallback<T> callback) {
        if (DiskManager.getCurrentDiskType() != 2) {
            return false;
        }
        MAIN.post(() -> {
            callback.onError(HttpResponse.error(new IllegalStateException("not an Aliyun drive file"), null));
            callback.onFinish();
        });
        return true;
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
