/*
 * Control-pad page that lists four display modes, marks the one DeviceUtil.i() reports, and
 * applies the chosen mode to the PlayerView and the player. A selection sets the resize mode, the
 * scaling mode and, for fixed ratios, the content frame's aspect ratio. It then calls co0.L, saves
 * the mode with DeviceUtil.B and reports the change through onSettingChanged. The player passed in
 * must be an ExoPlayer, and the PlayerView must contain exo_content_frame.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import androidx.base.co0;
import androidx.base.AspectRatioUtil;
import androidx.base.DeviceUtil;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * 显示控制面板
 */
public class FragmentVideoDisplay extends BaseCtrlPadFragment {

    public Player player;
    public PlayerView playerView;

    public FragmentVideoDisplay(Player player, PlayerView playerView) {
        this.player = player;
        this.playerView = playerView;
    }

    /**
     * Leaves player and playerView null, while onItemSelected needs both.
     */
    public FragmentVideoDisplay() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_display;
    }

    @Override
    public void initData() {
        super.initData();
        buildOptions();
    }

    public final void buildOptions() {
        // 清空原列表
        initSettingList();
        // Mode numbers do not follow list order: 16:9 is 1 and 4:3 is 2. They are stored by DeviceUtil.B
        // and compared with DeviceUtil.i().
        Option[] options = new Option[]{
                new Option("原始", 0),
                new Option("4:3", 2),
                new Option("16:9", 1),
                new Option("放大", 4)
        };
        for (Option option : options) {
            // Exactly one item is marked when the stored mode is 0, 1, 2 or 4; any other value
            // marks none.
            boolean seleted = DeviceUtil.i() == option.getMode();
            addSettingItem(option.getLabel(), seleted, option);
        }

    }

    @Override
    public void onItemSelected(Object o) {
        Option option = (Option) o;
        int mode = option.getMode();
        // The cast throws ClassCastException if the player is not an ExoPlayer.
        ExoPlayer exoPlayer = (ExoPlayer) this.player;

        AspectRatioFrameLayout contentFrame =
                (AspectRatioFrameLayout) this.playerView.findViewById(R.id.exo_content_frame);


        // Mode 4 zooms and crops without setting a ratio, so the frame keeps whatever ratio was
        // set last.
        switch (mode) {
            case 4:
                this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                break;
            case 1:
                this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // The f suffix makes these float divisions: 16 / 9f is about 1.778 and 4 / 3f
                // about 1.333, whereas 16 / 9 in integers would be 1.
                contentFrame.setAspectRatio(16 / 9f);
                break;
            case 2:
                this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                contentFrame.setAspectRatio(4 / 3f);
                break;
            case 0:
                // 自适应
                this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

                // Uses the stream's own width-to-height ratio. With no video size, the frame ratio
                // is left unchanged.
                if (player != null && player.getVideoSize() != null) {
                    float ratio = AspectRatioUtil.divide(player.getVideoSize().width, player.getVideoSize().height, 6);
                    contentFrame.setAspectRatio(ratio);
                }
                break;
            default:
                break;
        }


        co0.L(playerView, mode);

        DeviceUtil.B(mode);
        onSettingChanged();
    }

    public class Option {
        public String label;
        public int mode;

        public String getLabel() {
            return label;
        }

        public int getMode() {
            return mode;
        }

        public Option(String label, int mode) {
            this.label = label;
            this.mode = mode;
        }

        /**
         * Two options are equal when both mode and label match; hashCode combines the same two
         * fields.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Option option = (Option) obj;

            if (mode != option.mode) return false;
            return label != null ? label.equals(option.label) : option.label == null;
        }

        @Override
        public int hashCode() {
            int result = label != null ? label.hashCode() : 0;
            result = 31 * result + mode;
            return result;
        }
    }
}
