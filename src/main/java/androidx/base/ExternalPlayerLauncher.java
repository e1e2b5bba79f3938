package androidx.base;

import android.app.Activity;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;

/**
 * Hands the video to the third-party player chosen in the settings ({@link ExternalPlayer}).
 */
public class ExternalPlayerLauncher {

    public static void launch(Activity activity, VideoItem item, ArrayList<SubTitleItem> subtitles) {
        ExternalPlayer.play(activity, item, subtitles);
    }
}
