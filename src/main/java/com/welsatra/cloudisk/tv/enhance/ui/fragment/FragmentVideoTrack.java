/*
 * Lists the libVLC player's video, audio and subtitle tracks in three TV lists, and lets the user
 * switch tracks or pick a preferred audio language. initData drives the flow: loadTracks reads the
 * player's tracks into three TrackItem lists, initTrackViews binds those lists to adapters and
 * click handlers, and updateListHeights sizes the views from the same lists, so loadTracks must
 * run first. Each track click changes the player's track, stores the choice in PlayHistoryStore
 * under videoId, shows a result toast and calls onSettingChanged.
 */
package com.welsatra.cloudisk.tv.enhance.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.base.LanguageSettingView;
import androidx.base.SettingsPrefs;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.PlayHistoryStore;
import androidx.base.TrackItem;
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

public class FragmentVideoTrack extends BaseCtrlPadFragment {

    private static final ImmutableList<Integer> TRACK_ORDER = ImmutableList.of(2, 1, 3);

    /**
     * Filled by loadTracks and read by initTrackViews and updateListHeights; these fields stay
     * null until loadTracks has run.
     */
    private List<TrackItem> audioTracks;
    private List<TrackItem> subtitleTracks;
    private List<TrackItem> videoTracks;
    private TvRecyclerView audioTrackView;
    private TvRecyclerView subtitleTrackView;
    private TvRecyclerView videoTrackView;
    private String videoLabel = "";
    private String audioLabel = "";
    private MediaPlayer mediaPlayer;
    private TrackItemAdapter videoAdapter, audioAdapter, subtitleAdapter;
    /**
     * Parent file id of the played item. Track choices and the language reset are stored under
     * this key, so items with the same parent share one saved set.
     */
    private String videoId = null;

    /**
     * Leaves mediaPlayer and videoId unset; only the two-argument constructor supplies what
     * initData and the click handlers use.
     */
    public FragmentVideoTrack() {
    }

    public FragmentVideoTrack(MediaPlayer videoPlayer,
                              VideoItem videoItem) {
        super();
        this.mediaPlayer = videoPlayer;
        this.videoId = videoItem.getParentFileId();
    }

