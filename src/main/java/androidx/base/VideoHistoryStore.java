/*
 * Static pass-through from history-screen calls to PathUtil's play history. Each method forwards
 * its argument and result unchanged and keeps no state.
 */
package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.List;

/**
 * {@link PathUtil}'s play history under the names the Quark history screen uses.
 */
public class VideoHistoryStore {

    public static List<VideoHistory> getAll() {
        return PathUtil.getAll();
    }

    public static void deleteByFileId(String fileId) {
        PathUtil.deleteByFileId(fileId);
    }

    public static void deleteByParentId(String parentFileId) {
        // No userId is passed from here, unlike the Dao's deleteByParentId.
        PathUtil.deleteByParentFileId(parentFileId);
    }

    public static void clearAll() {
        PathUtil.clearAll();
    }

    public static void update(VideoHistory history) {
        PathUtil.save(history);
    }

    public static VideoHistory toHistory(VideoItem item) {
        return PathUtil.fromVideoItem(item);
    }
}
