package androidx.base;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.base.App;

/**
 * The app's local database: settings, accounts, play history, saved-share records and search
 * keywords. init opens it for the running app; getInstance returns null before that.
 */
@Database(entities = {Setting.class, DiskInfo.class, VideoHistory.class, ShareRecord.class, SearchHistory.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public static synchronized void init() {
        instance = Room.databaseBuilder(App.getInstance(), AppDatabase.class, "cloudisk_tv.db")
                .allowMainThreadQueries()
                .build();
    }

    public static AppDatabase getInstance() {
        return instance;
    }

    public abstract SettingDao settingDao();

    public abstract DiskInfoDao diskInfoDao();

    public abstract VideoHistoryDao videoHistoryDao();

    public abstract ShareRecordDao shareRecordDao();

    public abstract SearchHistoryDao searchHistoryDao();
}
