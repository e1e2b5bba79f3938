package androidx.base;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.io.File;
import java.util.List;

/**
 * The local play history and progress: one {@link VideoHistory} row per file in the app's
 * database, kept per account (the current {@link DiskManager} user), newest first. Files that
 * belong to a history entry (thumbnails of shared plays) live in {@link #getCachePath()}.
 */
public class PathUtil {
    /**
     * The data version the history records are kept under.
     */
    private static int version;

    public static void setVersion(int dataVersion) {
        version = dataVersion;
    }

    private static VideoHistoryDao dao() {
        return AppDatabase.getInstance().videoHistoryDao();
    }

    private static String userId() {
        String userId = DiskManager.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * The current account's history, most recently played first.
     */
    public static List<VideoHistory> getAll() {
        return dao().getAll(userId());
    }

    public static List<VideoHistory> queryAll() {
        return getAll();
    }

    /**
     * The current account's most recently played video, or null.
     */
    public static VideoHistory getLastHistory() {
        return dao().getLatest(userId());
    }

    public static VideoHistory getLatestHistory() {
        return getLastHistory();
    }

    /**
     * Inserts the entry or replaces the one of the same file, stamped now. An entry built from a
     * cloud record gets the table's defaults for what it lacks (account, disk type, type, episode).
     */
    public static void save(VideoHistory history) {
        if (history.userId == null) {
            history.setUserId(userId());
        }
        if (history.getDiskType() == 0) {
            history.setDiskType(DiskManager.getCurrentDiskType());
        }
        if (history.getHistoryType() == null) {
            history.setHistoryType(0);
        }
        if (history.getSerialNum() == null) {
            history.setSerialNum(0);
        }
        if (history.getCreateTime() == 0) {
            history.setCreateTime(System.currentTimeMillis());
        }
        history.setUpdateTime(System.currentTimeMillis());
        dao().save(history);
    }

    /**
     * The video's entry (updated from the item) or a new one for it, not yet saved.
     */
    private static VideoHistory entryFor(VideoItem item) {
        VideoHistory history = dao().find(historyId(item));
        if (history == null) {
            return fromVideoItem(item);
        }
        history.setName(item.getName());
        if (item.getFolderName() != null) {
            history.setParentName(item.getFolderName());
        }
        if (item.getEpisode() > 0) {
            history.setSerialNum(item.getEpisode());
        }
        return history;
    }

    /**
     * Saves where the video was left: position and length in milliseconds.
     */
    public static void saveProgress(VideoItem item, long lengthMs, long positionMs) {
        VideoHistory history = entryFor(item);
        history.setPlayPosition(positionMs);
        if (lengthMs > 0) {
            history.setDuration(lengthMs / 1000.0);
            history.setPlayPercentage(Math.min(1f, (float) positionMs / lengthMs));
        }
        save(history);
    }

    /**
     * Saves where the video was left as the player leaves it; with keepOnItem the item holds the
     * position too, so a list showing it is up to date.
     */
    public static void saveFinalProgress(VideoItem item, long lengthMs, long positionMs, boolean keepOnItem) {
        saveProgress(item, lengthMs, positionMs);
        if (keepOnItem) {
            item.setPlayPosition(positionMs);
            if (lengthMs > 0) {
                item.setPlayPercentage(Math.min(1.0, (double) positionMs / lengthMs));
            }
        }
    }

    /**
     * Starts the folder's videos from the beginning again (a list played to its end).
     */
    public static void clearProgress(String parentFileId) {
        dao().clearProgress(userId(), parentFileId);
    }

    /**
     * Where the video was left, in milliseconds; -1 when it has no entry.
     */
    public static long getProgress(VideoItem item) {
        VideoHistory history = dao().find(historyId(item));
        return history == null ? -1L : history.getPlayPosition();
    }

    /**
     * Remembers the subtitle chosen for the video (null forgets it).
     */
    public static void saveSubtitleFor(VideoItem item, SubTitleItem subtitle) {
        VideoHistory history = entryFor(item);
        history.setSubTitle(subtitle == null ? null : new Gson().toJson(subtitle));
        save(history);
    }

    public static void saveSubtitle(VideoItem item, SubTitleItem subtitle) {
        saveSubtitleFor(item, subtitle);
    }

    /**
     * The subtitle chosen for the video, or null.
     */
    public static SubTitleItem getSubtitleFor(VideoItem item) {
        VideoHistory history = dao().find(historyId(item));
        if (history == null || history.getSubTitle() == null) {
            return null;
        }
        return new Gson().fromJson(history.getSubTitle(), SubTitleItem.class);
    }

    public static void deleteByFileId(String fileId) {
        dao().deleteByFileId(fileId);
    }

    public static void deleteByParentFileId(String parentFileId) {
        dao().deleteByParentId(userId(), parentFileId);
    }

    public static void clearAll() {
        dao().clearAll(userId());
    }

    /**
     * The file id a video's entry is kept under: a share played without saving ("直接播放") is
     * kept under its id in the share, since the copy it plays is deleted later.
     */
    private static String historyId(VideoItem item) {
        return item.isPlayShare() && item.getShareFileId() != null ? item.getShareFileId() : item.getFileId();
    }

    /**
     * A history entry of the current account for a video being played.
     */
    public static VideoHistory fromVideoItem(VideoItem item) {
        VideoHistory history = new VideoHistory();
        history.setUserId(userId());
        history.setDiskType(item.getDiskType());
        history.setDriveId(item.getDriveId());
        history.setParentFileId(item.getParentFileId());
        history.setFileId(historyId(item));
        history.setName(item.getName());
        history.setParentName(item.getFolderName());
        history.setDuration(item.getDuration());
        history.setPlayPercentage((float) item.getPlayPercentage());
        history.setPlayPosition(item.getPlayPosition());
        history.setThumbnail(item.getThumbnail());
        history.setFileSize(item.getSize());
        history.setHistoryType(0);
        history.setSerialNum(item.getEpisode());
        history.setPlayShare(item.isPlayShare());
        history.setShareCode(item.getShareId());
        history.setSharePass(item.getSharePwd());
        history.setShareFileId(item.getShareFileId());
        long now = System.currentTimeMillis();
        history.setCreateTime(now);
        history.setUpdateTime(now);
        return history;
    }

    public static VideoHistory toHistory(VideoItem item) {
        return fromVideoItem(item);
    }

    /**
     * The folder of the list being played ("play all").
     */
    public static void saveParentId(String parentFileId) {
        Hawk.put("playListParentId", parentFileId);
    }

    public static String getParentId() {
        return Hawk.get("playListParentId", null);
    }

    /**
     * Deletes the files kept for fileId's history entry (its thumbnail), e.g. when the file is
     * deleted from the disk.
     */
    public static void removeId(String fileId) {
        new File(getThumbnailPath(fileId)).delete();
    }

    public static void removeFileId(String fileId) {
        removeId(fileId);
    }

    public static void removeFile(String fileId) {
        removeId(fileId);
    }

    /**
     * The folder of files kept with the history, outside the cache folders (clearing the cache in
     * the settings empties it too).
     */
    public static String getCachePath() {
        Context context = App.getInstance();
        File dir = context.getExternalFilesDir("history");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "history");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Where the thumbnail of a shared play of fileId is kept.
     */
    public static String getThumbnailPath(String fileId) {
        return new File(getCachePath(), fileId + ".jpg").getPath();
    }
}
