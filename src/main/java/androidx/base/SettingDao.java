/*
 * Writes the database version into the setting table's row named version.
 */
package androidx.base;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface SettingDao {

    @Query("INSERT OR REPLACE INTO setting (name, value) VALUES ('version', :version)")
    void setVersion(int version);
}
