/*
 * A control-pad page that lists four video scale choices and applies the chosen one to the shared
 * MediaPlayer. initData builds the list and marks the option whose scale type equals the one
 * stored in MediaUtils. Choosing an option sets the player's scale, stores it in MediaUtils and
 * reports the change through onSettingChanged, so the stored value is the one marked the next time
 * the list is built.
 */
package com.welsatra.cloudisk.tv.enhance.ui.fragment;

import androidx.base.MediaUtils;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.Arrays;
import java.util.Objects;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class FragmentVideoDisplay extends BaseCtrlPadFragment {
    public MediaPlayer mediaPlayer;
    public VLCVideoLayout videoLayout;


    /**
     * Leaves both fields null; only the two-argument form supplies the player that onItemSelected
     * uses.
     */
    public FragmentVideoDisplay() {
    }

    public FragmentVideoDisplay(MediaPlayer mediaPlayer, VLCVideoLayout videoLayout) {
        this.mediaPlayer = mediaPlayer;
        this.videoLayout = videoLayout;
    }

    /**
     * 缩放选项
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

        /**
         * Value equality over both fields; for example, two "4:3" options that both hold
         * SURFACE_4_3 are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ScaleOption that = (ScaleOption) o;
            return Objects.equals(label, that.label) && scaleType == that.scaleType;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so options that are equal also have
            // equal hashes.
            return Arrays.hashCode(new Object[]{label, scaleType});
        }
    }


    /**
     * 构建不同的缩放方式
     */
    public final void populateScaleOptions() {
        initSettingList();
        // Array order is the display order. Each option has a distinct scale type, so at most one
        // is marked selected. If MediaUtils.getScaleType() matches none, nothing is marked.
        ScaleOption[] scaleOptions = {
                new ScaleOption("原始", MediaPlayer.ScaleType.SURFACE_BEST_FIT),
                new ScaleOption("4:3", MediaPlayer.ScaleType.SURFACE_4_3),
                new ScaleOption("16:9", MediaPlayer.ScaleType.SURFACE_16_9),
                new ScaleOption("放大", MediaPlayer.ScaleType.SURFACE_FIT_SCREEN),
        };
        //当前选项列表
        for (int i = 0; i < scaleOptions.length; i++) {
            ScaleOption option = scaleOptions[i];
            // Comparing with == is sufficient because enum constants are singletons.
            boolean selected = MediaUtils.getScaleType() == option.getScaleType();
            addSettingItem(option.getLabel(), selected, option);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_display;
    }

    @Override
    public void initData() {
        super.initData();
        populateScaleOptions();
    }

    @Override
    public void onItemSelected(Object item) {
        // The cast requires the item to be a ScaleOption, as populateScaleOptions supplies.
        MediaPlayer.ScaleType scaleType = ((ScaleOption) item).getScaleType();
        // The scale is applied to the player before MediaUtils.setScaleType and onSettingChanged are called.
        mediaPlayer.setVideoScale(scaleType);
        MediaUtils.setScaleType(scaleType);
        onSettingChanged();
    }

}
