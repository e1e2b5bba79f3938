/*
 * Runs a panel for choosing subtitles for the current video on a libVLC player. initData fills
 * subtitleAdapter with a copy of originalSubtitles. Picking an entry applies it through
 * SubtitlePlayer and saves it for the video through PathUtil, while the remove button does the
 * same with null. A keyword prefilled from the file name feeds searchSubtitles, whose results fill
 * suggestAdapter. Picking a suggestion fetches its details into the subtitle list, falling back to
 * the copied list on failure. The static helpers only forward to refreshResultState,
 * onSettingChanged, showOnlyView, clearResults or searchSubtitles.
 */
package com.welsatra.cloudisk.tv.enhance.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.base.AppEventBus;
import androidx.base.PathUtil;
import androidx.base.SettingsPrefs;
import androidx.base.SubtitlePlayer;
import androidx.base.SubtitleSearch;
import androidx.base.SubtitleSettingDialog;
import androidx.base.ToastUtil;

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
    public Button removeButton, settingButton;
    public VLCVideoLayout videoLayout;

    public EditText keywordEdit;

    public LinearLayout textLayout;
    /**
     * Passed in by the creator and only read here, through copySubtitles, so the adapter never
     * works on this list directly.
     */
    public ArrayList<SubTitleItem> originalSubtitles;
    /**
     * The copy built at the end of initData. It is shown again when fetching a suggestion's
     * details fails, and search results put into the adapter do not replace it.
     */
    public ArrayList<SubTitleItem> editedSubtitles;
    public VideoItem videoItem;

    public TvRecyclerView subtitleView;
    public SubtitleItemAdapter subtitleAdapter;

    public TvRecyclerView suggestView;
    public SubtitleSuggestAdapter suggestAdapter;

    public Button searchButton, forceSetButton;

    public FragmentVideoSubtitleList() {
    }

    public FragmentVideoSubtitleList(MediaPlayer mediaPlayer, VLCVideoLayout videoLayout,
                                               VideoItem videoItem, ArrayList<SubTitleItem> originalSubtitles) {
        super();
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
        this.videoLayout = videoLayout;
        this.originalSubtitles = originalSubtitles;
    }

    public static void refreshPanel(FragmentVideoSubtitleList list) {
        list.onSettingChanged();
    }

    public static void refreshPanelAfterRemove(FragmentVideoSubtitleList list) {
        list.onSettingChanged();
    }

    public static void showEmptyEdited(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void showSearchEmpty(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void showSearchResults(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void showSearchFailed(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void refreshPanelAfterSetting(FragmentVideoSubtitleList list) {
        list.onSettingChanged();
    }

    public static void requestSearch(FragmentVideoSubtitleList list, String keyword) {
        list.searchSubtitles(keyword);
    }

    public static void showOnlyViewFor(FragmentVideoSubtitleList list, View view) {
        list.showOnlyView(view);
    }

    public static void resetResultsFor(FragmentVideoSubtitleList list) {
        list.clearResults();
    }

    public static void showNoSuggestions(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void showSuggestions(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void showNoSubtitles(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    public static void showEditedSubtitles(FragmentVideoSubtitleList list) {
        list.refreshResultState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_subtitle;
    }

    @Override
    public void initData() {
        // Views are looked up first because updateForceSetText needs forceSetButton and
        // initSuggestView needs searchButton.
        keywordEdit = (EditText) findView(R.id.etSearchKeyword);
        removeButton = (Button) findView(R.id.btnRemoveSubtitle);
        searchButton = (Button) findView(R.id.btnSearchSubtitle);
        settingButton = (Button) findView(R.id.btnSubtitleSetting);
        forceSetButton = (Button) findView(R.id.btnForceSetSubtitle);
        subtitleView = (TvRecyclerView) findView(R.id.tvSubtitleView);

        updateForceSetText();
        forceSetButton.setOnClickListener(this::onForceSetClick);

        // hasFocus is ignored, so any focus change on btn1 or btn2, gained or lost, moves focus to
        // the search or setting button.
        findView(R.id.btn1).setOnFocusChangeListener((v, hasFocus) -> searchButton.requestFocus());
        findView(R.id.btn2).setOnFocusChangeListener((v, hasFocus) -> settingButton.requestFocus());

        textLayout = (LinearLayout) findView(R.id.layoutText);

        setupListView(subtitleView);

        subtitleAdapter = new SubtitleItemAdapter();
        subtitleView.setAdapter(subtitleAdapter);
        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Applies the clicked item to the player, saves it as this video's subtitle, then
                // refreshes the panel.
                SubTitleItem clicked = subtitleAdapter.getItem(position);
                SubtitlePlayer.applySubtitle(mediaPlayer, clicked);
                PathUtil.saveSubtitleFor(videoItem, clicked);
                refreshPanel(FragmentVideoSubtitleList.this);
            }
        });
        // Prefills the search box with the video's file name minus its extension.
        String keyword = getNameWithoutExtension(videoItem);
        keywordEdit.setText(keyword);
        subtitleView.setLayoutManager(new V7LinearLayoutManager(getContext()));

        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removal applies and saves null in the same order as a selection, clearing both
                // the playing subtitle and the stored choice.
                SubtitlePlayer.applySubtitle(mediaPlayer, null);
                PathUtil.saveSubtitleFor(videoItem, null);
                refreshPanelAfterRemove(FragmentVideoSubtitleList.this);
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SubtitleSettingDialog dialog = new SubtitleSettingDialog(mediaPlayer, videoLayout);
                dialog.show();
                refreshPanelAfterSetting(FragmentVideoSubtitleList.this);
            }
        });

        initSuggestView();
        refreshResultState();
        // The copy is made last. The suggestion callbacks registered by initSuggestView read
        // editedSubtitles only when a suggestion is later clicked.
        editedSubtitles =  copySubtitles(originalSubtitles);
        subtitleAdapter.setNewData(editedSubtitles);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final String getNameWithoutExtension(VideoItem media) {
        String fileName = media.getFileName();
        // TextUtils.isEmpty covers both null and "", and each gives an empty keyword.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Cuts at the last dot. "show.s01e02.mkv" gives "show.s01e02", a name with no dot is kept
        // whole, and ".mkv" gives "".
        int index = fileName.lastIndexOf('.');
        return index != -1 ? fileName.substring(0, index) : fileName;
    }

    private void onForceSetClick(View view) {
        // Flips the stored flag and relabels the button. It shows a toast only when the flag is
        // turned on, and posts event 33 in both cases.
        boolean enabled = !SettingsPrefs.isForceSetSubtitle();
        SettingsPrefs.setForceSetSubtitle(enabled);
        updateForceSetText();
        if (enabled) {
            ToastUtil.show("已开启强制调整字幕 可随意调整字幕大小与位置");
        }
        AppEventBus.post(33);
    }

    public final void updateForceSetText() {
        // Like the progress button, the label names what the next click will do.
        String text = SettingsPrefs.isForceSetSubtitle() ? "不强制调整字幕" : "强制调整字幕";
        forceSetButton.setText(text);
    }

    public final void initSuggestView() {
        suggestView = (TvRecyclerView) findView(R.id.tvSuggestView);
        suggestView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        suggestAdapter = new SubtitleSuggestAdapter();
        suggestView.setAdapter(suggestAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyword = keywordEdit.getText().toString();
                requestSearch(FragmentVideoSubtitleList.this, keyword);
            }
        });

        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubtitleSearch.Result selected = suggestAdapter.getItem(position);
                // Switches to the subtitle list and clears earlier results before requesting the
                // picked suggestion's details.
                showOnlyViewFor(FragmentVideoSubtitleList.this, subtitleView);
                resetResultsFor(FragmentVideoSubtitleList.this);
                SubtitleSearch.fetchDetail(selected.getUrl(), new SubtitleSearch.Callback() {
                    @Override
                    public void onFailure() {
                        // On failure, the untouched copy is put back if it has entries; otherwise
                        // only the result state is refreshed.
                        if (!editedSubtitles.isEmpty()) {
                            showEditedSubtitles(FragmentVideoSubtitleList.this);
                            subtitleAdapter.setNewData(editedSubtitles);
                        } else {
                            showEmptyEdited(FragmentVideoSubtitleList.this);
                        }
                    }

                    @Override
                    public void onResult(boolean hasPicture, List<SubtitleSearch.Result> items) {
                        if (null == items || items.isEmpty()) {
                            showNoSuggestions(FragmentVideoSubtitleList.this);
                            return;
                        }
                        // Each detail result becomes a type-1 item with null language and its URL
                        // kept. The name goes in the slot that copySubtitles fills with the path.
                        // These items replace the adapter data but leave editedSubtitles
                        // unchanged.
                        ArrayList<SubTitleItem> subtitles = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            SubtitleSearch.Result child = items.get(i);
                            SubTitleItem found = new SubTitleItem(1, child.getName(), null);
                            found.setUrl(child.getUrl());
                            subtitles.add(found);
                        }
                        if (subtitles.isEmpty()) {
                            showNoSubtitles(FragmentVideoSubtitleList.this);
                            return;
                        }
                        showSuggestions(FragmentVideoSubtitleList.this);
                        subtitleAdapter.setNewData(subtitles);
                    }
                });
            }
        });
    }

    public final void searchSubtitles(String keyword) {
        // Makes the text layout and suggestion list visible and clears old results before the
        // search is issued, so earlier suggestions are not left on screen.
        textLayout.setVisibility(View.VISIBLE);
        suggestView.setVisibility(View.VISIBLE);
        showOnlyView(suggestView);
        clearResults();
        SubtitleSearch.search(keyword, new SubtitleSearch.Callback() {
            @Override
            public void onFailure() {
                showSearchFailed(FragmentVideoSubtitleList.this);
            }

            @Override
            public void onResult(boolean hasPicture, List<SubtitleSearch.Result> items) {
                // A null or empty result list only refreshes the state. Otherwise suggestView is
                // made visible again before its data is replaced.
                if (null == items || items.isEmpty()) {
                    showSearchEmpty(FragmentVideoSubtitleList.this);
                    return;
                }
                showSearchResults(FragmentVideoSubtitleList.this);
                suggestView.setVisibility(View.VISIBLE);
                suggestAdapter.setNewData(items);
            }
        });
    }

    /**
     * Builds a new list of new items, copying type, path, language, URL, label, format, source,
     * download URL, encoding and cache key. Empty input gives an empty list; null input throws.
     */
    public final ArrayList<SubTitleItem> copySubtitles(ArrayList<SubTitleItem> subtitles) {
        // Sized to the input. Each copy is a new object, so changing an item in editedSubtitles
        // does not change the matching entry in originalSubtitles.
        ArrayList<SubTitleItem> copies = new ArrayList<>(subtitles.size());
        for (int i = 0; i < subtitles.size(); i++) {
            SubTitleItem item = subtitles.get(i);
            SubTitleItem copy = new SubTitleItem(item.getType(), item.getPath(), item.getLanguage());
            copy.setUrl(item.getUrl());
            copy.setLabel(item.getLabel());
            copy.setFormat(item.getFormat());
            copy.setSource(item.getSource());
            copy.setDownloadUrl(item.getDownloadUrl());
            copy.setEncoding(item.getEncoding());
            copy.setCacheKey(item.getCacheKey());
            copies.add(copy);
        }
        return copies;
    }
}
