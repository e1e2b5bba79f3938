/*
 * Builds a TV control-pad panel that adjusts playback on a libVLC MediaPlayer: speed rate, play
 * mode, audio delay, subtitle delay, and whether a progress indicator is shown. initData calls
 * initViews, which wires each row to an OptionList or button. Each handler applies its change to
 * the player or to SettingsPrefs. Every handler except the two delay rows then calls
 * onSettingChanged, either directly or through the static refresh helpers. Speed and play mode are
 * saved and preselected when the panel opens, while the two delays are read back from the player
 * at setup and after each click.
 */
package com.welsatra.cloudisk.tv.enhance.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.OptionList;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.text.DecimalFormat;

import org.videolan.libvlc.MediaPlayer;

public class FragmentVideoSpeed extends BaseCtrlPadFragment {
    /**
     * Null when the no-argument constructor is used, yet initAudioSync and initSubtitleSync read
     * from it during setup. The fragment therefore has to be built with the two-argument
     * constructor before initData runs.
     */
    public MediaPlayer mediaPlayer;
    /**
     * "0.##" drops trailing zeros in the toasts, so 1.0 prints as "1" and 1.25 prints as "1.25".
     */
    public DecimalFormat speedFormat = new DecimalFormat("0.##");
    public Button progressIndicateButton;
    public VideoItem videoItem;

    public FragmentVideoSpeed() {
    }

    public FragmentVideoSpeed(MediaPlayer mediaPlayer, VideoItem videoItem) {
        super();
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
    }

    /**
     * These static helpers only forward to the instance methods, so the click lambdas can refresh
     * the panel through them.
     */
    public static void refreshPanel(FragmentVideoSpeed speed) {
        speed.onSettingChanged();
    }

    public static void refreshDelayText(FragmentVideoSpeed speed, String prefix, TextView delayText, long delayUs) {
        speed.setDelayText(prefix, delayText, delayUs);
    }

    public static void refreshPanelAfterMode(FragmentVideoSpeed speed) {
        speed.onSettingChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_speed_enhance;
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void toggleProgressIndicator(View view) {
        // Flips the stored preference rather than the button text. It then saves the new state,
        // relabels the button, posts it on the event bus with a flag, and refreshes the panel.
        boolean nextState = !SettingsPrefs.isProgressIndicatorShown();
        SettingsPrefs.setProgressIndicatorShown(nextState);
        updateProgressIndicatorText(nextState);
        AppEventBus.postWithFlag(45, nextState);
        onSettingChanged();
    }

    public final void initViews() {
        initSpeedRate();
        initPlayMode();
        initAudioSync();
        initSubtitleSync();
        initProgressIndicator();
    }

    public final void initSpeedRate() {
        OptionList speedList = new OptionList((ViewGroup) findView(R.id.layoutSpeedRate));
        speedList.setOnClickListener(view -> {
            // The tag is cast to float, so the rates added below are float literals. The handler
            // applies the rate, shows a toast, saves it and refreshes, in the same order as
            // onItemSelected.
            float rate = (float) view.getTag();
            mediaPlayer.setRate(rate);
            ToastUtil.show(String.format("播放速度已设置为%s 倍", speedFormat.format(rate)));
            SettingsPrefs.setSpeedRate(rate);
            refreshPanel(FragmentVideoSpeed.this);
        });

        // Nine fixed rates from 0.5 to 3.0, each labelled with its formatted value, so 2.5f shows
        // as "2.5" and 2.0f shows as "2".
        float[] speedRates = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f};
        DecimalFormat speedFormat = new DecimalFormat("0.##");
        for (float speedRate : speedRates) {
            speedList.add(String.format("%s", speedFormat.format(speedRate)), speedRate);
        }
        // Preselects the saved rate so the highlighted option matches what was last chosen.
        speedList.select(SettingsPrefs.getSpeedRate());
    }

    public final void initSubtitleSync() {
        TextView syncText = (TextView) findView(R.id.tvSubtitleSync);
        // Shows the player's current subtitle delay as soon as the panel opens, before any option
        // is clicked.
        setDelayText("字幕", syncText, mediaPlayer.getSpuDelay());

        OptionList syncList = new OptionList((ViewGroup) findView(R.id.layoutSubtitleSync));
        syncList.setOnClickListener(view -> {
            long delay = (long) view.getTag();
            // The reset option sets the delay to zero outright, while the other options add to it.
            // For example, starting from 0, two "later by half a second" clicks give 1,000,000 µs,
            // and one "earlier" click then gives 500,000.
            if (delay == 0) {
                mediaPlayer.setSpuDelay(0);
            } else {
                mediaPlayer.setSpuDelay(mediaPlayer.getSpuDelay() + delay);
            }
            refreshDelayText(FragmentVideoSpeed.this, "字幕", syncText, mediaPlayer.getSpuDelay());
        });
        syncList.add("提前半秒", -500_000L);
        syncList.add("延后半秒", 500_000L);
        // The handler casts the tag to long, so the reset value is written as a long, like the two
        // offsets.
        syncList.add("还原", (long) 0);
    }

