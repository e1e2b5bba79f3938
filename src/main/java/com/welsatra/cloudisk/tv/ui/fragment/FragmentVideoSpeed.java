/*
 * Controls playback speed, what happens when a video ends, and whether a progress indicator is
 * shown. addSpeedOptions builds thirteen speed entries, preselects the one equal to the stored
 * speed, and then sets up the play-mode radio group and the indicator toggle button. Picking a
 * speed applies it to the player, shows a toast, stores the speed and posts the settings-changed
 * event; the radio group and the toggle each save their own setting and post that event as well.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.base.AppEventBus;
import androidx.base.AppSettings;
import androidx.base.OptionGroup;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.text.DecimalFormat;

public class FragmentVideoSpeed extends BaseCtrlPadFragment {

    public Player player;
    public VideoItem videoItem;
    /**
     * "0.##" drops trailing zeros: 1.0 shows as "1", 0.5 as "0.5", and 1.25 as "1.25".
     */
    public DecimalFormat speedFormat = new DecimalFormat("0.##");

    public Button progressToggle;

    public FragmentVideoSpeed() {
    }

    public FragmentVideoSpeed(Player player, VideoItem videoItem) {
        this.player = player;
        this.videoItem = videoItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_speed;
    }

    @Override
    public void initData() {
        addSpeedOptions();
    }

    @Override
    public void onResume() {
            super.onResume();
    }

    public final void addSpeedOptions() {
        initSettingList();
        float[] speeds = new float[] {0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F, 2.25F, 2.5F, 2.75F, 3.0F, 4.0F, 5.0F};
        DecimalFormat format=new DecimalFormat("0.##");
        float currentSpeed = AppSettings.getSpeedRate();
        for (float speed : speeds) {
            // Floats are compared exactly; every listed speed is a multiple of 0.25 and so exact
            // in binary, but a stored speed outside the list leaves nothing selected.
            boolean selected = currentSpeed == speed;
            // Labels read like "0.5x", "1x" or "2.25x", and the float is boxed as the item value.
            addSettingItem(String.format("%sx", format.format(speed)), selected, speed);
        }

        addPlayModeOptions();
        bindProgressToggle();
    }

    public final void addPlayModeOptions() {
        // Each option's tag holds its play-mode number, which the click handler reads back as an
        // Integer: -1 exits after playback, 0 loops the list, and 1 loops a single video.
        OptionGroup radioGroup = new OptionGroup((ViewGroup) findViewById(R.id.layoutPlayMode));
        radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer id = (Integer) v.getTag();
                AppSettings.setPlayMode(id);
                onSettingChanged();
            }
        });
        radioGroup.addOption("播放完退出", -1);
        radioGroup.addOption("列表循环", 0);
        radioGroup.addOption("单循环", 1);
        radioGroup.selectValue(AppSettings.getPlayMode());
    }

    public final void bindProgressToggle() {
        progressToggle = (Button) findViewById(R.id.btnShowVideoProgressIndicate);
        updateProgressToggleText(AppSettings.isProgressIndicatorShown());
        progressToggle.setOnClickListener(this::toggleProgressIndicator);
    }

    private void toggleProgressIndicator(View view) {
        // Flips the stored flag, relabels the button, broadcasts the new state under code 45, then
        // posts the settings-changed event.
        boolean showIndicator = !AppSettings.isProgressIndicatorShown();
        AppSettings.setProgressIndicatorShown(showIndicator);
        updateProgressToggleText(showIndicator);
        AppEventBus.postData(45, showIndicator);
        onSettingChanged();
    }

    public final void updateProgressToggleText(boolean showIndicator) {
        // The text names the action the next press performs, so while the indicator is shown the
        // button reads "隐藏进度指示".
        String actionLabel = showIndicator ? "隐藏进度指示" : "显示进度指示";
        progressToggle.setText(actionLabel);
    }

    @Override
    public void onItemSelected(Object value) {
        // The cast unboxes the Float that addSpeedOptions stored as the item value.
        float speed = (float) value;
        player.setPlaybackParameters(new PlaybackParameters(speed));
        ToastUtil.show(String.format("播放速度已设置为%s 倍", speedFormat.format(speed)));
        AppSettings.setSpeedRate(speed);
        onSettingChanged();
    }

}
