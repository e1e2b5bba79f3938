package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.List;

/**
 * Short names of {@link PathUtil}.
 */
public class yj1 extends PathUtil {

    /** Where a shared play's thumbnail is kept. */
    public static String e(String fileId) {
        return getThumbnailPath(fileId);
    }

    public static VideoHistory j(VideoItem item) {
        return fromVideoItem(item);
    }

    public static void m(String fileId) {
        deleteByFileId(fileId);
    }

    public static void n(String parentFileId) {
        deleteByParentFileId(parentFileId);
    }

    public static void s(VideoHistory history) {
        save(history);
    }

    public static void a() {
        clearAll();
    }

    public static List<VideoHistory> f() {
        return getAll();
    }

    /** Saves progress: length and position in ms. */
    public static void p(VideoItem item, long lengthMs, long positionMs) {
        saveProgress(item, lengthMs, positionMs);
    }

    /** Saved position in ms, -1 without an entry. */
    public static long h(VideoItem item) {
        return getProgress(item);
    }

    public static void r(VideoItem item, SubTitleItem subtitle) {
        saveSubtitleFor(item, subtitle);
    }
}
