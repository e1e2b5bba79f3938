/*
 * Room data-access interface over the video_history table, with the implementation generated by
 * Room. Listing, the latest row and the bulk deletes and resets are scoped to one userId. find and
 * deleteByFileId match fileId alone.
 */
package androidx.base;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;

import java.util.List;

/**
 * The local play history (table video_history), one row per file, newest first.
 */
@Dao
public interface VideoHistoryDao {

    @Query("SELECT * FROM video_history WHERE userId = :userId ORDER BY updateTime DESC")
    List<VideoHistory> getAll(String userId);

    /**
     * Returns null when the user has no rows, since Room gives null for a single-row query with no
     * match.
     */
    @Query("SELECT * FROM video_history WHERE userId = :userId ORDER BY updateTime DESC LIMIT 1")
    VideoHistory getLatest(String userId);

    @Query("SELECT * FROM video_history WHERE fileId = :fileId")
    VideoHistory find(String fileId);

    /**
     * With REPLACE, a row whose key clashes with an existing one deletes that row and inserts this
     * one, so repeated saves do not raise a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(VideoHistory history);

    @Query("DELETE FROM video_history WHERE fileId = :fileId")
    void deleteByFileId(String fileId);

    @Query("DELETE FROM video_history WHERE userId = :userId AND parentFileId = :parentFileId")
    void deleteByParentId(String userId, String parentFileId);

    /**
     * Unlike deleteByParentId, the folder's rows stay listed but restart from the beginning.
     */
    @Query("UPDATE video_history SET playPosition = 0, playPercentage = 0 WHERE userId = :userId AND parentFileId = :parentFileId")
    void clearProgress(String userId, String parentFileId);

    @Query("DELETE FROM video_history WHERE userId = :userId")
    void clearAll(String userId);
}