    private void initTrackViews() {
        // Picking a language stores it as the preferred audio language and clears the track
        // choices saved under videoId, which the track click handlers below write.
        LanguageSettingView languageSettingView = new LanguageSettingView((ViewGroup) findView(R.id.layoutLanguageSetting));
        languageSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = (String) v.getTag();
                SettingsPrefs.setPreferredAudioLanguage(value);
                PlayHistoryStore.clearTrackSettings(videoId);
            }
        });
        languageSettingView.addOption("优先英文音轨", "en");
        languageSettingView.addOption("优先中文音轨", "zh");
        languageSettingView.addOption("优先日文音轨", "ja");

        videoTrackView = (TvRecyclerView) findView(R.id.tvVideoTrack);
        audioTrackView = (TvRecyclerView) findView(R.id.tvAudioTrack);
        subtitleTrackView = (TvRecyclerView) findView(R.id.tvSubtitleTrack);
        // The adapters get 0, 1 and 2 in video, audio, subtitle order, plus the track id the
        // player reports for that kind at the moment the views are built.
        videoAdapter = new TrackItemAdapter(0,
            mediaPlayer.getVideoTrack());
        audioAdapter = new TrackItemAdapter(1,
            mediaPlayer.getAudioTrack());
        subtitleAdapter = new TrackItemAdapter(2,
            mediaPlayer.getSpuTrack());
        videoTrackView.setAdapter(videoAdapter);
        audioTrackView.setAdapter(audioAdapter);
        subtitleTrackView.setAdapter(subtitleAdapter);

        videoTrackView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        audioTrackView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        subtitleTrackView.setLayoutManager(new V7LinearLayoutManager(getContext()));

        // These lists come from loadTracks; if initTrackViews ran before it, the adapters would be
        // handed null.
        videoAdapter.setNewData(videoTracks);
        audioAdapter.setNewData(audioTracks);
        subtitleAdapter.setNewData(subtitleTracks);

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                TrackItem trackItem = videoAdapter.getItem(position);
                boolean result = mediaPlayer.setVideoTrack(trackItem.getId());
                // The id is saved even when setVideoTrack returns false; the toast then reports
                // failure instead.
                PlayHistoryStore.saveVideoTrack(videoId, trackItem.getId());

                // "关闭" is the label toTrackItems gives libVLC's "Disable" entry, and it selects
                // the shorter off message.
                ToastUtil.show(trackItem.getName().equals("关闭") ?
                    String.format("关闭视频 %s", !result ? "失败" : "成功")
                    : String.format("切换视频 %s %s", trackItem.getName(), !result ? "失败" : "成功"));
                // Runs after every click, whether or not the switch succeeded.
                refreshVideoTrack(FragmentVideoTrack.this);
            }
        });
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same flow as the video handler, applied to audio tracks.
                TrackItem trackItem = audioAdapter.getItem(position);
                boolean result = mediaPlayer.setAudioTrack(trackItem.getId());
                PlayHistoryStore.saveAudioTrack(videoId, trackItem.getId());

                ToastUtil.show(trackItem.getName().equals("关闭") ?
                    String.format("关闭音频 %s", !result ? "失败" : "成功")
                    : String.format("切换音频 %s %s", trackItem.getName(), !result ? "失败" : "成功"));
                refreshAudioTrack(FragmentVideoTrack.this);
            }
        });
        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same flow as the video handler, applied to subtitle tracks.
                TrackItem trackItem = subtitleAdapter.getItem(position);
                boolean result = mediaPlayer.setSpuTrack(trackItem.getId());
                PlayHistoryStore.saveSubtitleTrack(videoId, trackItem.getId());

                ToastUtil.show(trackItem.getName().equals("关闭") ?
                    String.format("关闭字幕 %s", !result ? "失败" : "成功")
                    : String.format("切换字幕 %s %s", trackItem.getName(), !result ? "失败" : "成功"));
                refreshSubtitleTrack(FragmentVideoTrack.this);
            }
        });
    }

    /**
     * All three refresh helpers just call onSettingChanged on the given fragment.
     */
    private static void refreshVideoTrack(FragmentVideoTrack fragmentVideoTrack) {
        fragmentVideoTrack.onSettingChanged();
    }

    private static void refreshAudioTrack(FragmentVideoTrack fragmentVideoTrack) {
        fragmentVideoTrack.onSettingChanged();
    }

    private static void refreshSubtitleTrack(FragmentVideoTrack fragmentVideoTrack) {
        fragmentVideoTrack.onSettingChanged();
    }

    /**
     * Each count is checked before its track array is fetched, so a kind with no tracks becomes an
     * empty list and never reaches Arrays.asList. All three lists are then converted to TrackItem
     * lists and stored in the fields.
     */
    public void loadTracks() {
        List<MediaPlayer.TrackDescription> spuTracks;
        List<MediaPlayer.TrackDescription> audioTracks;
        List<MediaPlayer.TrackDescription> videoTracks;

        int count = this.mediaPlayer.getSpuTracksCount();
        if (count > 0) {
            spuTracks = new ArrayList<>(Arrays.asList(this.mediaPlayer.getSpuTracks()));
        } else {
            spuTracks = Collections.emptyList();
        }
        count = this.mediaPlayer.getAudioTracksCount();
        if (count > 0) {
            audioTracks = new ArrayList<>(Arrays.asList(this.mediaPlayer.getAudioTracks()));
        } else {
            audioTracks = Collections.emptyList();
        }
        count = this.mediaPlayer.getVideoTracksCount();
        if (count > 0) {
            videoTracks = new ArrayList<>(Arrays.asList(this.mediaPlayer.getVideoTracks()));
        } else {
            videoTracks = Collections.emptyList();
        }

        this.subtitleTracks = toTrackItems(spuTracks);
        this.audioTracks = toTrackItems(audioTracks);
        this.videoTracks = toTrackItems(videoTracks);

    }

    /**
     * Computes one shared height for all three views: the largest of the three list sizes, at
     * least 1 and at most 5 rows, times 45 mm per row. For example, 0 subtitles, 3 audio and 1
     * video track give 1, then 3, then 3, so each list is 135 mm; 8 tracks in any list is capped
     * at 5 rows, or 225 mm.
     */
    private void updateListHeights() {
        int vCount = subtitleTracks.size();
        int aCount = audioTracks.size();
        int sCount = videoTracks.size();
        vCount = vCount <= 1 ? 1 : vCount;
        aCount = aCount > vCount ? aCount : vCount;
        sCount = sCount > aCount ? sCount : aCount;

        int listHeightMM = sCount > 5 ? 5 : sCount;
        setViewHeight(videoTrackView, listHeightMM * 45);
        setViewHeight(audioTrackView, listHeightMM * 45);
        setViewHeight(subtitleTrackView, listHeightMM * 45);
    }

    /**
     * Converts the mm value to pixels with AutoSizeUtils.mm2px and writes it into the view's
     * existing layout params, which must already be set.
     */
    private void setViewHeight(RecyclerView view, int heightMM) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = AutoSizeUtils.mm2px(getContext(), heightMM);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Keeps each track's id and order and rewrites only the label. A name that is exactly
     * "Disable" becomes "关闭". A name starting with "Track" has every "Track" replaced, so "Track
     * 1" becomes "轨道 1". All other names pass through unchanged.
     */
    private List<TrackItem> toTrackItems(List<MediaPlayer.TrackDescription> tracks) {
        List<TrackItem> result = new ArrayList<>(tracks.size());
        for (int i = 0; i < tracks.size(); i++) {
            MediaPlayer.TrackDescription trackDesc = tracks.get(i);
            int trackId = trackDesc.id;
            // 兼容VLC默认值显示
            String trackName = trackDesc.name.equals("Disable") ? trackDesc.name.replace("Disable", "关闭")
                : trackDesc.name.startsWith("Track") ? trackDesc.name.replace("Track", "轨道")
                : trackDesc.name;
            result.add(new TrackItem(trackId, trackName));
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_track;
    }

    @Override
    public void initData() {
        loadTracks();
        LogUtil.log("轨道信息：%s", audioTracks);
        LogUtil.log("字幕信息：%s", subtitleTracks);
        initTrackViews();
        updateListHeights();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
