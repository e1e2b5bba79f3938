package androidx.base;

/**
 * Short names of {@link ShareRecordDao}'s statics: a find, b delete, c save.
 */
public class gz0 {

    public static hz0 a(String shareCode) {
        return AppDatabase.getInstance().shareRecordDao().query(shareCode);
    }

    public static void b(String shareCode) {
        ShareRecordDao.deleteByShareCode(shareCode);
    }

    public static void c(ShareRecord record) {
        ShareRecordDao.save(record);
    }
}
