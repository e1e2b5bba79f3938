package androidx.base;

/**
 * Drops what the app keeps in memory for the current account before switching to another: its
 * {@link CacheManager} entries and the lists handed to players.
 */
public class CacheCleaner {

    public static void clear() {
        CacheManager.getInstance().clear();
        DeviceUtil.setPlayList(null);
        DeviceUtil.cacheFileList(null);
    }
}
