package androidx.base;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.common.collect.ImmutableList;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;

import java.io.File;
import java.util.Locale;

/**
 * Subtitles of the ExoPlayer player: the subtitle is fetched into the cache folder as the libVLC
 * player's are ({@link SubtitlePlayer#load}) and set as the playing item's side-loaded subtitle,
 * the position kept; null switches subtitles off. The style of the subtitle settings (text size step,
 * distance from the bottom) is applied to the player's view.
 */
public class SubtitleManager {

    public static void apply(final Player player, SubTitleItem item) {
        if (player == null) {
            return;
        }
        if (item == null) {
            NumberText.disableSubtitles(null, player);
            return;
        }
        SubtitlePlayer.load(item, new SubtitlePlayer.Target() {
            @Override
            public void onFile(File file) {
                MediaItem current = player.getCurrentMediaItem();
                if (current == null) {
                    return;
                }
                MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(file))
                        .setMimeType(mimeType(file.getName()))
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build();
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .clearOverridesOfType(C.TRACK_TYPE_TEXT).build());
                player.setMediaItem(current.buildUpon().setSubtitleConfigurations(ImmutableList.of(subtitle)).build(),
                        player.getCurrentPosition());
                player.prepare();
            }
        });
    }

    /** Text size as a fraction of the view's height, per size step 0 (smallest) to 4. */
    private static final float[] TEXT_SIZES = {0.04f, 0.047f, SubtitleView.DEFAULT_TEXT_SIZE_FRACTION, 0.065f, 0.08f};

    public static void applyStyle(PlayerView playerView) {
        SubtitleView view = playerView.getSubtitleView();
        if (view == null) {
            return;
        }
        view.setFractionalTextSize(TEXT_SIZES[SubtitlePlayer.getSizeLevel()]);
        int height = playerView.getHeight() > 0 ? playerView.getHeight() : 1080;
        view.setBottomPaddingFraction(SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION + (float) SubtitlePlayer.getMargin() / height);
    }

    /** ExoPlayer's MIME type of a subtitle file by its extension (srt, ass/ssa, vtt). */
    static String mimeType(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".ass") || name.endsWith(".ssa")) {
            return MimeTypes.TEXT_SSA;
        }
        if (name.endsWith(".vtt")) {
            return MimeTypes.TEXT_VTT;
        }
        return MimeTypes.APPLICATION_SUBRIP;
    }
}
