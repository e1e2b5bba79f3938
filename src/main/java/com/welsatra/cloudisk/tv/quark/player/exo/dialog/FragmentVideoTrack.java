/*
 * Lists the player's current video, audio and subtitle tracks in three lists, lets the user pick
 * one track per type, and offers a preferred audio language choice. initData sets the order of
 * work. loadTracks reads the player's track groups into per-type lists, numbering each track by a
 * running count across all groups. setupListeners then binds those lists to adapters and click
 * handlers, and adjustListHeights sizes the three lists. A click maps the stored running index
 * back to a position within its group, applies a single-track override on the player, and records
 * the index for the content id.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.base.NumberText;
import androidx.base.OptionGroup;
import androidx.base.SettingsPrefs;
import androidx.base.LogUtil;
import androidx.base.PlayRecordStore;
import androidx.base.TrackInfo;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.TrackItemAdapter;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.common.collect.ImmutableList;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FragmentVideoTrack extends BaseCtrlPadFragment {

    /**
     * Set by the two-argument constructor; loadTracks and setupListeners both dereference it, so
     * it must be present before the view is built.
     */
    public Player player;
    public TvRecyclerView videoTrackView, audioTrackView, subtitleTrackView;
    public List<TrackInfo> videoTracks, audioTracks, subtitleTracks;
    public TrackItemAdapter videoAdapter, audioAdapter, subtitleAdapter;
    public Player.Listener playerListener;
    public DefaultTrackNameProvider trackNameProvider;
    /**
     * File id of the playing item, used as the key when chosen track indexes and language changes
     * are recorded.
     */
    public String contentId;
    public String selectedType = "",selectedName = "";

    /**
     * Leaves player and contentId unset.
     */
    public FragmentVideoTrack() {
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
        // Tracks load first and the name provider is created next because setupListeners hands
        // both the lists and the provider to the adapters. adjustListHeights runs last since it
        // needs the views that setupListeners looks up.
        loadTracks();
        LogUtil.debug("轨道信息：%s", audioTracks);
        LogUtil.debug("字幕信息：%s", subtitleTracks);
        trackNameProvider = new DefaultTrackNameProvider(getResources());
        setupListeners();
        adjustListHeights();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is added in setupListeners, so removing it here stops track callbacks
        // reaching a fragment whose views are gone.
        if (player != null && playerListener != null) {
            player.removeListener(playerListener);
        }
    }

    public final void setupListeners() {
        OptionGroup texts = new OptionGroup((ViewGroup) findView(R.id.layoutLanguageSetting));
        // Each option's tag is a language code; it is stored as the preferred audio language and
        // reported against this content id.
        texts.setOnClickListener(v -> {
            SettingsPrefs.setPreferredAudioLanguage((String) v.getTag());
            PlayRecordStore.onAudioLanguageChanged(contentId);
        });
        texts.addOption("优先英文音轨", "en");
        texts.addOption("优先中文音轨", "zh");
        texts.addOption("优先日文音轨", "ja");
        String prefTag = SettingsPrefs.getPreferredAudioLanguage();
        texts.selectByTag(prefTag);


        videoTrackView = (TvRecyclerView) findView(R.id.tvVideoTrack);
        audioTrackView = (TvRecyclerView) findView(R.id.tvAudioTrack);
        subtitleTrackView = (TvRecyclerView) findView(R.id.tvSubtitleTrack);

        videoAdapter = new TrackItemAdapter(C.TRACK_TYPE_VIDEO, trackNameProvider);
        audioAdapter = new TrackItemAdapter(C.TRACK_TYPE_AUDIO, trackNameProvider);
        subtitleAdapter = new TrackItemAdapter(C.TRACK_TYPE_TEXT, trackNameProvider);

        videoTrackView.setAdapter(videoAdapter);
        audioTrackView.setAdapter(audioAdapter);
        subtitleTrackView.setAdapter(subtitleAdapter);

        videoTrackView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        audioTrackView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        subtitleTrackView.setLayoutManager(new V7LinearLayoutManager(getContext()));

        videoAdapter.setNewData(videoTracks);
        audioAdapter.setNewData(audioTracks);
        subtitleAdapter.setNewData(subtitleTracks);


        videoAdapter.setOnItemClickListener((adapter, v, pos) -> {
            TrackInfo track = videoAdapter.getItem(pos);

            // The label is read from the clicked row's name view, so it matches what the adapter
            // rendered for that track.
            TextView titleText = v.findViewById(R.id.tvTrackName);
            selectTrack(track, "视频", titleText.getText().toString());
            // Stores the running index from loadTracks, not the position inside the group.
            PlayRecordStore.saveVideoTrack(contentId, track.getIndex());
            onSettingChanged();
        });

        audioAdapter.setOnItemClickListener((adapter, v, pos) -> {
            TrackInfo track = audioAdapter.getItem(pos);
            TextView titleText = v.findViewById(R.id.tvTrackName);
            selectTrack(track, "音轨", titleText.getText().toString());
            PlayRecordStore.saveAudioTrack(contentId, track.getIndex());
            onSettingChanged();
        });

        subtitleAdapter.setOnItemClickListener((adapter, v, pos) -> {
            TrackInfo track = subtitleAdapter.getItem(pos);
            TextView titleText = v.findViewById(R.id.tvTrackName);
            selectTrack(track, "字幕", titleText.getText().toString());
            PlayRecordStore.saveSubtitleTrack(contentId, track.getIndex());
            onSettingChanged();
        });


        // 播放器监听
        playerListener = new Player.Listener() {

            @Override
            public void onTracksChanged(Tracks tracks) {
                TextUtils.isEmpty(selectedName);
            }
        };
        player.addListener(playerListener);
    }

    /**
     * Keeps the player and takes the content id from the item's file id.
     */
    public FragmentVideoTrack(Player player, VideoItem videoItem) {
        this.player = player;
        this.contentId = videoItem.getFileId();
    }


    public void loadTracks() {
        Tracks tracks = player.getCurrentTracks();

        subtitleTracks = new ArrayList<>();
        audioTracks = new ArrayList<>();
        videoTracks = new ArrayList<>();

        int groupIdx = 0;
        // groupIdx counts tracks across every group of every type, so each TrackInfo gets a unique
        // zero-based position in the flattened track list; with groups of sizes 2 and 3 the
        // indexes run from 0 to 4.
        for (Tracks.Group group : tracks.getGroups()) {
            int trackType = group.getType();
            boolean trackGroupSelected = group.isSelected();
            boolean trackGroupSupported = group.isSupported();
            for (int i = 0; i < group.length; i++) {
                boolean isSelected = group.isTrackSelected(i);
                Format format = group.getTrackFormat(i);
                boolean isSupported = group.isTrackSupported(i);
                groupIdx++;
                TrackInfo track = new TrackInfo(isSupported, isSelected, groupIdx - 1, format);
                track.setGroup(group);
                switch (trackType) {
                    case C.TRACK_TYPE_VIDEO:
                        videoTracks.add(track);
                        break;
                    case C.TRACK_TYPE_AUDIO:
                        audioTracks.add(track);
                        break;
                    case C.TRACK_TYPE_TEXT:
                        subtitleTracks.add(track);
                        break;
                }
            }
        }

        // 末尾的“关闭字幕”选项
        TrackInfo noSubTrack = new TrackInfo(true, false, -1, null);
        // Index -1 is the marker selectTrack checks to turn subtitles off instead of applying an
        // override.
        subtitleTracks.add(noSubTrack);
    }

    public final void adjustListHeights() {
        int size1 = subtitleTracks.size();
        int size2 = audioTracks.size();
        int size3 = videoTracks.size();

        // The subtitle list always holds at least the off entry, so the row count is the largest
        // list size, capped at five. Sizes 1, 3 and 2 give 3 rows and 135 units, while 8 audio
        // tracks give 5 rows and 225.
        int maxTrack = Math.max(size1 > 1 ? size1 : 1, size2);
        maxTrack = Math.max(maxTrack, size3);
        maxTrack = maxTrack > 5 ? 5 : maxTrack;

        // Each row counts as 45 units, converted to pixels in setViewHeight; all three lists get
        // the same height.
        int maxTrackHeight = 45 * maxTrack;
        setViewHeight(videoTrackView, maxTrackHeight);
        setViewHeight(audioTrackView, maxTrackHeight);
        setViewHeight(subtitleTrackView, maxTrackHeight);
    }

    /**
     * Records the clicked label, then either disables subtitles for the off entry (subtitle type
     * with index -1) or replaces any override for the track's type with one selecting just this
     * track in its group. indexInGroup recomputes the position from the player's current groups,
     * so their layout must match what loadTracks saw.
     */
    public void selectTrack(TrackInfo track, String selectedType, String selectedName) {
        this.selectedType = selectedType;
        this.selectedName = selectedName;

        // 处理字幕
        if (selectedType.equals("字幕") && track.getIndex() == -1) {
            // 关闭字幕
            NumberText.disableSubtitles(getContext(), player);
        }else {
            // 选中该轨道组中被点击的轨道
            player.setTrackSelectionParameters(
                    player.getTrackSelectionParameters().buildUpon()
                            .setOverrideForType(
                                    new TrackSelectionOverride(
                                            track.getGroup().getMediaTrackGroup(), indexInGroup(track)))
                            .build());
        }
    }

    /**
     * Subtracts the lengths of earlier groups from the running index. With group sizes 2 and 3,
     * index 3 fails 3 < 2 and count becomes 2, then 3 < 5 returns 1. An index past the last group
     * yields 0.
     */
    private int indexInGroup(TrackInfo track) {
        int count = 0;
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (track.getIndex() < count + group.length) {
                return track.getIndex() - count;
            }
            count += group.length;
        }
        return 0;
    }

    public final void setViewHeight(RecyclerView view, int mmHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is in AutoSize millimetre units and is converted to pixels for the current
        // context.
        params.height = AutoSizeUtils.mm2px(getContext(), mmHeight);
        view.setLayoutParams(params);
    }


    public static final ImmutableList<Integer> TRACK_TYPE_ORDER =
            ImmutableList.of(
                    C.TRACK_TYPE_VIDEO,
                    C.TRACK_TYPE_AUDIO,
                    C.TRACK_TYPE_TEXT
            );
}
