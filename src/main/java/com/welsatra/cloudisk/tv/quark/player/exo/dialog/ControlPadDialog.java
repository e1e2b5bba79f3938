/*
 * Floating dialog that shows seven player-option pages in a view pager under a tab strip. Titles
 * in tabTitles match, by position, the fragments added in onCreateView. It registers with the
 * default EventBus when its view is built and unregisters when the view is destroyed, and it
 * closes itself on a gb event whose a is 5. The last chosen tab is stored through DeviceUtil and
 * restored 100 ms after creation, and left or right on the tab strip wraps between the first and
 * last page.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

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
import androidx.base.iq0;
import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.Fragment;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomViewPager;
import com.welsatra.cloudisk.tv.ui.activity.FragmentAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.BaseFloatDialog;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.owen.tab.TvTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ControlPadDialog extends BaseFloatDialog {
    public boolean showCloseButton;
    public Player playerView;
    public VideoItem video;
    public List<VideoItem> tvPlay;
    public ArrayList<SubTitleItem> subtitles;
    public CustomViewPager viewPager;
    public TvTabLayout tabLayout;
    /**
     * Seven titles, one for each fragment added in onCreateView, in the same order.
     */
    public final String[] tabTitles = {"画质", "轨道", "字幕", "播放", "显示", "追剧", "播放器"};
    public List<iq0.a.d> videoSources;
    /**
     * Its size also bounds the wrap-around in the tab key listener.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public FragmentAdapter adapter;
    /**
     * True until the first tab selection or the delayed restore clears it.
     */
    public boolean mNoScroll = true;
    /**
     * Tab index used for wrap-around in the key listener. It is read from the pager on each
     * key press.
     */
    public int mSavedSelectItem = -1;
    public PlayerView pv;
    public BaseCtrlPadFragment qualityFragment;
    public BaseCtrlPadFragment displayFragment;
    public BaseCtrlPadFragment speedFragment;

    /**
     * Only stores the arguments; the pages are built from them in onCreateView.
     */
    public ControlPadDialog(boolean showCloseButton,
                            Player playerView, PlayerView pv,
                            VideoItem video,
                            ArrayList<VideoItem> tvPlay,
                            ArrayList<SubTitleItem> subtitles,
                            List<iq0.a.d> videoSources) {
        this.showCloseButton = showCloseButton;
        this.playerView = playerView;
        this.pv = pv;
        this.video = video;
        this.tvPlay = tvPlay;
        this.subtitles = subtitles;
        this.videoSources = videoSources;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // With no fragment manager the dialog is not attached, and the call does nothing.
        if (getFragmentManager() != null) {
            LogUtil.d("关闭ControlPadDialog");
            super.dismiss();
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.dialog_control_pad, container, false);
        setupWindow();

        View ivClose = view.findViewById(R.id.ivClose);
        View ivVideoList = view.findViewById(R.id.ivVideoList);
        // Without the close button, the video list button is hidden too.
        if (showCloseButton) {
            ivClose.setOnClickListener(this::onCloseClicked);
            ivVideoList.setOnClickListener(this::onVideoListClicked);
        } else {
            ivClose.setVisibility(View.GONE);
            ivVideoList.setVisibility(View.GONE);
        }

        // 初始化Fragments
        qualityFragment = new FragmentVideoQuality(playerView, video, videoSources);
        displayFragment = new FragmentVideoDisplay(playerView, pv);
        speedFragment = new FragmentVideoSpeed(playerView, video);


        fragments.add(qualityFragment);
        fragments.add(new FragmentVideoTrack(playerView, video));
        fragments.add(new FragmentVideoSubtitleList(playerView, pv, video, subtitles));
        fragments.add(speedFragment);
        fragments.add(displayFragment);
        fragments.add(new FragmentVideoTvPlay(playerView, video, tvPlay));
        fragments.add(new FragmentVideoOther(video, subtitles));

        adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager = view.findViewById(R.id.option_view_pager);
        viewPager.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.tvTabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                // The first selection only comes from setting up the tabs, so it is skipped and
                // not persisted. Later selections are saved through DeviceUtil.setControlPadTab.
                if (!mNoScroll) {
                    DeviceUtil.setControlPadTab(tab.getPosition());
                } else {
                    mNoScroll = false;
                }
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {
            }
        });
        // Runs 100 ms later so the pager and tabs are set up before the saved tab is restored
        // without animation and focus moves to the tab strip.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSavedSelectItem = DeviceUtil.getControlPadTab();
                viewPager.setCurrentItem(DeviceUtil.getControlPadTab(), false);
                mNoScroll = false;
                tabLayout.requestFocus();
            }
        }, 100);

        tabLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Returning false in every case lets the tab layout
                // still process the key itself.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                mSavedSelectItem = viewPager.getCurrentItem();
                // Wrap-around with seven pages: on page 0, left gives -1, which becomes 6 and
                // jumps to the last page; on page 6, right gives 7 and jumps to page 0. Other
                // moves are left to the default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mSavedSelectItem--;
                    if (mSavedSelectItem < 0) {
                        mSavedSelectItem = fragments.size() - 1;
                        viewPager.setCurrentItem(fragments.size() - 1, false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mSavedSelectItem++;
                    if (mSavedSelectItem > fragments.size() - 1) {
                        mSavedSelectItem = 0;
                        viewPager.setCurrentItem(0, false);
                    }
                }
                return false;
            }
        });


        return view;
    }

    /**
     * 打开影片选集
     *
     * @param view
     */
    private void onVideoListClicked(View view) {
        gb.a(12);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onCreateView, so no events reach the dialog
        // once its view is gone.
        EventBus.getDefault().unregister(this);
        gb.a(16);

    }

    /**
     * Delivered on the main thread. A value of 5 closes the dialog, and any other value is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(gb event) {
        if (event.a == 5) {
            dismiss();
        }
    }
}
