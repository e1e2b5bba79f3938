/*
 * Room access to search_history: save replaces the row of an existing keyword, getLatest reads
 * newest first, keepLatest trims the table to the newest limit keywords, and clear empties it.
 */
package androidx.base;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The search keyword history (table search_history), newest first.
 */
@Dao
public interface SearchHistoryDao {

    @Query("SELECT * FROM search_history ORDER BY searchTime DESC LIMIT :limit")
    List<zz0> getLatest(int limit);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(SearchHistory history);

    /**
     * With limit 10 and 12 rows, the two oldest keywords are deleted.
     */
    @Query("DELETE FROM search_history WHERE keyword NOT IN "
            + "(SELECT keyword FROM search_history ORDER BY searchTime DESC LIMIT :limit)")
    void keepLatest(int limit);

    @Query("DELETE FROM search_history")
    void clear();
}
