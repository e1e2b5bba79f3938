package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.request.BatchGetReq;
import com.welsatra.cloudisk.tv.aliyunpan.response.BatchGetResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.CreateFolderResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;

import java.util.List;

/**
 * The Aliyun Drive client under its obfuscated name; thin twin of {@link ApiCallback}.
 */
public class b1 {
    private static final b1 INSTANCE = new b1();

    public static b1 m() {
        return INSTANCE;
    }

    private static ApiCallback api() {
        return ApiCallback.getInstance();
    }

    /** Listing direction: 0 ascending, 1 descending. */
    public Integer v() {
        return api().getOrderDirection();
    }

    /** batchGet */
    public void f(List<BatchGetReq.FileListItem> files, h0<BatchGetResp> callback) {
        api().batchGet(files, callback);
    }

    /** createFolder (or find the folder of that name) */
    public void g(String driveId, String parentId, String name, h0<CreateFolderResp> callback) {
        api().createFolder(driveId, parentId, name, callback);
    }

    /** listFiles, first page */
    public void n(String driveId, String parentId, h0<CloudDiskItems> callback) {
        api().listFiles(driveId, parentId, callback);
    }

    /** getDownloadUrl */
    public void q(String driveId, String fileId, h0<GetDownloadResp> callback) {
        api().getDownloadUrl(driveId, fileId, callback);
    }

    /** getFile */
    public void s(String driveId, String fileId, h0<GetFileResp> callback) {
        api().getFile(driveId, fileId, callback);
    }

    /** listFiles, one page */
    public void t(String driveId, String parentId, int limit, String marker, h0<CloudDiskItems> callback) {
        api().listFiles(driveId, parentId, limit, marker, callback);
    }

    /** getPath */
    public void y(String driveId, String fileId, h0<List<GetFileResp>> callback) {
        api().getPath(driveId, fileId, callback);
    }

    /** getFolderPreview */
    public void z(String driveId, String parentFileId, String folderId, h0<CloudDiskItems> callback) {
        api().getFolderPreview(driveId, parentFileId, folderId, callback);
    }

    /** getFile with the thumbnail at a play position */
    public void F(String driveId, String fileId, long playPosition, h0<GetFileResp> callback) {
        api().getFile(driveId, fileId, playPosition, callback);
    }

    /** searchFiles */
    public void L(String keyword, h0<CloudDiskItems> callback) {
        api().searchFiles(keyword, callback);
    }

    /** findByName */
    public void N(String driveId, String parentId, String name, h0<CloudDiskItems> callback) {
        api().findByName(driveId, parentId, name, callback);
    }

    /**
     * Callback under its obfuscated names: {@code a} the error path, {@code b} the success path,
     * each given the response as {@link qx0}.
     */
    public abstract static class h0<T> extends JsonCallback<T> {

        /** onError */
        public void a(qx0<T> response) {
            super.onError(response);
        }

        /** onSuccess; the callers override it. */
        public void b(qx0<T> response) {
        }

        @Override
        public void onError(HttpResponse<T> response) {
            a(new qx0<>(response));
        }

        @Override
        public void onSuccess(HttpResponse<T> response) {
            b(new qx0<>(response));
        }
    }
}
