/*
 * A floating dialog that shows seven player-setting pages in a view pager driven by a TV tab bar.
 * Each page is built around the MediaPlayer, video layout and video data passed to the
 * constructor. On view creation the dialog registers with EventBus, builds the pages and, after a
 * short delay, restores the last tab stored through DeviceUtil; later tab changes are written
 * back. A D-pad key listener keeps selectedPosition in step and wraps from the first tab to the
 * last and back. A received gb event whose a is 5 closes the dialog on the main thread.
 */
package com.welsatra.cloudisk.tv.enhance.ui.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import androidx.base.gb;
import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.Fragment;

import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.enhance.ui.fragment.FragmentVideoDisplay;
import com.welsatra.cloudisk.tv.enhance.ui.fragment.FragmentVideoQuality;
import com.welsatra.cloudisk.tv.enhance.ui.fragment.FragmentVideoSpeed;
import com.welsatra.cloudisk.tv.enhance.ui.fragment.FragmentVideoSubtitleList;
import com.welsatra.cloudisk.tv.enhance.ui.fragment.FragmentVideoTrack;
import com.welsatra.cloudisk.tv.enhance.ui.fragment.FragmentVideoTvPlay;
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
    public FragmentAdapter adapter;
    /**
     * Titles pair with pages by index, so the list built in onCreateView must keep this order and
     * the same count of seven.
     */
    public final String[] tabTitles = {"画质", "轨道", "字幕", "播放", "显示", "追剧", "播放器"};
    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * Cleared by the first tab-selected callback or once the stored tab is restored. Only later
     * selections reach DeviceUtil.setControlPadTab.
     */
    public boolean initialSelect = true;

    public MediaPlayer mediaPlayer = null;
    public VLCVideoLayout videoLayout = null;
    public VideoItem videoItem;
    public List<VideoItem> videoList;
    public List<LiveTranscodingTaskListBean> transcodingTasks;
    public ArrayList<SubTitleItem> subtitles;

    /**
     * Stays -1 until the delayed runnable reads DeviceUtil.getControlPadTab(). A key press before then decrements or
     * increments from -1.
     */
    public int selectedPosition = -1;
    public boolean showButtons;

    public BaseCtrlPadFragment qualityFragment;
    public BaseCtrlPadFragment displayFragment;
    public BaseCtrlPadFragment speedFragment;

    public ControlPadDialog(boolean showAllButton, MediaPlayer mediaPlayer, VLCVideoLayout videoLayout,
                            VideoItem videoItem,
                            List<VideoItem> videoList,
                            ArrayList<SubTitleItem> subtitles,
                            List<LiveTranscodingTaskListBean> transcodingTasks) {
        this.showButtons = showAllButton;
        this.mediaPlayer = mediaPlayer;
        this.videoLayout = videoLayout;
        this.videoItem = videoItem;
        this.videoList = videoList;
        this.subtitles = subtitles;
        this.transcodingTasks = transcodingTasks;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers a second time without unregistering in between.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.dialog_control_pad, container, false);
        setupWindow();

        View ivClose = view.findViewById(R.id.ivClose);
        View ivVideoList = view.findViewById(R.id.ivVideoList);

        // When showButtons is false, both buttons are hidden and receive no listeners.
        if (showButtons) {
            ivClose.setOnClickListener(this::onCloseClick);
            ivVideoList.setOnClickListener(this::onVideoListClick);
        } else {
            ivClose.setVisibility(View.GONE);
            ivVideoList.setVisibility(View.GONE);
        }

        //初始化界面的方法
        qualityFragment = new FragmentVideoQuality(mediaPlayer, videoItem, transcodingTasks);
        displayFragment = new FragmentVideoDisplay(mediaPlayer, videoLayout);
        speedFragment = new FragmentVideoSpeed(mediaPlayer, videoItem);
        fragments.add(qualityFragment);
        fragments.add(new FragmentVideoTrack(mediaPlayer, videoItem));
        fragments.add(new FragmentVideoSubtitleList(mediaPlayer, videoLayout, videoItem, subtitles));
        fragments.add(speedFragment);
        fragments.add(displayFragment);
        fragments.add(new FragmentVideoTvPlay(mediaPlayer, videoItem, videoList));
        fragments.add(new FragmentVideoOther(videoItem, subtitles));

        // The child fragment manager ties the pages to this dialog rather than to the hosting
        // activity.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager = view.findViewById(R.id.option_view_pager);
        viewPager.setAdapter(adapter);

        tabLayout = view.findViewById(R.id.tvTabLayout);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                //首次选中由初始化触发，不记录
                if (!initialSelect) {
                    // For example, choosing the fifth tab stores position 4, and the delayed
                    // runnable reads that value back the next time the dialog is created.
                    DeviceUtil.setControlPadTab(tab.getPosition());
                } else {
                    initialSelect = false;
                }
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });

        //初始化时就显示默认界面
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedPosition = DeviceUtil.getControlPadTab();
                // Jumps without animation to the stored page, which is read a second time here
                // rather than taken from selectedPosition.
                viewPager.setCurrentItem(DeviceUtil.getControlPadTab(), false);
                initialSelect = false;
                // Focus is moved to the tab bar so that D-pad presses reach the key listener set
                // below.
                tabLayout.requestFocus();
            }
        }, 100);

        tabLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are counted, so one press moves selectedPosition by one and
                // not two.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // The listener returns false so the tab bar still handles the key itself; it moves
                // the pager only when wrapping. For example, with seven pages at position 0, LEFT
                // gives -1, which wraps to 6 and jumps to the last page.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    selectedPosition--;
                    if (selectedPosition < 0) {
                        selectedPosition = fragments.size() - 1;
                        viewPager.setCurrentItem(fragments.size() - 1, false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // At position 6, RIGHT gives 7, which is past the last index and wraps to page
                    // 0.
                    selectedPosition++;
                    if (selectedPosition > fragments.size() - 1) {
                        selectedPosition = 0;
                        viewPager.setCurrentItem(0, false);
                    }
                }
                return false;
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // gb.a(16) is called only after this dialog has stopped receiving events.
        gb.a(16);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(gb event) {
        // Any value other than 5 is ignored.
        switch (event.a) {
            //关闭弹窗
            case 5:
                dismiss();
                break;
        }
    }


    private void onVideoListClick(View view) {
        // gb.a(12) is called while the dialog is still showing, before dismiss.
        gb.a(12);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
