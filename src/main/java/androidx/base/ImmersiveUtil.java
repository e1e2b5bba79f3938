package androidx.base;

import com.welsatra.cloudisk.tv.base.BaseActivity;

/**
 * Full screen for the players: system bars hidden, swiping brings them back only for a moment
 * ({@link BaseActivity#hideSystemUi()}).
 */
public class ImmersiveUtil {

    public static void apply(BaseActivity activity) {
        activity.hideSystemUi();
    }
}
