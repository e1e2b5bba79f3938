package androidx.base;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The saved-share records (table share_record). The statics work on the app's database.
 */
@Dao
public abstract class ShareRecordDao {

    @Query("SELECT * FROM share_record WHERE shareCode = :shareCode")
    public abstract hz0 query(String shareCode);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ShareRecord record);

    @Query("DELETE FROM share_record WHERE shareCode = :shareCode")
    public abstract void delete(String shareCode);

    private static ShareRecordDao dao() {
        return AppDatabase.getInstance().shareRecordDao();
    }

    /**
     * The record of the share, or null.
     */
    public static ShareRecord findByShareCode(String shareCode) {
        return dao().query(shareCode);
    }

    /**
     * Inserts the record or replaces the one with the same share code.
     */
    public static void save(ShareRecord record) {
        dao().insert(record);
    }

    public static void deleteByShareCode(String shareCode) {
        dao().delete(shareCode);
    }
}
