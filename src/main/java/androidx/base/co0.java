package androidx.base;

import android.app.Activity;
import android.os.Bundle;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Player launching (short name of {@link NumberText}), and the aspect-ratio label of a video.
 */
public class co0 {

    /**
     * A video's aspect-ratio label and the colour resource it is drawn in.
     */
    public static class i {
        private final int color;
        private final String label;

        public i(int color, String label) {
            this.color = color;
            this.label = label;
        }

        /** The colour resource. */
        public int a() {
            return color;
        }

        /** The label, e.g. "16:9". */
        public String b() {
            return label;
        }
    }

    /**
     * Plays one Aliyun video file.
     */
    public static void G(Activity activity, CloudDiskItems.Items file) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoItem", NumberText.toVideoItem(file));
        NumberText.startPlayer(activity, bundle);
    }

    public static VideoItem h(cq0.a.a_2 file) {
        return NumberText.toVideoItem(file);
    }

    public static void E(Activity activity, Bundle bundle) {
        NumberText.startPlayer(activity, bundle);
    }

    public static void I(Activity activity, VideoHistory history) {
        NumberText.playHistory(activity, history);
    }

    /**
     * The aspect ratio of width x height: the nearest common ratio when it is close (within 3%),
     * else the reduced fraction. 16:9 is green, 4:3 orange, wide screens gold, the rest white.
     */
    public static i v(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new i(R.color.white, "");
        }
        double ratio = (double) width / height;
        String[] labels = {"21:9", "16:9", "16:10", "4:3", "1:1", "9:16"};
        double[] values = {21.0 / 9, 16.0 / 9, 16.0 / 10, 4.0 / 3, 1.0, 9.0 / 16};
        int[] colors = {R.color.gold, R.color.springgreen, R.color.springgreen, R.color.orange,
                R.color.white, R.color.white};
        for (int k = 0; k < labels.length; k++) {
            if (Math.abs(ratio - values[k]) / values[k] < 0.03) {
                return new i(colors[k], labels[k]);
            }
        }
        int gcd = gcd(width, height);
        return new i(ratio > 2.0 ? R.color.gold : R.color.white, (width / gcd) + ":" + (height / gcd));
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    /** The player's playlist (added by the player helper; see {@link NumberText#buildPlaylist}). */
    public static ArrayList<VideoItem> c(List<?> items, VideoItem current) {
        return NumberText.buildPlaylist(items, current);
    }

    /** Whether the ExoPlayer can tell position and duration ({@link NumberText#isAvailable}). */
    public static boolean y(com.google.android.exoplayer2.Player player) {
        return NumberText.isAvailable(player);
    }

    /** A quality's name (added by the player helper; see {@link NumberText#getQualityLabel}). */
    public static String q(VideoItem video, LiveTranscodingTaskListBean task) {
        return NumberText.getQualityLabel(video, task);
    }
}
