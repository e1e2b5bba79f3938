package androidx.base;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The media cache of the ExoPlayer player (500 MB in the cache folder, least recently used parts
 * go first). Only one may be open per folder, so the player releases it when it closes.
 */
public class PlayerCache {
    private static final long MAX_BYTES = 500L * 1024 * 1024;
    private static SimpleCache cache;

    public static synchronized SimpleCache get(Context context) {
        if (cache == null) {
            File dir = new File(context.getCacheDir(), "media");
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_BYTES),
                    new StandaloneDatabaseProvider(context));
        }
        return cache;
    }

    public static synchronized void release() {
        if (cache != null) {
            cache.release();
            cache = null;
        }
    }
}
