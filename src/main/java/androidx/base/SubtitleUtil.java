package androidx.base;

import android.graphics.Color;
import android.graphics.Typeface;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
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
        ArrayList<SubTitleItem> matched = new ArrayList<>();
        ArrayList<SubTitleItem> others = new ArrayList<>();
        if (items == null) {
            return matched;
        }
        String base = baseName(videoName);
        for (FileListResponse.Data.FileItem item : items) {
            if (item.isDirectory()) {
                continue;
            }
            String name = item.getFileName();
            String ext = FileNameUtil.getExtension(name).toLowerCase(Locale.ROOT);
            if (!isSubtitle(ext)) {
                continue;
            }
            SubTitleItem subtitle = new SubTitleItem(2, item.getFid(), null);
            subtitle.setLabel(name);
            subtitle.setFormat(ext);
            subtitle.setSource("quark");
            if (!base.isEmpty() && name.startsWith(base)) {
                matched.add(subtitle);
            } else {
                others.add(subtitle);
            }
        }
        matched.addAll(others);
        return matched;
    }

    /**
     * The same for an Aliyun listing: path = file id, url = the listing's download link, source
     * "aliyun".
     */
    public static ArrayList<SubTitleItem> findSubtitles(List<CloudDiskItems.Items> items, CloudDiskItems.Items video) {
        ArrayList<SubTitleItem> matched = new ArrayList<>();
        ArrayList<SubTitleItem> others = new ArrayList<>();
        if (items == null) {
            return matched;
        }
        String base = baseName(video == null ? null : video.getName());
        for (CloudDiskItems.Items item : items) {
            if (!"file".equals(item.getType())) {
                continue;
            }
            String name = item.getName();
            String ext = FileNameUtil.getExtension(name).toLowerCase(Locale.ROOT);
            if (!isSubtitle(ext)) {
                continue;
            }
            SubTitleItem subtitle = new SubTitleItem(2, item.getFile_id(), null);
            subtitle.setLabel(name);
            subtitle.setFormat(ext);
            subtitle.setUrl(item.getUrl());
            subtitle.setSource("aliyun");
            if (!base.isEmpty() && name.startsWith(base)) {
                matched.add(subtitle);
            } else {
                others.add(subtitle);
            }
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
}
