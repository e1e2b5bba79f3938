/*
 * A dialog whose two option rows write the subtitle size level and margin straight into
 * SubtitlePlayer as the user clicks. The values present at construction are kept. On dismissal,
 * applyIfChanged compares them with the current values and pushes the new style to whichever
 * player the dialog was built for. Nothing happens if neither value changed.
 */
package androidx.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsatra.cloudisk.tv.common.R;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * The subtitle style of the libVLC player: text size and distance from the bottom of the picture
 * ({@link SubtitlePlayer} keeps them). libVLC takes them when it starts, so on closing after a
 * change the player is rebuilt at the current position (event 15). The ExoPlayer player's view takes
 * the same style at once ({@link SubtitleManager#applyStyle}).
 */
public class SubtitleSettingDialog extends Dialog {
    /**
     * Pixels moved per click, so the margin row's tags are +20, -20 and 0.
     */
    private static final int MARGIN_STEP = 20;
    private final MediaPlayer mediaPlayer;
    private final PlayerView playerView;
    /**
     * Snapshot taken before any click, so dismissal can tell whether the user changed anything.
     */
    private final int startSize;
    private final int startMargin;

    public SubtitleSettingDialog(MediaPlayer mediaPlayer, VLCVideoLayout videoLayout) {
        this(videoLayout.getContext(), mediaPlayer, null);
    }

    public SubtitleSettingDialog(PlayerView playerView, Player player) {
        this(playerView.getContext(), null, playerView);
    }

    /**
     * Each public constructor passes exactly one of mediaPlayer and playerView as non-null, and
     * applyIfChanged picks its path by which one is set.
     */
    private SubtitleSettingDialog(Context context, MediaPlayer mediaPlayer, PlayerView playerView) {
        super(context, R.style.UiDialog);
        this.mediaPlayer = mediaPlayer;
        this.playerView = playerView;
        this.startSize = SubtitlePlayer.getSizeLevel();
        this.startMargin = SubtitlePlayer.getMargin();
        setContentView(R.layout.dialog_subtitle_setting);

        OptionList sizeList = new OptionList((ViewGroup) findViewById(R.id.layoutSubtitleSize));
        // Each size option's tag is its index 0 to 4, stored directly as the size level.
        sizeList.setOnClickListener(view -> SubtitlePlayer.setSizeLevel((int) view.getTag()));
        String[] sizes = {"小", "较小", "标准", "较大", "大"};
        for (int i = 0; i < sizes.length; i++) {
            sizeList.add(sizes[i], i);
        }
        // Highlights the option whose index equals the level read at construction.
        sizeList.select(startSize);

        final TextView marginText = findViewById(R.id.tvSubtitleMargin);
        showMargin(marginText);
        OptionList marginList = new OptionList((ViewGroup) findViewById(R.id.layoutSubtitleMargin));
        marginList.setOnClickListener(view -> {
            int step = (int) view.getTag();
            // Tag 0 resets the margin to 0, and any other tag is added to the margin. For example,
            // a margin of 40 becomes 60 after an up click and 20 after a down click.
            SubtitlePlayer.setMargin(step == 0 ? 0 : SubtitlePlayer.getMargin() + step);
            showMargin(marginText);
        });
        marginList.add("上移", MARGIN_STEP);
        marginList.add("下移", -MARGIN_STEP);
        marginList.add("还原", 0);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                applyIfChanged();
            }
        });
    }

    private void showMargin(TextView marginText) {
        marginText.setText("字幕距底部 " + SubtitlePlayer.getMargin() + " 像素");
    }

    private void applyIfChanged() {
        // The snapshot is compared with current values only, so changing a value and then
        // restoring it counts as no change.
        if (startSize == SubtitlePlayer.getSizeLevel() && startMargin == SubtitlePlayer.getMargin()) {
            return;
        }
        // ExoPlayer restyles in place. libVLC is restarted only while it has media loaded; without
        // media nothing is done now.
        if (playerView != null) {
            SubtitleManager.applyStyle(playerView);
        } else if (mediaPlayer != null && mediaPlayer.hasMedia()) {
            ToastUtil.show("字幕样式已修改，重新加载播放器");
            AppEventBus.post(15);
        }
    }
}
