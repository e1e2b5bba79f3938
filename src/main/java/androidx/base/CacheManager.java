package androidx.base;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of one account's data (e.g. folder listings), by key. Each account has its own
 * entries; setUserId chooses the account (null while a sign-in is in progress, so nothing of the
 * previous account is used), reload follows {@link DiskManager}'s current account again.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Map<String, Object>> caches = new HashMap<>();
    private String userId;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void reload() {
        userId = DiskManager.getUserId();
    }

    /**
     * Drops the current account's entries.
     */
    public synchronized void clear() {
        caches.remove(String.valueOf(userId));
    }

    public synchronized Object get(String key) {
        Map<String, Object> cache = caches.get(String.valueOf(userId));
        return cache == null ? null : cache.get(key);
    }

    public synchronized void put(String key, Object value) {
        Map<String, Object> cache = caches.get(String.valueOf(userId));
        if (cache == null) {
            cache = new HashMap<>();
            caches.put(String.valueOf(userId), cache);
        }
        cache.put(key, value);
    }
}
