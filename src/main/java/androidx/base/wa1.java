package androidx.base;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Short names of {@link SubtitleUtil}: l finds a Quark video's subtitle files, A styles a player's
 * subtitles.
 */
public class wa1 extends SubtitleUtil {

    public static ArrayList<SubTitleItem> l(List<? extends FileListResponse.Data.FileItem> items, String videoName) {
        return findSubtitles(items, videoName);
    }

    public static void A(PlayerView playerView) {
        applyStyle(playerView);
    }
}
