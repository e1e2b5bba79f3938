/*
 * Offers four video scaling modes for the VLC player as a settings list. The entry matching the
 * saved ScalePrefs mode is marked selected. Choosing an entry applies the mode to the player,
 * saves it, and notifies the base fragment through onSettingChanged.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import androidx.base.ScalePrefs;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.Arrays;
import java.util.Objects;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * 显示
 */
public class FragmentVideoDisplay extends BaseCtrlPadFragment {

    public VLCVideoLayout videoLayout = null;
    public MediaPlayer mediaPlayer = null;

    public FragmentVideoDisplay() {
    }

    public FragmentVideoDisplay(MediaPlayer mediaPlayer, VLCVideoLayout videoLayout) {
        this.mediaPlayer = mediaPlayer;
        this.videoLayout = videoLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_display;
    }

    @Override
    public void initData() {
        super.initData();
        initScaleOptions();
    }

    /**
     * Pairs a display label with a VLC scale type. Equality needs both the label and the type to
     * match, and hashCode combines the same two fields.
     */
    public class ScaleOption {

        public String label;
        public MediaPlayer.ScaleType scaleType;

        public ScaleOption(String label, MediaPlayer.ScaleType scaleType) {
            this.label = label;
            this.scaleType = scaleType;
        }

        public String getLabel() {
            return label;
        }

        public MediaPlayer.ScaleType getScaleType() {
            return scaleType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ScaleOption that = (ScaleOption) o;
            return Objects.equals(label, that.label) && scaleType == that.scaleType;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{label, scaleType});
        }
    }

    public final void initScaleOptions() {
        initSettingList();
        // The list order is the order shown on screen. No entry is marked when the saved type
        // matches none of the four.
        ScaleOption[] scaleOptions = new ScaleOption[]{
                new ScaleOption("原始", MediaPlayer.ScaleType.SURFACE_BEST_FIT)
                , new ScaleOption("4:3", MediaPlayer.ScaleType.SURFACE_4_3)
                , new ScaleOption("16:9", MediaPlayer.ScaleType.SURFACE_16_9)
                , new ScaleOption("放大", MediaPlayer.ScaleType.SURFACE_FIT_SCREEN)
        };
        for (ScaleOption scaleOption : scaleOptions) {
            boolean selected = ScalePrefs.getScaleType() == scaleOption.getScaleType();
            addSettingItem(scaleOption.getLabel(), selected, scaleOption);
        }
    }

    @Override
    public void onItemSelected(Object selected) {
        // The selected object is the ScaleOption passed to addSettingItem, so the cast holds for
        // items this fragment added.
        MediaPlayer.ScaleType scaleType = ((ScaleOption) selected).getScaleType();
        mediaPlayer.setVideoScale(scaleType);
        // 保存视频缩放模式
        ScalePrefs.setScaleType(scaleType);
        onSettingChanged();
    }
}
