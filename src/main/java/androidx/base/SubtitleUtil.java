package androidx.base;

import android.graphics.Color;
import android.graphics.Typeface;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the subtitle files beside a video in a folder listing (Quark or Aliyun).
 */
public class SubtitleUtil {
    /** The subtitle formats the players load. */
    private static final String[] FORMATS = {"srt", "ass", "ssa", "vtt"};

    /**
     * One {@link SubTitleItem} per subtitle file of the listing (type 2, a file on the disk):
     * label = file name, path = the Quark fid, format = extension, source "quark". Files whose
     * name starts with the video's name (without extension) come first.
     */
    public static ArrayList<SubTitleItem> findSubtitles(List<? extends FileListResponse.Data.FileItem> items, String videoName) {
        ArrayList<SubTitleItem> found = new ArrayList<>();
        if (items != null) {
            for (FileListResponse.Data.FileItem item : items) {
                if (!item.isDirectory()) {
                    addSubtitle(found, item.getFileName(), item.getFid(), null, "quark");
                }
            }
        }
        return matchingFirst(found, videoName);
    }

    /**
     * The same for an Aliyun listing: path = file id, url = the listing's download link, source
     * "aliyun".
     */
    public static ArrayList<SubTitleItem> findSubtitles(List<CloudDiskItems.Items> items, CloudDiskItems.Items video) {
        ArrayList<SubTitleItem> found = new ArrayList<>();
        if (items != null) {
            for (CloudDiskItems.Items item : items) {
                if ("file".equals(item.getType())) {
                    addSubtitle(found, item.getName(), item.getFile_id(), item.getUrl(), "aliyun");
                }
            }
        }
        return matchingFirst(found, video == null ? null : video.getName());
    }

    /** Adds the file as a subtitle (type 2, a file on the disk) when its extension is one. */
    private static void addSubtitle(List<SubTitleItem> found, String name, String id, String url, String source) {
        String ext = FileNameUtil.getExtension(name).toLowerCase(Locale.ROOT);
        if (!isSubtitle(ext)) {
            return;
        }
        SubTitleItem subtitle = new SubTitleItem(2, id, null);
        subtitle.setLabel(name);
        subtitle.setFormat(ext);
        subtitle.setUrl(url);
        subtitle.setSource(source);
        found.add(subtitle);
    }

    /** The subtitles whose name starts with the video's (without extension) first, else in order. */
    private static ArrayList<SubTitleItem> matchingFirst(List<SubTitleItem> found, String videoName) {
        String base = baseName(videoName);
        ArrayList<SubTitleItem> matched = new ArrayList<>();
        ArrayList<SubTitleItem> others = new ArrayList<>();
        for (SubTitleItem subtitle : found) {
            (!base.isEmpty() && subtitle.getLabel().startsWith(base) ? matched : others).add(subtitle);
        }
        matched.addAll(others);
        return matched;
    }

    public static ArrayList<SubTitleItem> load(List<? extends FileListResponse.Data.FileItem> items, String videoName) {
        return findSubtitles(items, videoName);
    }

    private static boolean isSubtitle(String ext) {
        for (String format : FORMATS) {
            if (format.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private static String baseName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Styles the player's subtitles: white text with a black outline on no background. With
     * "force adjust" on ({@link SettingsPrefs#isForceSetSubtitle()}) the subtitle's own styles and
     * sizes are ignored.
     */
    public static void applyStyle(PlayerView playerView) {
        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView == null) {
            return;
        }
        subtitleView.setStyle(new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, Typeface.DEFAULT));
        boolean force = SettingsPrefs.isForceSetSubtitle();
        subtitleView.setApplyEmbeddedStyles(!force);
        subtitleView.setApplyEmbeddedFontSizes(!force);
    }

    // ----- the ExoPlayer player's names -----

    public static void initSubtitleView(PlayerView playerView) {
        applyStyle(playerView);
    }

    /** Colours and edge ({@link #applyStyle}) with the size and margin of the subtitle settings. */
    public static void applySubtitleStyle(PlayerView playerView) {
        applyStyle(playerView);
        SubtitleManager.applyStyle(playerView);
    }

    public static void loadSubtitle(Player player, SubTitleItem item) {
        SubtitleManager.apply(player, item);
    }

    /** The subtitle chosen for this video before, else the one of the given named like it. */
    public static SubTitleItem findSubtitle(VideoItem video, ArrayList<SubTitleItem> subtitles) {
        SubTitleItem saved = SubtitlePlayer.findSaved(video, subtitles);
        return saved != null ? saved : matchSubtitle(video, subtitles);
    }

    public static SubTitleItem matchSubtitle(VideoItem video, ArrayList<SubTitleItem> subtitles) {
        return SubtitlePlayer.matchByName(video, subtitles);
    }

    public static SubTitleItem pickSubtitle(List<LiveTranscodingSubtitleTaskListBean> tasks) {
        return SubtitlePlayer.fromTranscoded(tasks);
    }

    /** The subtitle files of an Aliyun folder listing, those named like the video first. */
    public static ArrayList<SubTitleItem> toSubtitleItems(List<CloudDiskItems.Items> items, VideoItem video) {
        CloudDiskItems.Items named = new CloudDiskItems.Items();
        named.setName(video.getName());
        return findSubtitles(items, named);
    }
}
