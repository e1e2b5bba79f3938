package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.bean.PlayShareParam;

import java.util.List;

/**
 * Saves a video of a public Aliyun share into the account's drive (the resource folder, see
 * {@link ShareLauncher}) so that the player can play the saved copy. Only the latest save is
 * told of its end: {@link #reset()} drops the one still running.
 */
public class ShareSaver {
    private static int generation;

    public static synchronized void reset() {
        generation++;
    }

    /** Saves the first of the items (a file of the share in param's link) and tells callback. */
    public static void saveToDrive(PlayShareParam param, List<CloudDiskItems.Items> items, Callback callback) {
        final int saveOf;
        synchronized (ShareSaver.class) {
            saveOf = generation;
        }
        ShareLauncher.save(ShareLinkParser.parseShareCode(param.getUrl()), param.password, items.get(0), saved -> {
            synchronized (ShareSaver.class) {
                if (saveOf != generation) {
                    return;
                }
            }
            callback.onTransferComplete(saved);
        });
    }

    public interface Callback {
        void onTransferComplete(SaveResult result);
    }

    /** The saved copy: its drive and file id, and the share it came from. */
    public static class SaveResult {
        private final String driveId;
        private final String fileId;
        private final String shareId;

        public SaveResult(String driveId, String fileId, String shareId) {
            this.driveId = driveId;
            this.fileId = fileId;
            this.shareId = shareId;
        }

        public String getDriveId() {
            return driveId;
        }

        public String getFileId() {
            return fileId;
        }

        public String getShareId() {
            return shareId;
        }

        @Override
        public String toString() {
            return "SaveResult{driveId=" + driveId + ", fileId=" + fileId + ", shareId=" + shareId + "}";
        }
    }
}
