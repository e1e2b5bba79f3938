/*
 * Lists a VLC MediaPlayer's video, audio and subtitle tracks in three TV lists and lets the user
 * switch between them. initData runs loadTracks first, which copies the player's track
 * descriptions into s71 lists. setupViews then builds one adapter per list and hands those lists
 * to the adapters. updateListHeights runs last and sizes the three lists from the same data. Each
 * selection asks the player to switch tracks, stores the chosen id under the video's folder id
 * through PlaySettingUtil, shows a toast with the result and calls onSettingChanged. A language
 * row also stores a preferred audio language.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.base.d8;
import androidx.base.SettingsPrefs;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.PlaySettingUtil;
import androidx.base.s71;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.enhance.ui.adapter.TrackItemAdapter;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.collect.ImmutableList;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.videolan.libvlc.MediaPlayer;

/**
 * VideoTrack Fragment
 */
public class FragmentVideoTrack extends BaseCtrlPadFragment {

    /**
     * Set only by the two-argument constructor; every track query and every switch goes through
     * it, so initData needs it in place.
     */
    public MediaPlayer mediaPlayer;
    public TvRecyclerView videoTrackList;
    public TvRecyclerView audioTrackList;
    public TvRecyclerView subtitleTrackList;
    public String savedVideoTrackName = "";
    public String savedAudioTrackName = "";
    public TrackItemAdapter videoAdapter;
    public TrackItemAdapter audioAdapter;
    public TrackItemAdapter subtitleAdapter;
    public List<s71> videoItems;
    public List<s71> audioItems;
    public List<s71> subtitleItems;
    public static final ImmutableList<Integer> TRACK_TYPE_ORDER = ImmutableList.of(2, 1, 3);
    /**
     * Parent id of the video being played; every track choice and the language preference are
     * recorded against it.
     */
    public String folderId = null;

    public FragmentVideoTrack() {}

    public FragmentVideoTrack(MediaPlayer mediaPlayer, VideoItem videoItem) {
        this.mediaPlayer = mediaPlayer;
        this.folderId = videoItem.getParentId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_track;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The order matters: setupViews hands these lists to the adapters, and updateListHeights
        // reads their sizes.
        loadTracks();
        LogUtil.d("轨道信息：%s", audioItems);
        LogUtil.d("字幕信息：%s", subtitleItems);
        setupViews();
        updateListHeights();
    }

