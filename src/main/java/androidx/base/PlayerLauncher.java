package androidx.base;

import android.app.Activity;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;

/**
 * Plays a watch-history entry (another name of {@link NumberText#playHistory}).
 */
public class PlayerLauncher {
    public static void openPlayer(Activity activity, VideoHistory history) {
        NumberText.playHistory(activity, history);
    }
}
