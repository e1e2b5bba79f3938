/*
 * Builds the playback settings panel for a libVLC player: speed, what happens when playback ends,
 * audio and subtitle delay, and whether a progress indicator is shown. initData calls
 * initControls, and each setup method finds its own views in the inflated layout. Each handler
 * changes the player or a saved preference and then reports through onSettingChanged. The
 * MediaPlayer comes from the two-argument constructor and must be set before initData, because
 * both delay sections read it as soon as they are built.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.AspectRatioUtil;
import androidx.base.AppEventBus;
import androidx.base.ButtonGroup;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.text.DecimalFormat;

import org.videolan.libvlc.MediaPlayer;

public class FragmentVideoSpeed extends BaseCtrlPadFragment {

    /**
     * The "0.##" pattern keeps at most two decimals, so a rate of 1f prints as "1" and 0.75f as
     * "0.75" in the toast.
     */
    public DecimalFormat rateFormat = new DecimalFormat("0.##");

    public MediaPlayer mediaPlayer;
    public VideoItem videoItem;
    public Button progressIndicateButton;

    public FragmentVideoSpeed() {}

    public FragmentVideoSpeed(MediaPlayer mediaPlayer, VideoItem videoItem) {
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
    }

    /**
     * Each button's tag is the Float rate it stands for, and the click handler casts getTag back
     * to Float. A click applies the rate to the player at once and also saves it as the stored
     * speed.
     */
    public final void setupSpeedRate() {
        ButtonGroup speedLayout = new ButtonGroup((ViewGroup) findView(R.id.layoutSpeedRate));
        speedLayout.setOnClickListener(v -> {
            float rate = ((Float) v.getTag()).floatValue();
            mediaPlayer.setRate(rate);
            ToastUtil.show(String.format("播放速度已设置为%s 倍", rateFormat.format(rate)));
            SettingsPrefs.setPlaySpeed(rate);
            onSettingChanged();
        });
        float[] rates = new float[]{0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f, 2.5f, 3f};
        DecimalFormat rateFormat = new DecimalFormat("0.##");
        for (int i = 0; i < rates.length; i++) {
            float rate = rates[i];
            speedLayout.addButton(String.format("%s", rateFormat.format(rate)), rate);
        }

        // Selects the button whose tag matches the saved speed, the same Float value a click
        // stores.
        float currentRate = SettingsPrefs.getPlaySpeed();
        speedLayout.setSelectedTag(currentRate);
    }

    /**
     * Tags are the stored play-mode codes: -1 exits when playback ends, 0 loops the list and 1
     * repeats one item. The toast reuses the clicked button's label.
     */
    public final void setupPlayMode() {
        ButtonGroup layout = new ButtonGroup((ViewGroup) findView(R.id.layoutPlayMode));
        layout.setOnClickListener(v -> {
                    int tag = (int) v.getTag();
                    SettingsPrefs.setPlayMode(tag);
                    onSettingChanged();
                    ToastUtil.show(String.format("播放模式切换为 %s", ((Button) v).getText()));
                }
        );
        layout.addButton("播放完退出", -1);
        layout.addButton("列表循环", 0);
        layout.addButton("单循环", 1);
        int playMode = SettingsPrefs.getPlayMode();
        layout.setSelectedTag(playMode);
    }

    public final void setupAudioSync() {
        TextView tvAudioSync = (TextView) findView(R.id.tvAudioSync);
        // The current delay is read first, so the label is correct before any click.
        updateDelayText("音频", tvAudioSync, mediaPlayer.getAudioDelay());
        ButtonGroup layout = new ButtonGroup((ViewGroup) findView(R.id.layoutAudioSync));
        layout.setOnClickListener(v -> {
            // Without audio tracks a click only shows a toast and leaves the delay alone.
            if (mediaPlayer.getAudioTracksCount() <= 0) {
                ToastUtil.show("没有音频可以调整");
                return;
            }
            long delta = (long) v.getTag();
            // A tag of 0 is the reset button and sets the delay to exactly zero; any other tag is
            // added to the current delay. For example, two presses of the +500000 button give
            // 1000000 microseconds, shown as a one-second delay.
            if (delta == 0) {
                mediaPlayer.setAudioDelay(delta);
            } else {
                mediaPlayer.setAudioDelay(mediaPlayer.getAudioDelay() + delta);
            }
            updateDelayText("音频", tvAudioSync, mediaPlayer.getAudioDelay());
        });
        // Delays are in microseconds
        layout.addButton("提前半秒", -500000L);
        layout.addButton("延后半秒", 500000L);
        layout.addButton("还原", 0L);
    }


    /**
     * Follows the same pattern as the audio section but on the subtitle (SPU) delay, and without
     * the track-count check.
     */
    public final void setupSubtitleSync() {
        TextView tvSubtitleSync = (TextView) findView(R.id.tvSubtitleSync);
        updateDelayText("字幕", tvSubtitleSync, mediaPlayer.getSpuDelay());
        ButtonGroup layout = new ButtonGroup((ViewGroup) findView(R.id.layoutSubtitleSync));
        layout.setOnClickListener(v -> {
            long delta = (long) v.getTag();
            if (delta == 0) {
                mediaPlayer.setSpuDelay(delta);
            } else {
                mediaPlayer.setSpuDelay(mediaPlayer.getSpuDelay() + delta);
            }
            updateDelayText("字幕", tvSubtitleSync, mediaPlayer.getSpuDelay());
        });
        layout.addButton("提前半秒", -500000L);
        layout.addButton("延后半秒", 500000L);
        layout.addButton("还原", 0L);
    }


    /**
     * progressIndicateButton must be assigned before updateProgressIndicateText, which writes its
     * label.
     */
    public final void setupProgressIndicate() {
        progressIndicateButton = (Button) findView(R.id.btnShowVideoProgressIndicate);
        boolean showProgressIndicate = SettingsPrefs.isShowProgressIndicate();
        updateProgressIndicateText(showProgressIndicate);
        progressIndicateButton.setOnClickListener(v -> {
            toggleProgressIndicate(v);
        });
    }

    private void toggleProgressIndicate(View v) {
        // The new state is the inverse of the stored preference, not of the button text. It is
        // saved, shown and sent on the event bus as the value of event 45.
        boolean isOpen = !SettingsPrefs.isShowProgressIndicate();
        SettingsPrefs.setShowProgressIndicate(isOpen);
        updateProgressIndicateText(isOpen);
        AppEventBus.sendEventWithValue(45, isOpen);
        onSettingChanged();
    }

    public final void initControls() {
        setupSpeedRate();
        setupPlayMode();
        setupAudioSync();
        setupSubtitleSync();
        setupProgressIndicate();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_speed_enhance;
    }

    @Override
    public void initData() {
        initControls();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(Object item) {
        float rate = ((Float) item).floatValue();
        mediaPlayer.setRate(rate);
        ToastUtil.show(String.format("播放速度已设置为%s 倍", rateFormat.format(rate)));
        SettingsPrefs.setPlaySpeed(rate);
        onSettingChanged();
    }


    public final void updateDelayText(String prefix, TextView targetView, long delay) {
        // Converts microseconds to seconds by dividing by 1,000,000. For example, -500000 gives
        // the label "提前 0.5秒" in green; positive delays read "延后" in red.
        float deltaSec = AspectRatioUtil.divide(delay, 1000000.0d, 1);
        if (delay > 0) {
            prefix += "延后";
            targetView.setText(prefix + " " + Math.abs(deltaSec) + "秒");
            targetView.setTextColor(Color.RED);
        } else if (delay < 0) {
            prefix += "提前";
            targetView.setText(prefix + " " + Math.abs(deltaSec) + "秒");
            targetView.setTextColor(Color.GREEN);
        } else {
            // This compares the unmodified prefix, which is only extended in the non-zero
            // branches. Any prefix other than "音频" gets the subtitle title.
            String defText = "音频".equals(prefix) ? "音频同步" : "字幕同步";
            targetView.setText(defText);
            targetView.setTextColor(Color.WHITE);
        }
    }

    public final void updateProgressIndicateText(boolean showProgressIndicate) {
        if (showProgressIndicate) {
            progressIndicateButton.setText("隐藏进度指示");
        } else {
            progressIndicateButton.setText("显示进度指示");
        }
    }

}