    public final void setupViews() {
        d8 languageGroup = new d8((ViewGroup) findView(R.id.layoutLanguageSetting));
        languageGroup.setOnClickListener(v -> {
            // The tag is the code passed as the second argument below ("en", "zh" or "ja"). It
            // goes to SettingsPrefs.D0, and then PlaySettingUtil.a is called with this folder's id.
            SettingsPrefs.D0((String) v.getTag());
            PlaySettingUtil.a(folderId);
        });
        languageGroup.a("优先英文音轨", "en");
        languageGroup.a("优先中文音轨", "zh");
        languageGroup.a("优先日文音轨", "ja");

        videoTrackList = (TvRecyclerView) findView(R.id.tvVideoTrack);
        audioTrackList = (TvRecyclerView) findView(R.id.tvAudioTrack);
        subtitleTrackList = (TvRecyclerView) findView(R.id.tvSubtitleTrack);

        // The first argument tells the three list types apart (0 video, 1 audio, 2 subtitle); the
        // second is the player's current track id for that type, read once when the views are
        // built.
        videoAdapter = new TrackItemAdapter(0, mediaPlayer.getVideoTrack());
        audioAdapter = new TrackItemAdapter(1, mediaPlayer.getAudioTrack());
        subtitleAdapter = new TrackItemAdapter(2, mediaPlayer.getSpuTrack());

        videoTrackList.setAdapter(videoAdapter);
        audioTrackList.setAdapter(audioAdapter);
        subtitleTrackList.setAdapter(subtitleAdapter);

        videoTrackList.setLayoutManager(new V7LinearLayoutManager(getContext()));
        audioTrackList.setLayoutManager(new V7LinearLayoutManager(getContext()));
        subtitleTrackList.setLayoutManager(new V7LinearLayoutManager(getContext()));

        videoAdapter.setNewData(videoItems);
        audioAdapter.setNewData(audioItems);
        subtitleAdapter.setNewData(subtitleItems);

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id from a() is both sent to the player and saved for the folder, and the
                // save happens even when the switch returns false.
                s71 trackItem = videoAdapter.getItem(position);
                boolean b = mediaPlayer.setVideoTrack(trackItem.a());
                PlaySettingUtil.l(folderId, trackItem.a());
                // Items named "关闭" come from VLC's "Disable" entry, renamed in toTrackItems, and
                // get an "off" message. Any other item gets a message with its name; for example
                // "轨道 1" with success shows "切换视频 轨道 1 成功".
                ToastUtil.show(trackItem.b().equals("关闭")
                        ? String.format("关闭视频 %s", b ? "成功" : "失败")
                        : String.format("切换视频 %s %s", trackItem.b(), b ? "成功" : "失败"));
                onSettingChanged();
            }
        });

        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                s71 trackItem = audioAdapter.getItem(position);
                boolean b = mediaPlayer.setAudioTrack(trackItem.a());
                PlaySettingUtil.h(folderId, trackItem.a());
                ToastUtil.show(trackItem.b().equals("关闭")
                        ? String.format("关闭音频 %s", b ? "成功" : "失败")
                        : String.format("切换音频 %s %s", trackItem.b(), b ? "成功" : "失败"));
                onSettingChanged();
            }
        });

        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                s71 trackItem = subtitleAdapter.getItem(position);
                boolean b = mediaPlayer.setSpuTrack(trackItem.a());
                PlaySettingUtil.k(folderId, trackItem.a());
                ToastUtil.show(trackItem.b().equals("关闭")
                        ? String.format("关闭字幕 %s", b ? "成功" : "失败")
                        : String.format("切换字幕 %s %s", trackItem.b(), b ? "成功" : "失败"));
                onSettingChanged();
            }
        });
    }

    /**
     * Each array getter is called only when its count is above zero; a count of zero gives an
     * empty list, so the adapters and height code always get a non-null list.
     */
    public void loadTracks() {
        List<MediaPlayer.TrackDescription> subtitleTrackList = mediaPlayer.getSpuTracksCount() > 0 ? new ArrayList<>(Arrays.asList(mediaPlayer.getSpuTracks())) : Collections.emptyList();
        List<MediaPlayer.TrackDescription> audioTrackList = mediaPlayer.getAudioTracksCount() > 0 ? new ArrayList<>(Arrays.asList(mediaPlayer.getAudioTracks())) : Collections.emptyList();
        List<MediaPlayer.TrackDescription> videoTrackDescList = mediaPlayer.getVideoTracksCount() > 0 ? new ArrayList<>(Arrays.asList(mediaPlayer.getVideoTracks())) : Collections.emptyList();

        this.subtitleItems = toTrackItems(subtitleTrackList);
        this.audioItems = toTrackItems(audioTrackList);
        this.videoItems = toTrackItems(videoTrackDescList);
    }

    private static final int ITEM_HEIGHT = 45; // 每个列表项高度（mm）
    private static final int MAX_VISIBLE_ITEMS = 5; // 最大显示项数
    
    public final void updateListHeights() {
        // 获取最大轨道数量
        int subtitleSize = subtitleItems.size() > 1 ? subtitleItems.size() : 1;
        int aduioSize = audioItems.size() > subtitleSize ? audioItems.size() : subtitleSize;
        int maxTracks = videoItems.size() > aduioSize ? videoItems.size() : aduioSize;
        // 限制最大显示项数
        int visibleItems = maxTracks > MAX_VISIBLE_ITEMS ? MAX_VISIBLE_ITEMS : maxTracks;
        int initialHeight = visibleItems * ITEM_HEIGHT;
        // 设置列表高度
        setListHeight(videoTrackList, initialHeight);
        setListHeight(audioTrackList, initialHeight);
        setListHeight(subtitleTrackList, initialHeight);
    }

    /**
     * The height is given in mm and converted to pixels with AutoSizeUtils; this relies on the
     * view already having layout params from inflation.
     */
    public final void setListHeight(RecyclerView recyclerView, int height) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = AutoSizeUtils.mm2px(getContext(), height);
        recyclerView.setLayoutParams(params);
    }

    /**
     * Keeps VLC's order and ids. Only an exact "Disable" becomes "关闭". A name starting with
     * "Track" has every "Track" in it replaced, so "Track 1" becomes "轨道 1". All other names pass
     * through unchanged.
     */
    public final List<s71> toTrackItems(List<MediaPlayer.TrackDescription> trackDescriptions) {
        List<s71> items = new ArrayList<>(trackDescriptions.size());
        for (int i = 0; i < trackDescriptions.size(); i++) {
            MediaPlayer.TrackDescription track = trackDescriptions.get(i);
            int id = track.id;
            String name = track.name;
            if(name.equals("Disable")){
                name = name.replace("Disable", "关闭");
            }else if(name.startsWith("Track")){
                name = name.replace("Track", "轨道");
            }
            
            items.add(new s71(id, name));
        }
        return items;
    }

}
