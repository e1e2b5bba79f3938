/*
 * Offers four picture-scale choices for the video player and applies the one chosen. initData
 * fills the list through addScaleOptions and preselects the option whose mode equals
 * DeviceUtil.getScaleMode(). On a click, onItemSelected sets the PlayerView resize mode, the
 * ExoPlayer scaling mode and, for three of the modes, the content frame's aspect ratio. It then
 * passes the mode to NumberText.applyScaleMode, stores it with DeviceUtil.setScaleMode and posts
 * the settings-changed event. The player and view come from the two-argument constructor; the
 * no-argument one leaves them null.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.AspectRatioUtil;
import androidx.base.DeviceUtil;
import androidx.base.NumberText;

import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class FragmentVideoDisplay extends BaseCtrlPadFragment {

    public Player player;
    public PlayerView playerView;

    public FragmentVideoDisplay() {
    }

    public FragmentVideoDisplay(Player player, PlayerView playerView) {
        this.player = player;
        this.playerView = playerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_display;
    }

    @Override
    public void initData() {
        super.initData();
        addScaleOptions();
    }

    public final void addScaleOptions() {
        initSettingList();
        // Options are tied to behaviour by mode number, not by position: the list order is modes
        // 0, 2, 1, 4, and the switch in onItemSelected uses the same numbers.
        ScaleOption[] scaleOptions = new ScaleOption[] {
                new ScaleOption("原始", 0),
                new ScaleOption("4:3", 2),
                new ScaleOption("16:9", 1),
                new ScaleOption("放大", 4),
        };
        int len =scaleOptions.length;
        for (int i = 0; i < len; i++) {
            ScaleOption option = scaleOptions[i];
            // If the stored mode matches none of the four, no item starts out selected.
            boolean selected =DeviceUtil.getScaleMode() == option.getMode();
            addSettingItem(option.getLabel(), selected, option);
        }
    }

    @Override
    public void onItemSelected(Object value) {
        // The value is the ScaleOption that addScaleOptions gave to addSettingItem.
        int scaleMode = ((ScaleOption) value).getMode();
        // The cast requires the supplied Player to be an ExoPlayer.
        ExoPlayer exoPlayer = (ExoPlayer) player;
        AspectRatioFrameLayout videoFrame = playerView.findViewById(R.id.exo_content_frame);
        switch (scaleMode) {
            // Mode 0 sizes the frame from AspectRatioUtil.divide on the current video width and
            // height, so the frame follows the source shape; with no video size, the ratio is left
            // unchanged.
            case 0:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_DEFAULT);
                if(player != null && player.getVideoSize() != null) {
                    float ratio = AspectRatioUtil.divide(player.getVideoSize().width, player.getVideoSize().height, 6);
                    videoFrame.setAspectRatio(ratio);
                }
                break;
            case 2:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_DEFAULT);
                videoFrame.setAspectRatio((float) 4 / 3);
                break;
            case 1:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_DEFAULT);
                videoFrame.setAspectRatio((float) 16 / 9);
                break;
            // Zoom fills the view and crops the picture, and leaves the frame's aspect ratio as
            // the earlier mode set it.
            case 4:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                break;
        }
        // Runs for every mode, including a value that matches no case above.
        NumberText.applyScaleMode(playerView, scaleMode);
        // save selection
        DeviceUtil.setScaleMode(scaleMode);

        onSettingChanged();
    }


    /**
     * Label and mode of one scale choice; equals and hashCode compare both fields.
     */
    public class ScaleOption {
        public String label;
        public int mode;

        public ScaleOption(String label, int mode) {
            this.label = label;
            this.mode = mode;
        }

        public String getLabel() {
            return label;
        }

        public int getMode() {
            return mode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ScaleOption that = (ScaleOption) o;

            if (mode != that.mode) return false;
            return label != null ? label.equals(that.label) : that.label == null;
        }

        @Override
        public int hashCode() {
            int result = label != null ? label.hashCode() : 0;
            result = 31 * result + mode;
            return result;
        }
    }
}
