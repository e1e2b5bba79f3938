/*
 * Lists the player's current video, audio and text tracks in three lists, with a selector for the
 * preferred audio language. initData gathers tracks from player.getCurrentTracks() into one list
 * per type, appending an index -1 entry to the subtitles. It then builds the three adapters and
 * gives the lists one shared height. Clicking a track applies it through selectTrack and stores
 * its running index in TrackPrefs under the parent folder id. A Player.Listener added in
 * setupViews is removed in onDestroyView.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.base.LanguageOptionGroup;
import androidx.base.LogUtil;
import androidx.base.NumberText;
import androidx.base.SettingsPrefs;
import androidx.base.TrackItem;
import androidx.base.TrackPrefs;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.TrackItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.Iterator;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FragmentVideoTrack extends BaseCtrlPadFragment {
    public static final ImmutableList<Integer> TRACK_ORDER = ImmutableList.of(2, 1, 3);
    public Player player;
    public List<TrackItem> audioTracks;
    public List<TrackItem> subtitleTracks;
    public List<TrackItem> videoTracks;
    public TvRecyclerView audioTrackView;
    public TvRecyclerView subtitleTrackView;
    public TvRecyclerView videoTrackView;
    public String videoPath;
    public TrackItemAdapter audioAdapter;
    public TrackItemAdapter subtitleAdapter;
    public TrackItemAdapter videoAdapter;
    public DefaultTrackNameProvider trackNameProvider;
    public Player.Listener playerListener;

    /**
     * Type label and display text of the last clicked track, written by selectTrack before any
     * early return.
     */
    public String selectedTypeName = "";
    public String selectedTrackName = "";

    /**
     * Leaves player null, while collectTracks calls player.getCurrentTracks(), so only the
     * two-argument constructor gives a working panel.
     */
    public FragmentVideoTrack() {
    }

    /**
     * Only the parent folder id is kept. It is the key for every TrackPrefs call here, as the
     * player reads the tracks per folder.
     */
    public FragmentVideoTrack(Player player, VideoItem videoItem) {
        this.player = player;
        videoPath = videoItem.getParentFileId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_track;
    }

    @Override
    public void initData() {
        // Must run before setupViews, which hands these lists to the adapters, and
        // adjustRecyclerHeights must come last because it needs both the lists and the views.
        collectTracks();
        LogUtil.log("轨道信息：%s", audioTracks);
        LogUtil.log("字幕信息：%s", subtitleTracks);
        trackNameProvider = new DefaultTrackNameProvider(getResources());
        setupViews();
        adjustRecyclerHeights();
    }

    public final void setupViews() {
        LanguageOptionGroup languageOptionGroup = new LanguageOptionGroup((ViewGroup) findView(R.id.layoutLanguageSetting));
        languageOptionGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked option's tag is stored as the preferred audio language, and the
                // saved track choices for this folder are reset so the new preference can take
                // effect.
                String language = (String) v.getTag();
                SettingsPrefs.setPreferredAudioLanguage(language);
                TrackPrefs.reset(videoPath);
            }
        });
        languageOptionGroup.addOption("优先英文音轨", "en");
        languageOptionGroup.addOption("优先中文音轨", "zh");
        languageOptionGroup.addOption("优先日文音轨", "ja");
        // Marks the option matching the stored preference.
        languageOptionGroup.setSelected(SettingsPrefs.getPreferredAudioLanguage());

        videoTrackView = (TvRecyclerView) findView(R.id.tvVideoTrack);
        audioTrackView = (TvRecyclerView) findView(R.id.tvAudioTrack);
        subtitleTrackView = (TvRecyclerView) findView(R.id.tvSubtitleTrack);

        // Each adapter gets its C track type and the shared name provider built in initData.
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

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The saved index is the running counter from collectTracks across all groups, not
                // a position within a group, so it only matches while the group layout stays the
                // same.
                TrackItem item = videoAdapter.getItem(position);
                TextView textView = (TextView) view.findViewById(R.id.tvTrackName);
                selectTrack(item, "视频", textView.getText().toString());
                TrackPrefs.saveVideoTrack(videoPath, item.getIndex());
                onSettingChanged();
            }
        });
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrackItem item = audioAdapter.getItem(position);
                TextView textView = (TextView) view.findViewById(R.id.tvTrackName);
                selectTrack(item, "音轨", textView.getText().toString());
                TrackPrefs.saveAudioTrack(videoPath, item.getIndex());
                onSettingChanged();
            }
        });
        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrackItem item = subtitleAdapter.getItem(position);
                TextView textView = (TextView) view.findViewById(R.id.tvTrackName);
                selectTrack(item, "字幕", textView.getText().toString());
                TrackPrefs.saveSubtitleTrack(videoPath, item.getIndex());
                onSettingChanged();
            }
        });
        playerListener = new Player.Listener() {
            @Override
            public void onTracksChanged(Tracks tracks) {
                TextUtils.isEmpty(selectedTrackName);
            }
        };
        // This registration is undone in onDestroyView; without that the player would keep calling
        // into a destroyed view.
        player.addListener(playerListener);
    }

    /**
     * Rebuilds all three lists from scratch on each call, so repeated calls do not duplicate
     * entries.
     */
    public void collectTracks() {
        subtitleTracks = new ArrayList<>();
        audioTracks = new ArrayList<>();
        videoTracks = new ArrayList<>();

        Tracks currentTracks = player.getCurrentTracks();
        int count = 0;
        Iterator<Tracks.Group> iterator = currentTracks.getGroups().iterator();

        while (iterator.hasNext()) {
            Tracks.Group group = iterator.next();
            int type = group.getType();
            boolean selected = group.isSelected();
            boolean supported = group.isSupported();
            // Worked example: one video track, then two audio tracks, then one text track get
            // indices 0, then 1 and 2, then 3. Tracks of any other type still use up an index but
            // join no list.
            for (int i = 0; i < group.length; i++) {
                boolean trackSupported = group.isTrackSupported(i);
                boolean trackSelected = group.isTrackSelected(i);
                Format trackFormat = group.getTrackFormat(i);
                // tempCount holds the value before the increment, so numbering starts at 0.
                int tempCount = count++;
                TrackItem item = new TrackItem(trackSupported, trackSelected, tempCount, trackFormat);
                item.setGroup(group);
                switch (type) {
                    case C.TRACK_TYPE_AUDIO:
                        audioTracks.add(item);
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        videoTracks.add(item);
                        break;
                    case C.TRACK_TYPE_TEXT:
                        subtitleTracks.add(item);
                        break;
                }
            }
        }

        // Extra entry with index -1, handled separately in selectTrack
        TrackItem customSubtitle = new TrackItem(true, false, -1, null);
        // Added last, so it sits at the end of the subtitle list and keeps sSize at 1 or more in
        // adjustRecyclerHeights.
        subtitleTracks.add(customSubtitle);
    }

    /**
     * Makes all three lists the height of the longest one, counting at least one row and at most
     * five, at 45 units per row. Example: subtitles 2, audio 3, video 1 gives 3 rows, so 135 is
     * passed on. Eight video tracks would be capped at 5 rows, giving 225.
     */
    public final void adjustRecyclerHeights() {
        int sSize = subtitleTracks.size();
        int aSize = audioTracks.size();
        int vSize = videoTracks.size();

        if (sSize <= 1) sSize = 1;
        if (aSize <= sSize) aSize = sSize;
        if (vSize <= aSize) vSize = aSize;
        if (vSize > 5) vSize = 5;
        vSize *= 45;

        setRecyclerHeight(videoTrackView, vSize);
        setRecyclerHeight(audioTrackView, vSize);
        setRecyclerHeight(subtitleTrackView, vSize);
    }

    /**
     * The height is in AutoSize mm units and is converted to pixels for the current context before
     * the params are set back on the view.
     */
    public final void setRecyclerHeight(RecyclerView recyclerView, int height) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = AutoSizeUtils.mm2px(getContext(), height);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Only subtitles have the -1 off entry, so the override path below covers every other click.
     */
    public void selectTrack(TrackItem track, String typeName, String trackName) {
        // Both names are recorded before the early return, so they are also set when subtitles
        // are switched off.
        selectedTypeName = typeName;
        selectedTrackName = trackName;

        // Only the added entry with index -1 (关闭) switches subtitles off. No override is applied for it.
        if (typeName.equals("字幕") && track.getIndex() == -1) {
            NumberText.disableSubtitles(getContext(), player);
            return;
        }

        // Overrides the track type with the item's track within its group. setOverrideForType drops any
        // earlier override for that type.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setOverrideForType(new TrackSelectionOverride(track.getGroup().getMediaTrackGroup(),
                        track.getGroup().getMediaTrackGroup().indexOf(track.getFormat())))
                .build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null && playerListener != null) {
            player.removeListener(playerListener);
        }
    }

}
