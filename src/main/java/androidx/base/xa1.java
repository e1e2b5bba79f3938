/*
 * Static pass-throughs to SubtitlePlayer: each forwards its arguments and, where the callee
 * returns something, returns that result. None of them adds state or checks of its own.
 */
package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Short names of {@link SubtitlePlayer}.
 */
public class xa1 {

    public static void o(ArrayList<String> options) {
        SubtitlePlayer.addPlayerOptions(options);
    }

    /**
     * Calls findSaved, while j calls matchByName; both take the same video and list.
     */
    public static SubTitleItem k(VideoItem video, List<SubTitleItem> subtitles) {
        return SubtitlePlayer.findSaved(video, subtitles);
    }

    public static SubTitleItem j(VideoItem video, List<SubTitleItem> subtitles) {
        return SubtitlePlayer.matchByName(video, subtitles);
    }

    public static SubTitleItem n(List<LiveTranscodingSubtitleTaskListBean> tasks) {
        return SubtitlePlayer.fromTranscoded(tasks);
    }

    /**
     * Passes the libVLC MediaPlayer and the item on unchanged; SubtitlePlayer decides what is
     * applied.
     */
    public static void p(MediaPlayer mediaPlayer, SubTitleItem subtitle) {
        SubtitlePlayer.applySubtitle(mediaPlayer, subtitle);
    }
}
