package androidx.base;

/**
 * {@link PlaySettingUtil} under the name the Aliyun history uses.
 */
public class TvPlaySettings {

    public static void clear() {
        PlaySettingUtil.clearFollowSettings();
    }
}
