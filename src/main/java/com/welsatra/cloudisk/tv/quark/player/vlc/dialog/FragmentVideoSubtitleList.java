/*
 * Shows the subtitle panel for a libVLC player: the subtitles passed in, which can be applied or
 * removed, plus an online search by keyword. The panel lists a copy of the given subtitles.
 * Searching fills a suggestion list, and picking a suggestion fetches its subtitle files into the
 * main list. Before each request the loading view is pointed at whichever list is being filled.
 * Chosen subtitles are applied to the player, saved against the video and reported through
 * onSettingChanged. A separate toggle flips the forced-adjustment preference.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.base.AppEventBus;
import androidx.base.PlayRecordHelper;
import androidx.base.SettingsPrefs;
import androidx.base.SubtitleSearch;
import androidx.base.SubtitleSettingDialog;
import androidx.base.ToastUtil;
import androidx.base.VlcSubtitleHelper;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SubtitleItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.SubtitleSuggestAdapter;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class FragmentVideoSubtitleList extends BaseCtrlPadFragment {

    public MediaPlayer mediaPlayer;
    public VideoItem videoItem;
    public VLCVideoLayout videoLayout;

    public SubtitleItemAdapter subtitleAdapter;
    public SubtitleSuggestAdapter suggestAdapter;

    public TvRecyclerView suggestView;
    public TvRecyclerView subtitleView;
    public EditText keywordInput;
    /**
     * Holds the caller's list. initData shows a copy of it, never this list itself.
     */
    public ArrayList<SubTitleItem> initialSubtitles;
    /**
     * Holds the copy shown on entry. A failed fetch puts it back in the view, while fetch results
     * replace the view's data without changing this field.
     */
    public ArrayList<SubTitleItem> subtitles;
    public Button removeButton;
    public LinearLayout textLayout;
    public Button searchButton;
    public Button forceSetButton;
    public Button settingButton;

    public FragmentVideoSubtitleList() {}

    public FragmentVideoSubtitleList(MediaPlayer mediaPlayer, VLCVideoLayout videoLayout, VideoItem videoItem,
                                     ArrayList<SubTitleItem> subtitles) {
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
        this.videoLayout = videoLayout;
        this.initialSubtitles = subtitles;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_subtitle;
    }

    @Override
    public void initData() {
        keywordInput = (EditText) findView(R.id.etSearchKeyword);
        removeButton = (Button) findView(R.id.btnRemoveSubtitle);
        searchButton = (Button) findView(R.id.btnSearchSubtitle);
        settingButton = (Button) findView(R.id.btnSubtitleSetting);
        forceSetButton = (Button) findView(R.id.btnForceSetSubtitle);
        subtitleView = (TvRecyclerView) findView(R.id.tvSubtitleView);

        // Must run after forceSetButton is found above, since updateForceSetText writes its label.
        updateForceSetText();
        forceSetButton.setOnClickListener(v -> {
            toggleForceSetSubtitle(v);
        });

        // Whenever this view's focus changes, focus moves to the search button; btn2 below does
        // the same for the settings button.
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

        registerContentView(subtitleView);
        subtitleAdapter = new SubtitleItemAdapter();
        subtitleView.setAdapter(subtitleAdapter);

        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubTitleItem item = subtitleAdapter.getItem(position);
                // The tapped item is applied to the player and saved for this video item.
                VlcSubtitleHelper.applySubtitle(mediaPlayer, item);
                PlayRecordHelper.saveSubtitle(videoItem, item);
                onSettingChanged();
            }
        });
        // Prefills the search box with the video's file name minus its extension.
        String baseName = getBaseName(this.videoItem);
        keywordInput.setText(baseName);

        subtitleView.setLayoutManager(new V7LinearLayoutManager(getContext()));

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null to both helpers turns the subtitle off and clears what was saved
                // for this video.
                VlcSubtitleHelper.applySubtitle(mediaPlayer, null);
                PlayRecordHelper.saveSubtitle(videoItem, null);
                onSettingChanged();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SubtitleSettingDialog(mediaPlayer, videoLayout).show();
                onSettingChanged();
            }
        });

        // Must run after searchButton is found, because it attaches the search handler to it.
        setupSuggestView();
        hideLoading();
        // initialSubtitles must be non-null here, because copySubtitles reads its size.
        subtitles = copySubtitles(initialSubtitles);
        subtitleAdapter.setNewData(subtitles);
    }

    /**
     * Builds new SubTitleItem objects from the type, path, name, title and url, so the shown items
     * are not the caller's objects. An empty input gives an empty list.
     */
    public final ArrayList<SubTitleItem> copySubtitles(ArrayList<SubTitleItem> subtitles) {
        ArrayList<SubTitleItem> copy = new ArrayList<>(subtitles.size());
        for (int i = 0; i < subtitles.size(); i++) {
            SubTitleItem src = subtitles.get(i);
            SubTitleItem dst = new SubTitleItem(src.getType(), src.getPath());
            dst.setName(src.getName());
            dst.setTitle(src.getTitle());
            dst.setUrl(src.getUrl());
            copy.add(dst);
        }
        return copy;
    }

    public final String getBaseName(VideoItem video) {
        String displayName = video.getFileName();
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        // For example, "Movie.2020.mkv" gives "Movie.2020", because only the last dot counts. A
        // name without a dot comes back whole, and a null or empty name gives "".
        int dotIndex = displayName.lastIndexOf('.');
        if (dotIndex != -1) {
            return displayName.substring(0, dotIndex);
        }
        return displayName;
    }

    public final void setupSuggestView() {
        suggestView = (TvRecyclerView) findView(R.id.tvSuggestView);
        suggestView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        suggestAdapter = new SubtitleSuggestAdapter();
        suggestView.setAdapter(suggestAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = keywordInput.getText().toString();
                searchSubtitles(keywords);
            }
        });

        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubtitleSearch.Result item = suggestAdapter.getItem(position);
                // The loading view moves onto the subtitle list, because this fetch refills that
                // list rather than the suggestions.
                setLoadingView(subtitleView);
                showLoading();
                SubtitleSearch.fetchSubtitles(item.getUrl(), new SubtitleSearch.Callback() {
                    @Override
                    public void onError() {
                        // On failure the view goes back to the copy made in initData if that copy
                        // has entries. Otherwise only loading is hidden.
                        if (!subtitles.isEmpty()) {
                            hideLoading();
                            subtitleAdapter.setNewData(subtitles);
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onResult(boolean allResolved, List<SubtitleSearch.Result> results) {
                        // When nothing comes back, loading is hidden and the current list stays.
                        if (results == null || results.isEmpty()) {
                            hideLoading();
                            return;
                        }
                        ArrayList<SubTitleItem> result = new ArrayList<>();
                        for (int i = 0; i < results.size(); i++) {
                            SubtitleSearch.Result group = results.get(i);
                            // Each fetched result becomes a type-1 item built from its name and
                            // url. The whole list then replaces the adapter data.
                            SubTitleItem subTitleItem = new SubTitleItem(1, group.getName(), group.getUrl());
                            result.add(subTitleItem);
                        }
                        if (!result.isEmpty()) {
                            hideLoading();
                            subtitleAdapter.setNewData(result);
                        } else {
                            hideLoading();
                        }

                    }
                });
            }
        });

    }

    /**
     * Makes the text row and the suggestion list visible before the request. An error or empty
     * result only hides loading and keeps any earlier suggestions.
     */
    public final void searchSubtitles(String keywords) {
        textLayout.setVisibility(View.VISIBLE);
        suggestView.setVisibility(View.VISIBLE);
        setLoadingView(suggestView);
        showLoading();
        SubtitleSearch.search(keywords, new SubtitleSearch.Callback() {
            @Override
            public void onError() {
                hideLoading();
            }

            @Override
            public void onResult(boolean allResolved, List<SubtitleSearch.Result> results) {
                if (results != null && !results.isEmpty()) {
                    hideLoading();
                    suggestView.setVisibility(View.VISIBLE);
                    suggestAdapter.setNewData(results);
                } else {
                    hideLoading();
                }

            }
        });
    }

    private void toggleForceSetSubtitle(View v) {
        // The new state is the inverse of the saved preference. The toast appears only when
        // forcing is turned on, while event 33 is sent on every toggle.
        boolean isOpen = !SettingsPrefs.isForceSubtitle();
        SettingsPrefs.setForceSubtitle(isOpen);
        updateForceSetText();
        if (isOpen) {
            ToastUtil.show("已开启强制调整字幕 可随意调整字幕大小与位置");
        }
        AppEventBus.sendEvent(33);
    }

    public final void updateForceSetText() {
        // The label names the action a click would take: while forcing is on, it offers to turn it
        // off.
        String text = SettingsPrefs.isForceSubtitle() ? "不强制调整字幕" : "强制调整字幕";
        forceSetButton.setText(text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
