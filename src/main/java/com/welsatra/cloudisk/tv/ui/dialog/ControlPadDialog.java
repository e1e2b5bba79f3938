/*
 * Builds a floating control pad for video playback: seven option pages are built from the player,
 * player view and video data passed in, and shown in a pager driven by a TV tab strip.
 * onCreateView registers the dialog with EventBus, then wires or hides the two top buttons, fills
 * the page list in tab order and binds the pager to the tabs. 100 ms later it restores the last
 * tab stored in DeviceUtil and focuses the tabs. Later tab selections are written back to
 * DeviceUtil, and left/right presses on the tab strip wrap past either end. A gb event with code 5
 * closes the dialog, and onDestroyView unregisters from EventBus and calls gb.a(16).
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import androidx.base.gb;
import androidx.base.LogUtil;
import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.Fragment;

import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomViewPager;
import com.welsatra.cloudisk.tv.ui.activity.FragmentAdapter;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoDisplay;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoOther;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoQuality;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoSpeed;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoSubtitleList;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoTrack;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoTvPlay;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.owen.tab.TvTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ControlPadDialog extends BaseFloatDialog {

    /**
     * When false, the close and video-list buttons are hidden and get no click handlers.
     */
    public boolean showCloseButtons;
    public Player player;
    public PlayerView playerView;
    public VideoItem videoItem;
    public List<VideoItem> videoList;
    public ArrayList<SubTitleItem> subtitles;
    /**
     * Only the quality page receives this list, just as videoList reaches only
     * FragmentVideoTvPlay.
     */
    public List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> transcodingTasks;

    public ControlPadDialog(boolean showCloseButtons, Player player, PlayerView playerView,
                            VideoItem videoItem,
                            ArrayList<VideoItem> videoList, ArrayList<SubTitleItem> subtitles,
                            List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> transcodingTasks) {
        this.showCloseButtons = showCloseButtons;
        this.player = player;
        this.playerView = playerView;
        this.videoItem = videoItem;
        this.videoList = videoList;
        this.subtitles = subtitles;
        this.transcodingTasks = transcodingTasks;
    }

    public TvTabLayout tabLayout;

    public FragmentAdapter pagerAdapter;
    /**
     * Seven titles that match the seven pages added in onCreateView by position. The tab index
     * saved in DeviceUtil is a position in this order, so reordering either list changes which
     * page a saved index opens.
     */
    public final String[] tabTitles = new String[]{"画质", "轨道", "字幕", "播放", "显示", "追剧", "播放器"};
    public BaseCtrlPadFragment qualityFragment;
    public BaseCtrlPadFragment displayFragment;
    public BaseCtrlPadFragment speedFragment;
    /**
     * Pages in tab order. Its size also bounds the left/right wrap in the key listener.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public CustomViewPager viewPager;

    /**
     * The first tab-selected callback is swallowed, or none once the stored tab is restored. Only
     * selections after it reach DeviceUtil.setControlPadTab.
     */
    public boolean initialTabPending = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. While registered, onEvent can close the
        // dialog.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.dialog_control_pad, container, false);
        setupWindow();

        View ivClose = view.findViewById(R.id.ivClose); // 关闭按钮
        View ivVideoList = view.findViewById(R.id.ivVideoList); // 视频列表按钮

        if (showCloseButtons) {
            ivClose.setOnClickListener(this::onCloseClicked);
            ivVideoList.setOnClickListener(this::onVideoListClicked);
        } else {
            ivClose.setVisibility(View.GONE);
            ivVideoList.setVisibility(View.GONE);
        }

        qualityFragment = new FragmentVideoQuality(player, videoItem, transcodingTasks);
        displayFragment = new FragmentVideoDisplay(player, playerView);
        speedFragment = new FragmentVideoSpeed(player, videoItem);

        // Add order fixes the tab positions: 0 quality, 1 track, 2 subtitles, 3 speed, 4 display,
        // 5 series list, 6 other.
        fragments.add(qualityFragment);
        fragments.add(new FragmentVideoTrack(player, videoItem));
        fragments.add(new FragmentVideoSubtitleList(player, playerView, videoItem, subtitles));
        fragments.add(speedFragment);
        fragments.add(displayFragment);
        fragments.add(new FragmentVideoTvPlay(player, videoItem, videoList));
        fragments.add(new FragmentVideoOther(videoItem, subtitles));

        // The pages live in this dialog's child fragment manager, not the activity's.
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
                if (!initialTabPending) {
                    DeviceUtil.setControlPadTab(tab.getPosition());
                } else {
                    initialTabPending = false;
                }
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });

        // The tab index is restored 100 ms after the view is built. currentTabIndex and the pager
        // take the same DeviceUtil.getControlPadTab() value, so the wrap logic below starts in step with the pager.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentTabIndex = DeviceUtil.getControlPadTab();

                viewPager.setCurrentItem(DeviceUtil.getControlPadTab(), false);
                // Cleared here as well, so the next real selection is saved even when
                // setCurrentItem fires no selection callback because the stored tab is already
                // current.
                initialTabPending = false;

                tabLayout.requestFocus();
            }
        }, 100);

        tabLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is acted on, so each press moves currentTabIndex once, not once
                // for down and again for up.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // With seven pages, 0 minus one gives -1, which wraps to 6, and the pager
                    // jumps straight to the last page.
                    --currentTabIndex;

                    if (currentTabIndex < 0) {
                        currentTabIndex = fragments.size() - 1;

                        viewPager.setCurrentItem(fragments.size() - 1, false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // From 6, plus one gives 7, which is above 6, so it wraps to 0 and the pager
                    // jumps to the first page.
                    ++currentTabIndex;

                    if (currentTabIndex > fragments.size() - 1) {
                        currentTabIndex = 0;

                        viewPager.setCurrentItem(0, false);
                    }
                }

                // Returning false leaves the event unconsumed, so moves between neighbouring tabs
                // fall to the tab strip's default handling. This listener only adds the jump at
                // either end.
                return false;
            }
        });
        return view;
    }

    /**
     * Stays -1 until the delayed restore sets it. A left press before then gives -2, which wraps
     * to the last tab. A right press gives 0, which does not wrap.
     */
    public int currentTabIndex = -1;

    @Override
    public void dismiss() {
        // getFragmentManager returns null once the dialog is no longer attached. A repeated or
        // late call, such as a code-5 event after closing, then does nothing.
        if (getFragmentManager() != null) {
            LogUtil.d("关闭ControlPadDialog");

            super.dismiss();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onVideoListClicked(View view) {
        // gb.a(12) is issued while the dialog is still attached, just before it closes.
        gb.a(12);

        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(gb event) {
        switch (event.a) {
            case 5:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops gb events from reaching a dialog that no longer has a view.
        EventBus.getDefault().unregister(this);

        // Runs on every view teardown, so it follows a close by button and a close by event alike.
        gb.a(16);
    }
}
