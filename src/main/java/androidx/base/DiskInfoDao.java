package androidx.base;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The stored accounts, most recently used first. Rows are read as {@link vi1}, so they can be
 * used under either name.
 */
@Dao
public interface DiskInfoDao {

    @Query("SELECT * FROM disk_info ORDER BY updateTime DESC")
    List<vi1> getAll();

    @Query("SELECT * FROM disk_info WHERE userId = :userId")
    vi1 find(String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(DiskInfo diskInfo);

    @Query("DELETE FROM disk_info WHERE userId = :userId")
    void delete(String userId);

    @Query("UPDATE disk_info SET updateTime = :time WHERE userId = :userId")
    void updateTime(String userId, long time);
}
