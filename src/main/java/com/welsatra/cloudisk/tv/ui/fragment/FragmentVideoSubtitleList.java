/*
 * Shows a panel for picking, removing and searching subtitles for the playing video. initData
 * binds the views, fills the search box with the video name minus its extension, and shows a copy
 * of the list passed to the constructor. Picking an item applies it to the player through
 * SubtitleManager and saves it for the video through PathUtil. Searching fills the suggestion list
 * from SubtitleSearch.search. Choosing a suggestion fetches its details and replaces the subtitle
 * list with the downloaded entries, or restores the copied list if the fetch fails.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.base.AppEventBus;
import androidx.base.PathUtil;
import androidx.base.SettingsPrefs;
import androidx.base.SubtitleManager;
import androidx.base.SubtitleSearch;
import androidx.base.SubtitleSearch.Result;
import androidx.base.SubtitleSettingDialog;
import androidx.base.ToastUtil;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SubtitleItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.SubtitleSuggestAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentVideoSubtitleList extends BaseCtrlPadFragment {
    public Player player;
    public VideoItem videoItem;
    public PlayerView playerView;
    /**
     * Copy of subtitles built at the end of initData; a failed detail fetch puts it back into the
     * adapter, so it must hold the starting list.
     */
    public ArrayList<SubTitleItem> subtitleCopy;

    public EditText searchEdit;
    public Button removeButton;
    public Button searchButton;
    public Button settingButton;
    public Button forceSetButton;
    public LinearLayout textLayout;

    public TvRecyclerView subtitleView;
    public TvRecyclerView suggestView;
    public SubtitleSuggestAdapter suggestAdapter;
    public SubtitleItemAdapter subtitleAdapter;

    /**
     * initData copies this list and copySubtitles throws on null, so it must be set before the
     * view is built.
     */
    public ArrayList<SubTitleItem> subtitles;

    /**
     * Leaves player, videoItem and subtitles null, but initData dereferences videoItem and
     * subtitles, so only the four-argument constructor gives a working panel.
     */
    public FragmentVideoSubtitleList() {
    }

    /**
     * Stores the references as given; the track list is copied only later, in initData.
     */
    public FragmentVideoSubtitleList(Player player, PlayerView playerView, VideoItem videoItem, ArrayList<SubTitleItem> tracks) {
        this.player = player;
        this.videoItem = videoItem;
        this.playerView = playerView;
        this.subtitles = tracks;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_subtitle;
    }

    @Override
    public void initData() {
        // These lookups must come first, because updateForceSetText below writes to forceSetButton
        // and initSuggestView uses searchButton.
        searchEdit = (EditText) findView(R.id.etSearchKeyword);
        removeButton = (Button) findView(R.id.btnRemoveSubtitle);
        searchButton = (Button) findView(R.id.btnSearchSubtitle);
        settingButton = (Button) findView(R.id.btnSubtitleSetting);
        forceSetButton = (Button) findView(R.id.btnForceSetSubtitle);
        subtitleView = (TvRecyclerView) findView(R.id.tvSubtitleView);

        updateForceSetText();
        forceSetButton.setOnClickListener(this::toggleForceSet);

        // onFocusChange fires on both gaining and losing focus, and either way focus moves on:
        // from btn1 to searchButton, and from btn2 to settingButton.
        findView(R.id.btn1).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchButton.requestFocus();
            }
        });
        findView(R.id.btn2).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                settingButton.requestFocus();
            }
        });

        textLayout = (LinearLayout) findView(R.id.layoutText);
        initRecycler(subtitleView);
        subtitleAdapter = new SubtitleItemAdapter();
        subtitleView.setAdapter(subtitleAdapter);
        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Applies the chosen item to the player, saves it for this video, then reports the
                // change to the base fragment.
                SubTitleItem item = subtitleAdapter.getItem(position);
                SubtitleManager.apply(player, item);
                PathUtil.saveSubtitleFor(videoItem, item);
                onSettingChanged();
            }
        });

        // Worked example: "show.s01e02.mkv" gives "show.s01e02" as the starting search keyword.
        String subtitleFileName = stripExtension(videoItem);
        searchEdit.setText(subtitleFileName);
        subtitleView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null to both calls clears the subtitle on the player and the saved
                // choice for this video.
                SubtitleManager.apply(player, null);
                PathUtil.saveSubtitleFor(videoItem, null);
                onSettingChanged();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubtitleSettingDialog dialog = new SubtitleSettingDialog(playerView, player);
                dialog.show();
                // Runs right after show() returns, not when the dialog is closed.
                onSettingChanged();
            }
        });
        initSuggestView();
        refreshState();
        // The adapter gets the copy, so later setNewData calls with search results leave the
        // subtitles field untouched.
        subtitleCopy = copySubtitles(subtitles);
        subtitleAdapter.setNewData(subtitleCopy);
    }

    /**
     * Flips the stored force-set preference, relabels the button, shows a toast only when turning
     * it on, and posts 33 on AppEventBus in both cases.
     */
    private void toggleForceSet(View v) {
        boolean newState = !SettingsPrefs.isForceSetSubtitle();
        SettingsPrefs.setForceSetSubtitle(newState);
        updateForceSetText();
        if (newState) {
            ToastUtil.show("开启强制字幕调整字幕大小与位置");
        }
        AppEventBus.post(33);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a new item per entry and keeps the input order. A null list throws.
     */
    public final ArrayList<SubTitleItem> copySubtitles(ArrayList<SubTitleItem> list) {
        // Capacity equals the input size because exactly one item is added per entry.
        ArrayList<SubTitleItem> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            SubTitleItem origin = list.get(i);
            SubTitleItem sub = new SubTitleItem(origin.getPath(), origin.getLanguage());
            sub.setType(origin.getType());
            sub.setUrl(origin.getUrl());
            sub.setLabel(origin.getLabel());
            sub.setEncoding(origin.getEncoding());
            sub.setFormat(origin.getFormat());
            sub.setSource(origin.getSource());
            result.add(sub);
        }
        return result;
    }

    /**
     * Cuts at the last dot only. Null or empty names give "", a name with no dot comes back
     * unchanged, "a.b.mkv" gives "a.b", and ".srt" gives "".
     */
    public final String stripExtension(VideoItem item) {
        String name = item.getName();
        if (TextUtils.isEmpty(name)) return "";
        int dotIndex = name.lastIndexOf('.');
        return dotIndex != -1 ? name.substring(0, dotIndex) : name;
    }

    public final void initSuggestView() {
        suggestView = (TvRecyclerView) findView(R.id.tvSuggestView);
        suggestView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        suggestAdapter = new SubtitleSuggestAdapter();
        suggestView.setAdapter(suggestAdapter);
        // Searches with whatever text is in the box at click time, which may be empty or edited by
        // the user.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString();
                triggerSearch(keyword);
            }
        });

        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The subtitle list is shown and the suggestions hidden before the detail request
                // starts, so the result lands in the visible list.
                Result item = suggestAdapter.getItem(position);
                showView(subtitleView);
                hideSuggest();
                SubtitleSearch.fetchDetail(item.getUrl(), new SubtitleSearch.Callback() {
                    @Override
                    public void onResult(boolean success, List<Result> dataset) {
                        // A null or empty detail result only refreshes state, and the adapter
                        // keeps what it showed before.
                        if (dataset == null || dataset.isEmpty()) {
                            refreshState();
                            return;
                        }
                        ArrayList<SubTitleItem> items = new ArrayList<SubTitleItem>();
                        for (int i = 0; i < dataset.size(); i++) {
                            Result result = dataset.get(i);
                            // Each downloaded result becomes an item of type 1, built from its
                            // title and URL (the constructor's third value is the language).
                            SubTitleItem subTitleItem = new SubTitleItem(1, result.getName(), null);
                            subTitleItem.setUrl(result.getUrl());
                            items.add(subTitleItem);
                        }
                        if (!items.isEmpty()) {
                            // Replaces the list with the downloaded items; subtitleCopy still
                            // holds the original tracks for a later failure.
                            refreshState();
                            subtitleAdapter.setNewData(items);
                        } else {
                            refreshState();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Restores the copied list only when it has entries; an empty copy leaves
                        // the current adapter data in place.
                        if (!subtitleCopy.isEmpty()) {
                            refreshState();
                            subtitleAdapter.setNewData(subtitleCopy);
                        } else {
                            refreshState();
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the text layout and suggestion list visible, then calls showView and hideSuggest, all
     * before the request is sent.
     */
    public final void triggerSearch(String keyword) {
        textLayout.setVisibility(View.VISIBLE);
        suggestView.setVisibility(View.VISIBLE);
        showView(suggestView);
        hideSuggest();
        SubtitleSearch.search(keyword, new SubtitleSearch.Callback() {
            @Override
            public void onResult(boolean success, List<Result> dataset) {
                // Only a non-null, non-empty result replaces the suggestions; any other outcome,
                // or a failure, just refreshes state and keeps the old suggestions.
                if (dataset != null) {
                    if (!dataset.isEmpty()) {
                        refreshState();
                        suggestView.setVisibility(View.VISIBLE);
                        suggestAdapter.setNewData(dataset);
                        return;
                    }
                }
                refreshState();
            }

            @Override
            public void onFailure() {
                refreshState();
            }
        });
    }

    /**
     * The label names the action the next click performs, so it shows the opposite of the stored
     * state.
     */
    public final void updateForceSetText() {
        boolean flag = SettingsPrefs.isForceSetSubtitle();
        String s = flag ? "不强制调整字幕" : "强制调整字幕";
        forceSetButton.setText(s);
    }

}
