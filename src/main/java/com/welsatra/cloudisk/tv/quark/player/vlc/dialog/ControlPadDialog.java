/*
 * Hosts the VLC player's settings panel as a floating dialog of seven tabbed fragments. These
 * cover quality, tracks, subtitles, speed, display, follow-up playback and player options, and
 * every fragment receives the same MediaPlayer, layout and video data. The last chosen tab is
 * saved through DeviceUtil and restored shortly after the view is created. Left/right keys on the
 * tab strip wrap around from one end to the other. Closing posts an app event, and the dialog also
 * closes itself when it receives event 5.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.base.AppEventBus;
import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.EventBus;
import androidx.base.PlayInfo;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.Fragment;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomViewPager;
import com.welsatra.cloudisk.tv.ui.activity.FragmentAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.BaseFloatDialog;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoOther;
import com.owen.tab.TvTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class ControlPadDialog extends BaseFloatDialog {

    public CustomViewPager viewPager;
    public TvTabLayout tabLayout;

    /**
     * Tab titles map to fragments by position, so this order must match the order of the
     * fragments.add calls in onCreateView.
     */
    public final String[] tabTitles = {"画质", "轨道", "字幕", "播放", "显示", "追剧", "播放器"};
    public final List<Fragment> fragments = new ArrayList<>();
    public FragmentAdapter pagerAdapter;

    public BaseCtrlPadFragment qualityFragment;
    public BaseCtrlPadFragment displayFragment;
    public BaseCtrlPadFragment speedFragment;

    /**
     * 为 true 时跳过首次 Tab 选中回调，不保存选中的位置
     */
    public boolean skipTabSelect = true;
    public boolean showCloseButtons;

    public VLCVideoLayout videoLayout = null;
    public MediaPlayer mediaPlayer = null;

    public VideoItem videoItem;
    public List<VideoItem> videoItems;
    public ArrayList<SubTitleItem> subtitles;
    public List<PlayInfo.Stream.Quality> qualities;

    /**
     * The constructor only stores its arguments; the fragments that use them are built later, in
     * onCreateView.
     */
    public ControlPadDialog(boolean showCloseButtons, MediaPlayer mediaPlayer, VLCVideoLayout videoLayout,
                            VideoItem videoItem, List<VideoItem> videoItems, ArrayList<SubTitleItem> subtitles, List<PlayInfo.Stream.Quality> qualities) {
        this.showCloseButtons = showCloseButtons;
        this.mediaPlayer = mediaPlayer;
        this.videoLayout = videoLayout;
        this.videoItem = videoItem;
        this.videoItems = videoItems;
        this.subtitles = subtitles;
        this.qualities = qualities;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unregister balances the register in onCreateView. Event 16 is posted every time the
        // view is torn down, whether it was closed by a button, by event 5 or by back.
        EventBus.getDefault().unregister(this);
        AppEventBus.post(16);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.dialog_control_pad, container, false);

        initWindow();
        // 获取关闭按钮和选集按钮对象
        View closeButton = view.findViewById(R.id.ivClose);
        View playlistButton = view.findViewById(R.id.ivVideoList);

        // 需要时显示关闭按钮和选集按钮，并设置点击事件
        if (showCloseButtons) {
            closeButton.setOnClickListener(this::onCloseClick);
            playlistButton.setOnClickListener(this::onVideoListClick);
        } else {
            // 否则，隐藏关闭按钮和选集按钮
            closeButton.setVisibility(View.GONE);
            playlistButton.setVisibility(View.GONE);
        }
        // The order of these adds decides which tab shows which panel. Three of the fragments are
        // also kept in fields so they can be reached directly.
        qualityFragment = new FragmentVideoQuality(mediaPlayer, videoItem, qualities);
        displayFragment = new FragmentVideoDisplay(mediaPlayer, videoLayout);
        speedFragment = new FragmentVideoSpeed(mediaPlayer, videoItem);
        fragments.add(qualityFragment);
        fragments.add(new FragmentVideoTrack(mediaPlayer, videoItem));
        fragments.add(new FragmentVideoSubtitleList(mediaPlayer, videoLayout, videoItem, subtitles));
        fragments.add(speedFragment);
        fragments.add(displayFragment);
        fragments.add(new FragmentVideoTvPlay(mediaPlayer, videoItem, videoItems));
        fragments.add(new FragmentVideoOther(videoItem, subtitles));

        // A child fragment manager scopes the tab fragments to this dialog's lifecycle.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager = view.findViewById(R.id.option_view_pager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.tvTabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                // The first selection callback after setup is ignored, so an automatic selection
                // is not saved as the user's choice. Later selections store the tab index.
                if (!skipTabSelect) {
                    int position = tab.getPosition();
                    DeviceUtil.setControlPadTab(position);
                } else {
                    skipTabSelect = false;
                }
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });
        // After 100 ms, the saved tab is restored without animation and currentTab is synced to
        // it. The flag is cleared only after setCurrentItem, so the restore itself is not
        // re-saved, and focus then moves to the tabs.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentTab = DeviceUtil.getControlPadTab();
                viewPager.setCurrentItem(DeviceUtil.getControlPadTab(), false);
                skipTabSelect = false;
                tabLayout.requestFocus();
            }
        }, 100);
        tabLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events count, so one press moves currentTab exactly once.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Example with seven tabs: pressing left at tab 0 gives -1, which wraps to 6
                    // and jumps to the last page. Non-wrapping moves only adjust the counter and
                    // leave the move to the tab layout.
                    currentTab--;
                    if (currentTab < 0) {
                        currentTab = fragments.size() - 1;
                        viewPager.setCurrentItem(fragments.size() - 1, false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    currentTab++;
                    if (currentTab > fragments.size() - 1) {
                        currentTab = 0;
                        viewPager.setCurrentItem(0, false);
                    }
                }
                // The key is never consumed, so the tab layout still handles the normal one-step
                // move.
                return false;
            }
        });
        return view;
    }

    /**
     * The value stays -1 until the delayed restore runs, so a key pressed before then counts from
     * -1.
     */
    public int currentTab = -1;

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onVideoListClick(View view) {
        // Event 12 is posted before the dialog closes.
        AppEventBus.post(12);
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEventBus event) {
        switch (event.type) {
            // Event 5 dismisses the panel from elsewhere in the app.
            case 5: {
                dismiss();
            }
            break;
        }
    }
}