    public final void initAudioSync() {
        TextView syncText = (TextView) findView(R.id.tvAudioSync);
        setDelayText("音频", syncText, mediaPlayer.getAudioDelay());

        OptionList syncList = new OptionList((ViewGroup) findView(R.id.layoutAudioSync));
        syncList.setOnClickListener(view -> {
            // With no audio tracks the click only shows a toast and leaves the delay unchanged;
            // the subtitle row has no such check.
            if (mediaPlayer.getAudioTracksCount() <= 0) {
                ToastUtil.show("没有音频可以调整");
                return;
            }
            long delay = (long) view.getTag();
            if (delay == 0) {
                mediaPlayer.setAudioDelay(0);
            } else {
                mediaPlayer.setAudioDelay(mediaPlayer.getAudioDelay() + delay);
            }
            refreshDelayText(FragmentVideoSpeed.this, "音频", syncText, mediaPlayer.getAudioDelay());
        });
        syncList.add("提前半秒", -500_000L);
        syncList.add("延后半秒", 500_000L);
        syncList.add("还原", (long) 0);
    }

    public final void setDelayText(String prefix, TextView delayText, long delayUs) {
        // delays are in microseconds
        float seconds = AspectRatioUtil.scaleDelay(delayUs, 1E06, 1);
        // The sign picks the wording and colour: positive is "later" in red, negative is "earlier"
        // in green. Math.abs is used because the word already gives the direction. Zero shows an
        // in-sync label chosen by whether the prefix is the audio one.
        if (delayUs > 0) {
            delayText.setText(prefix + "延后 " + Math.abs(seconds) + "秒");
            delayText.setTextColor(Color.RED);
        } else if (delayUs < 0) {
            delayText.setText(prefix + "提前 " + Math.abs(seconds) + "秒");
            delayText.setTextColor(Color.GREEN);
        } else {
            delayText.setText("音频".equals(prefix) ? "音频同步" : "字幕同步");
            delayText.setTextColor(Color.WHITE);
        }
    }

    public final void initPlayMode() {
        OptionList modeList = new OptionList((ViewGroup) findView(R.id.layoutPlayMode));
        modeList.setOnClickListener(view -> {
            // Modes -1, 0 and 1 are labelled "exit after playback", "loop the list" and "loop one
            // item". The toast echoes the clicked button's label, not the number.
            int mode = (int) view.getTag();
            SettingsPrefs.setPlayMode(mode);
            refreshPanelAfterMode(FragmentVideoSpeed.this);
            ToastUtil.show(String.format("播放模式切换为 %s", ((Button) view).getText()));
        });
        modeList.add("播放完退出", -1);
        modeList.add("列表循环", 0);
        modeList.add("单循环", 1);
        modeList.select(SettingsPrefs.getPlayMode());
    }

    public final void initProgressIndicator() {
        progressIndicateButton = (Button) findView(R.id.btnShowVideoProgressIndicate);
        updateProgressIndicatorText(SettingsPrefs.isProgressIndicatorShown());
        progressIndicateButton.setOnClickListener(this::toggleProgressIndicator);
    }

    /**
     * The label names what the next click will do: "hide" while the indicator is shown, "show"
     * while it is hidden.
     */
    public final void updateProgressIndicatorText(boolean showIndicator) {
        if (showIndicator) {
            progressIndicateButton.setText("隐藏进度指示");
        } else {
            progressIndicateButton.setText("显示进度指示");
        }
    }

    @Override
    public void onItemSelected(Object object) {
        // Follows the same sequence as the speed list handler. The object is cast to float, so
        // callers must pass a Float.
        float speed = (float) object;
        mediaPlayer.setRate(speed);
        ToastUtil.show(String.format("播放速度已设置为%s 倍", speedFormat.format(speed)));
        SettingsPrefs.setSpeedRate(speed);
        onSettingChanged();
    }
}
