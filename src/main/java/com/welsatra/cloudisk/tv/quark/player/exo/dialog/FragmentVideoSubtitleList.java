/*
 * Subtitle pad for the player. It lists the video's known subtitles and lets the user load one,
 * remove the current one, open style settings, toggle forced adjustment or search by keyword.
 * initData finds the views, wires the buttons, puts the file name without its extension into the
 * search box and shows a copy of the passed-in subtitles. A search fills the suggestion list
 * through SubtitleSearch.search. Clicking a suggestion fetches its files into the subtitle list,
 * and clicking a subtitle loads it into the player and binds it to the video through PathUtil.
 * setStateView moves the shared loading/content state to whichever list is being updated.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.SubtitleSearch;
import androidx.base.ToastUtil;
import androidx.base.SubtitleSettingDialog;
import androidx.base.SubtitleHelper;
import androidx.base.PathUtil;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SubtitleItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.SubtitleSuggestAdapter;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentVideoSubtitleList extends BaseCtrlPadFragment {

    public TvRecyclerView subtitleView;
    public TvRecyclerView suggestView;
    public SubtitleItemAdapter subtitleAdapter;
    public SubtitleSuggestAdapter suggestAdapter;

    public VideoItem videoItem;
    public Button removeButton;
    /**
     * subtitles is the caller's list. subtitleList is the copy built in initData, which is shown
     * first and put back when a fetch fails.
     */
    public ArrayList<SubTitleItem> subtitles;
    public ArrayList<SubTitleItem> subtitleList;
    public Player player;
    public EditText searchInput;
    public Button settingButton;
    public Button searchButton;
    public Button forceSetButton;
    public PlayerView playerView;
    public LinearLayout textLayout;

    public FragmentVideoSubtitleList() {
    }

    /**
     * initData reads videoItem and subtitles, and the click handlers use player and playerView.
     * The no-argument constructor leaves all four null.
     */
    public FragmentVideoSubtitleList(Player player, PlayerView playerView, VideoItem videoItem, ArrayList<SubTitleItem> subtitles) {
        this.player = player;
        this.videoItem = videoItem;
        this.playerView = playerView;
        this.subtitles = subtitles;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_subtitle;
    }

    @Override
    public void initData() {
        searchInput = (EditText) findView(R.id.etSearchKeyword);
        removeButton = (Button) findView(R.id.btnRemoveSubtitle);
        searchButton = (Button) findView(R.id.btnSearchSubtitle);
        settingButton = (Button) findView(R.id.btnSubtitleSetting);
        forceSetButton = (Button) findView(R.id.btnForceSetSubtitle);
        subtitleView = (TvRecyclerView) findView(R.id.tvSubtitleView);
        // Runs before the listener is set, so the label matches the stored preference as soon as
        // the pad opens.
        updateForceSetText();
        forceSetButton.setOnClickListener(v -> toggleForceSet(v));
        // The listeners ignore hasFocus, so btn1 and btn2 hand focus to the search and setting
        // buttons on every focus change, whether focus is gained or lost.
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

        // The state view starts on the subtitle list. Searching moves it to the suggestion list,
        // and clicking a suggestion moves it back.
        initStateView(subtitleView);

        subtitleAdapter = new SubtitleItemAdapter();
        subtitleView.setAdapter(subtitleAdapter);
        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from whatever list the adapter holds: the original copy or the
                // latest fetched results.
                SubTitleItem item = subtitleAdapter.getItem(position);
                SubtitleHelper.loadSubtitle(player, item);
                PathUtil.bindSubtitle(videoItem, item);
                onSettingChanged();
            }
        });

        // For example, "Movie.part1.mkv" becomes "Movie.part1" in the search box.
        String filename = stripExtension(videoItem);
        searchInput.setText(filename);

        subtitleView.setLayoutManager(new V7LinearLayoutManager(getContext()));

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null clears the player's subtitle, and binding null removes the saved
                // association with this video.
                SubtitleHelper.setSubtitle(player, null);
                PathUtil.bindSubtitle(videoItem, null);
                onSettingChanged();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SubtitleSettingDialog(playerView, player).show();
                // Runs straight after the dialog is shown, not when the dialog closes.
                onSettingChanged();
            }
        });

        setupSuggestView();

        showContent();
        // The adapter gets a copy, so later setNewData calls never change the caller's list.
        subtitleList = cloneSubtitles(subtitles);

        subtitleAdapter.setNewData(subtitleList);
    }

    private void toggleForceSet(View v) {
        // The new value comes from the stored preference and is written back before the label is
        // refreshed.
        boolean isForce = !SettingsPrefs.isForceSubtitle();
        SettingsPrefs.setForceSubtitle(isForce);
        updateForceSetText();
        if (isForce) {
            ToastUtil.show("开启强制字幕调整字幕大小与位置");
        }
        // 33：强制调整字幕设置变化事件
        AppEventBus.postEmpty(33);
    }

    public final void updateForceSetText() {
        String text = SettingsPrefs.isForceSubtitle() ? "不强制调整字幕" : "强制调整字幕";
        forceSetButton.setText(text);
    }

    /**
     * Copies type, path, name and label from each entry. The source id is taken from the current
     * video rather than from the entry. An empty input gives an empty list.
     */
    public final ArrayList<SubTitleItem> cloneSubtitles(ArrayList<SubTitleItem> subtitles) {
        ArrayList<SubTitleItem> list = new ArrayList<>(subtitles.size());
        for (int i = 0; i < subtitles.size(); i++) {
            SubTitleItem source = subtitles.get(i);
            SubTitleItem item = new SubTitleItem(source.getType(), source.getPath());
            item.setName(source.getName());
            item.setSourceId(videoItem.getSourceId());
            item.setLabel(source.getLabel());
            list.add(item);
        }
        return list;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final String stripExtension(VideoItem videoItem) {
        String name = videoItem.getFileName();
        // A null or empty file name gives "", which leaves the search box blank.
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        int index = name.lastIndexOf('.');
        // lastIndexOf removes only the final extension. A name without a dot is kept whole, and
        // ".srt" becomes "".
        return index != -1 ? name.substring(0, index) : name;
    }

    public final void setupSuggestView() {
        suggestView = (TvRecyclerView) findView(R.id.tvSuggestView);
        suggestView.setLayoutManager(new V7LinearLayoutManager(getContext()));

        suggestAdapter = new SubtitleSuggestAdapter();
        suggestView.setAdapter(suggestAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchInput.getText().toString();
                searchSubtitles(keyword);
            }
        });

        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubtitleSearch.Result item = suggestAdapter.getItem(position);
                // Moves the state view back to the subtitle list so the loading indicator shows
                // where the fetched files will appear.
                setStateView(subtitleView);

                showLoading();

                SubtitleSearch.fetchSubtitles(item.getUrl(), new SubtitleSearch.Callback() {
                    @Override
                    public void onFailure() {
                        // On failure the copied original list is put back into the adapter if it
                        // has entries.
                        if (subtitleList.isEmpty()) {
                            showContent();
                        } else {
                            showContent();
                            subtitleAdapter.setNewData(subtitleList);
                        }
                    }

                    @Override
                    public void onResult(boolean result, List<SubtitleSearch.Result> results) {
                        if (results == null || results.isEmpty()) {
                            showContent();
                            return;
                        }
                        ArrayList<SubTitleItem> subTitleItems = new ArrayList<>();
                        for (int i = 0; i < results.size(); i++) {
                            SubtitleSearch.Result found = results.get(i);
                            // Fetched results become type-1 items built from name and URL. They
                            // replace what is shown, but subtitleList stays unchanged, so a later
                            // failure can restore it.
                            SubTitleItem item = new SubTitleItem(1, found.getName(), found.getUrl());
                            subTitleItems.add(item);
                        }

                        if (subTitleItems.isEmpty()) {
                            showContent();
                        } else {
                            showContent();
                            subtitleAdapter.setNewData(subTitleItems);
                        }
                    }
                });
            }
        });
    }

    public final void searchSubtitles(String keyword) {
        // Reveals the text layout and suggestion list before the request, and moves the state view
        // there so loading shows over the suggestions.
        textLayout.setVisibility(View.VISIBLE);
        suggestView.setVisibility(View.VISIBLE);
        setStateView(suggestView);
        showLoading();

        SubtitleSearch.search(keyword, new SubtitleSearch.Callback() {
            @Override
            public void onFailure() {
                showContent();
            }

            @Override
            public void onResult(boolean result, List<SubtitleSearch.Result> results) {
                // A null or empty result leaves the previous suggestions in place.
                if (results == null || results.isEmpty()) {
                    showContent();
                    return;
                }

                showContent();
                suggestView.setVisibility(View.VISIBLE);
                suggestAdapter.setNewData(results);
            }
        });

    }
}
