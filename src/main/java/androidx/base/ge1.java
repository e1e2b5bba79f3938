package androidx.base;

import android.app.Activity;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;

/**
 * Another app's player (short name of {@link ExternalPlayer}).
 */
public class ge1 {
    public static void d(Activity activity, VideoItem item, ArrayList<SubTitleItem> subtitles) {
        ExternalPlayer.play(activity, item, subtitles);
    }
}
