/*
 * Builds the playback settings pad: a fixed list of speed multipliers, a three-way play-mode
 * selector and a progress-indicator toggle. initData calls loadSpeedOptions, which fills the speed
 * rows and then wires the other two controls; both read and write SettingsPrefs. Picking a speed
 * applies it to the player through PlaybackParameters, saves it and shows a toast. Each of the
 * three handlers ends with onSettingChanged. player must be set through the two-argument
 * constructor before a speed is chosen.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.base.OptionGroup;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.text.DecimalFormat;

public class FragmentVideoSpeed extends BaseCtrlPadFragment {

    public Player player;
    public Button progressIndicatorButton;
    public VideoItem videoItem;
    public DecimalFormat speedFormat = new DecimalFormat("0.##");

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
        loadSpeedOptions();
    }

    public final void loadSpeedOptions() {
        initSettingList();
        // Each row's payload is the float itself, which onItemSelected casts back to Float.
        float array[] = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2f, 2.25f, 2.5f, 2.75f, 3f, 4f, 5f};
        DecimalFormat format = new DecimalFormat("0.##");
        float currentSpeed = SettingsPrefs.getPlaySpeed();
        for (int i = 0; i < array.length; i++) {
            // Uses exact float equality, so a saved speed that is not in the array ticks no row.
            boolean checked = currentSpeed == array[i];
            // The "0.##" pattern drops trailing zeros: 1.0f is labelled "1x", 0.75f "0.75x" and 2f
            // "2x".
            String text = String.format("%sx", format.format(array[i]));
            addSettingItem(text, checked, array[i]);
        }

        // 初始化播放模式选择器
        setupPlayModeOptions();

        // 初始化进度指示器开关
        setupProgressIndicator();
    }

    public final void setupPlayModeOptions() {
        OptionGroup playMode = new OptionGroup((ViewGroup) findView(R.id.layoutPlayMode));
        playMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as an Integer mode value and saved. The 1-in-1
                // cast fails if the tag is not an Integer.
                SettingsPrefs.setPlayMode((Integer) v.getTag());
                onSettingChanged();
            }
        });

        // Mode values -1, 0 and 1 go with the three labels. select then marks the saved mode.
        playMode.addOption("播放完退出", -1);
        playMode.addOption("列表循环", 0);
        playMode.addOption("单循环", 1);
        playMode.select(SettingsPrefs.getPlayMode());
    }

    public final void setupProgressIndicator() {
        progressIndicatorButton = (Button) findView(R.id.btnShowVideoProgressIndicate);
        boolean isShow = SettingsPrefs.isShowProgressIndicator();
        updateProgressIndicatorText(isShow);

        progressIndicatorButton.setOnClickListener(v -> {
            // The new state is derived from the saved preference, not from the button text, so a
            // tap always inverts what is stored.
            boolean newState = !SettingsPrefs.isShowProgressIndicator();
            SettingsPrefs.setShowProgressIndicator(newState);
            updateProgressIndicatorText(newState);
            // 45：进度指示显示状态变化事件
            AppEventBus.post(45, newState);
            onSettingChanged();
        });
    }

    public final void updateProgressIndicatorText(boolean isShow) {
        progressIndicatorButton.setText(isShow ? "隐藏进度指示" : "显示进度指示");
    }

    @Override
    public void onItemSelected(Object obj) {
        float speed = (Float) obj;
        player.setPlaybackParameters(new PlaybackParameters(speed));
        // The label uses the same format, so a speed of 1.5f shows as "1.5".
        ToastUtil.show(String.format("播放速度已设置为%s 倍", speedFormat.format(speed)));
        SettingsPrefs.setPlaySpeed(speed);
        onSettingChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
