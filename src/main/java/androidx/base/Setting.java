package androidx.base;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One named value of the settings table.
 */
@Entity(tableName = "setting")
public class Setting {
    @NonNull
    @PrimaryKey
    public String name = "";

    public String value;
}
