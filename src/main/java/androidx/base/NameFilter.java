package androidx.base;

import android.text.TextUtils;

import java.util.List;

/**
 * Hides share entries whose names contain a word the app's server blocks
 * ({@link AppConfig#getBlockWords()}).
 */
public class NameFilter {

    public static boolean isBlocked(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        List<String> words = DeviceUtil.getConfig().getBlockWords();
        if (words == null) {
            return false;
        }
        for (String word : words) {
            if (!TextUtils.isEmpty(word) && name.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
