package androidx.base;

import android.app.Activity;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;

/**
 * The player a video goes to when the built-in one cannot decode it: the third-party player of the
 * settings ({@link ExternalPlayer}).
 */
public class PlayerSwitcher {

    public static void switchToFallbackPlayer(Activity activity, VideoItem item, ArrayList<SubTitleItem> subtitles) {
        ExternalPlayer.play(activity, item, subtitles);
    }
}
