package androidx.base;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Clears the app's cache folders (internal and external).
 */
public class CacheUtil {

    /**
     * Deletes everything in the cache folders except the top-level folders named in ignoreDirs.
     */
    public static void clear(Context context, List<String> ignoreDirs) {
        clearDir(context.getCacheDir(), ignoreDirs);
        clearDir(context.getExternalCacheDir(), ignoreDirs);
    }

    private static void clearDir(File dir, List<String> ignoreDirs) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory() && ignoreDirs != null && ignoreDirs.contains(file.getName())) {
                continue;
            }
            delete(file);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
