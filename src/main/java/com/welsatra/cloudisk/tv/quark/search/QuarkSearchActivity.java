/*
 * Runs a TV search screen with two modes, picked by a saved preference. Mode 0 searches the user's
 * cloud disk through CloudDiskApi and lists files that can be browsed folder by folder. Mode 1
 * sends a keyword to the resource sources held by SearchEngine through TaskManager, and appends
 * each source's results as that source finishes. The keyboard, buttons, word list and incoming
 * EventBus messages all lead to searchKeyword, which routes by the saved mode. A resource search
 * needs SearchEngine sources first: loadSearchConfig fills them, and runPendingTasks replays a
 * search queued before they arrived. DiskNavigator and ResourceNavigator hold the folder stacks
 * that onBackPressed unwinds before the two-press exit.
 */
package com.welsatra.cloudisk.tv.quark.search;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.CloudDiskApi;
import androidx.base.ClickUtil;
import androidx.base.ConfigDialog;
import androidx.base.DiskFolder;
import androidx.base.DiskNavigator;
import org.greenrobot.eventbus.EventBus;
import androidx.base.HotWords;
import androidx.base.HttpClient;
import androidx.base.HttpResponse;
import androidx.base.KeywordHistory;
import androidx.base.KeywordRecord;
import androidx.base.LoadingDialog;
import androidx.base.NavigateMode;
import androidx.base.NumberText;
import androidx.base.QkpConfig;
import androidx.base.ResourceItem;
import androidx.base.ResourceNavigator;
import androidx.base.RequestBuilder;
import androidx.base.SearchApi;
import androidx.base.SearchEngine;
import androidx.base.SearchResult;
import androidx.base.SettingsPrefs;
import androidx.base.StringCallback;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.TaskManager;
import androidx.base.AppEventBus;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.DeviceUtil;
import androidx.base.EventMessage;
import androidx.base.AppInfoUtil;

import com.welsatra.cloudisk.tv.adapter.PinyinAdapter;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.PlayAudioActivityEnhance;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.PlayImageActivity;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.activity.AliyunOfficialQRLoginActivity;
import com.welsatra.cloudisk.tv.ui.adapter.CloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.SearchResourceResultItemAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.ShareResourceDialog;
import com.welsatra.cloudisk.tv.widget.SearchKeyboard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 网盘与资源搜索页面。
 */
public class QuarkSearchActivity extends BaseActivity {
    public LinearLayout rootLayout;

    public TvRecyclerView cloudDiskList, resourceList, wordList;
    public EditText searchEdit;
    public TextView searchButton, clearButton, deleteButton, addressText;
    public ImageView qrCodeImage;
    public ProgressBar searchProgress;

    public SearchKeyboard keyboard;

    public CloudDiskItemAdapter cloudDiskAdapter;
    public SearchResourceResultItemAdapter resourceAdapter;
    public PinyinAdapter wordAdapter;

    /**
     * Set to true once a suggestion response yields at least one entry, and reset to false when
     * the word list switches back to history. The clear-history key checks it so that suggestions
     * on screen are left in place.
     */
    public boolean hasSuggestion = false;

    /**
     * Folder stack for cloud disk browsing. It is reset on every disk search, and its current()
     * folder carries the listed items and the last selected position, which back navigation
     * restores.
     */
    public DiskNavigator diskNavigator = new DiskNavigator();
    /**
     * Folder stack for resource results. The first finished source of a search pushes a synthetic
     * root item, and each expanded item is pushed once its children have loaded.
     */
    public ResourceNavigator resourceNavigator = new ResourceNavigator();
    /**
     * Every search adds its keyword here. loadKeywordHistory sets a limit of 12 before reading the
     * records back.
     */
    public KeywordHistory keywordHistory = new KeywordHistory();

    public TextView diskTab, resourceTab;

    /**
     * Set in init from the QkpConfig mode. While false, a resource search opens ConfigDialog
     * instead, and both the config fetch and hot words are skipped.
     */
    public boolean resourceSearchEnabled = false;

    // true 时词表显示热词，否则显示搜索历史
    public boolean hotWordsMode = false;

    /**
     * Not null only between queuing an intent search in parseIntentAndSearch and the config
     * callback. runPendingTasks sets it back to null before it runs anything.
     */
    public List<Runnable> pendingTasks = null;

    /**
     * Lets only the first non-empty source result move focus to the resource list, so that sources
     * finishing later do not pull focus back to row 0.
     */
    public boolean resultFocused;

    /**
     * Filled by the first successful hot-word fetch and reused on every later toggle while the
     * activity lives.
     */
    public HotWords cachedHotWords = null;

    /**
     * Created lazily by showLoadingDialog. dismissLoadingDialog drops the reference, so the next
     * show builds a new dialog.
     */
    public LoadingDialog loadingDialog = null;

    // 上次搜索的关键字，分享资源时使用
    public String lastKeyword;

    // 上次按返回键的时间
    public long lastBackTime = 0L;

    /**
     * Mode 0 enables resource search unconditionally, mode 1 defers to the config's enabled flag,
     * and any other mode leaves it false. The flag must be decided before parseIntentAndSearch,
     * which reads it to decide whether to queue the search.
     */
    @Override
    public void init() {
        QkpConfig qkpConfig = DeviceUtil.getAppConfig().getQkp();
        int defaultRule = qkpConfig.getMode();
        if (defaultRule == 0) {
            resourceSearchEnabled = true;
        } else if (defaultRule == 1) {
            resourceSearchEnabled = qkpConfig.isEnabled();
        }
        initViews();
        parseIntentAndSearch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Registers this activity with EventBus first; onDestroy unregisters it. Binds the views and
     * adapters and wires the keyboard and buttons, so every later method can assume these fields
     * are set.
     */
    public final void initViews() {
        EventBus.getDefault().register(this);

        rootLayout = (LinearLayout) findViewById(R.id.llLayout);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchButton = (TextView) findViewById(R.id.tvSearch);
        clearButton = (TextView) findViewById(R.id.tvClear);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        addressText = (TextView) findViewById(R.id.tvAddress);
        qrCodeImage = (ImageView) findViewById(R.id.ivQRCode);
        cloudDiskList = (TvRecyclerView) findViewById(R.id.tvrSearchCloudiskResult);
        searchProgress = (ProgressBar) findViewById(R.id.pbSearchProgress);
        searchProgress.setVisibility(View.GONE);
        keyboard = (SearchKeyboard) findViewById(R.id.keyBoardRoot);
        wordList = (TvRecyclerView) findViewById(R.id.mGridViewWord);
        wordList.setHasFixedSize(true);
        // The argument 1 is the same VERTICAL orientation constant that the resource list passes
        // by name.
        wordList.setLayoutManager(new V7LinearLayoutManager(context, 1, false));
        wordAdapter = new PinyinAdapter();
        wordList.setAdapter(wordAdapter);
        wordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a suggestion, history entry or hot word runs a full search with that
                // word, in whichever mode is saved.
                String keyword = wordAdapter.getItem(position).getWord();
                searchKeyword(keyword);
            }
        });
        cloudDiskList.setHasFixedSize(true);
        cloudDiskList.setLayoutManager(new V7LinearLayoutManager(context, 1, false));
        cloudDiskAdapter = new CloudDiskItemAdapter(this);
        cloudDiskAdapter.setPathVisible(true);
        cloudDiskList.setAdapter(cloudDiskAdapter);
        cloudDiskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudDiskItems.Items item = (CloudDiskItems.Items) adapter.getItem(position);
                String type = item.getType();
                if ("folder".equals(type)) {
                    // The clicked position is stored on the folder being left, so that a later
                    // BACK can restore the selection there. The new folder is pushed only after
                    // its first page loads.
                    diskNavigator.current().setSelectPos(position);
                    DiskFolder folder = new DiskFolder(item.getName(),
                            item.getParent_file_id(), item.getFile_id());
                    folder.setDriveId(item.getDrive_id());
                    onCloudDiskNavigate(folder, NavigateMode.FORWARD);
                } else {
                    if ("file".equals(type)) {
                        ClickUtil.onViewClicked(view);
                        // Files are dispatched in this order. An octet-stream with extension exe
                        // or ape goes to the audio player. A video category, or any other
                        // octet-stream, goes to the video player; for example, an octet-stream
                        // "mkv" plays as video. Otherwise the category picks audio or image. The
                        // apk/pdf check below runs separately, after this dispatch.
                        String category = item.getCategory();
                        String mimeType = item.getMime_type();
                        String fileExt = item.getFile_extension();
                        // exe 与 ape 扩展名的二进制文件按音频播放
                        if ("application/octet-stream".equals(mimeType) && ("exe".equals(fileExt) || "ape".equals(fileExt))) {
                            ClickUtil.onViewClicked(view);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("audioItem", item);
                            jumpWithBundle(PlayAudioActivityEnhance.class, bundle);
                            //针对视频播放问题
                        } else if (category.contains("video") || mimeType.equals("application/octet-stream")) {
                            //调起tv播放器
                            NumberText.playVideo(QuarkSearchActivity.this, item);
                        } else {
                            if (category.contains("audio")) {
                                ClickUtil.onViewClicked(view);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("audioItem", item);
                                jumpWithBundle(PlayAudioActivityEnhance.class, bundle);
                            } else if (category.contains("image")) {
                                ClickUtil.onViewClicked(view);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("imageItem", item);
                                // The whole current list is handed over for the image viewer, not
                                // just the clicked item.
                                DeviceUtil.setImageList(adapter.getData());
                                jumpWithBundle(PlayImageActivity.class, bundle);
                            }
                        }
                        if ("apk".equals(item.getFile_extension()) && ("application/zip".equals(item.getMime_type())
                                || "application/jar".equals(item.getMime_type()))) {
                            // apk 文件
                            AppInfoUtil.installApk(QuarkSearchActivity.this, item);
                        } else if ("application/pdf".equals(item.getMime_type())) {
                            AppInfoUtil.openPdf(QuarkSearchActivity.this, item);
                        }
                    }
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtil.onViewClicked(v);
                // Input is trimmed, so text made only of spaces counts as empty and shows the
                // toast instead of searching.
                String keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchKeyword(keyword);
                } else {
                    ToastUtil.show("输入内容不能为空");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtil.onViewClicked(v);
                searchEdit.setText("");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtil.onViewClicked(v);
                // Removes the last character of the trimmed text; for example, "abc" becomes "ab"
                // and suggestions are fetched for "ab". When the text becomes empty, no request is
                // sent.
                String name = searchEdit.getText().toString().trim();
                if (name.length() > 0) {
                    name = name.substring(0, name.length() - 1);
                    searchEdit.setText(name);
                }
                if (name.length() > 0) {
                    fetchSuggestions(name);
                }
            }
        });
        // 0: 弹出对话框，1: 清空历史，2: 切换热搜与历史，其余: 输入字符
        keyboard.setOnSearchKeyListener(new SearchKeyboard.OnSearchKeyListener() {
            @Override
            public void onSearchKey(int pos, String keyword) {
                // Character keys append to the trimmed text and request suggestions after each key
                // press.
                if (pos > 2) {
                    String text = searchEdit.getText().toString().trim() + keyword;
                    searchEdit.setText(text);
                    if (text.length() > 0) {
                        fetchSuggestions(text);
                    }
                } else if (pos == 2) {
                    // Key 2 flips between hot words and history; setHistoryMode also relabels that
                    // key.
                    hotWordsMode = !hotWordsMode;
                    setHistoryMode(hotWordsMode);
                } else if (pos == 1) {
                    keywordHistory.clear();
                    // The history list is cleared. The word list is emptied only if it is not
                    // currently showing suggestions.
                    if (!hasSuggestion) {
                        wordAdapter.clear();
                    }
                    ToastUtil.show("历史已清空");
                } else if (pos == 0) {
                    showLoadingDialog();
                }
            }
        });

        registerLoadService(rootLayout);

        // The resource list must exist before updateTabs, because showTab sets its visibility.
        initResourceList();
        diskTab = (TextView) findViewById(R.id.tvSearchDisk);
        resourceTab = (TextView) findViewById(R.id.tvSearchResource);
        // The initial tab comes from the saved mode. Each tab click saves its mode, so that
        // searchKeyword routes later searches to that mode.
        updateTabs(SettingsPrefs.getSearchMode());
        diskTab.setOnClickListener(v -> {
            SettingsPrefs.setSearchMode(0);
            updateTabs(0);
        });
        resourceTab.setOnClickListener(v -> {
            SettingsPrefs.setSearchMode(1);
            updateTabs(1);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        // 事件 34 时打开扫码登录页
        if (event.type == 34) {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the login screen
            // forward instead of stacking a new one.
            Intent intent = new Intent(QuarkSearchActivity.this, AliyunOfficialQRLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public final void initResourceList() {
        resourceList = (TvRecyclerView) findViewById(R.id.tvrSearchResourceResult);
        resourceList.setMemoryFocus(true);
        resourceList.setHasFixedSize(true);
        resourceList.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        resourceAdapter = new SearchResourceResultItemAdapter(this);
        resourceList.setAdapter(resourceAdapter);
        resourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is marked clicked and redrawn at once. Type-0 items are refused while
                // TaskManager is busy. Otherwise TaskManager is flagged stopped before the item is
                // expanded.
                ResourceItem item = (ResourceItem) adapter.getItem(position);
                item.setClicked(true);
                resourceAdapter.notifyItemChanged(position);
                if (item.getType() == 0) {
                    // 类型 0 的条目可继续展开
                    if (!TaskManager.getInstance().isIdle()) {
                        ToastUtil.show("等待搜索结束");
                        return;
                    }
                    TaskManager.getInstance().setStopped(true);
                    onResourceNavigate(item, NavigateMode.FORWARD);
                    // The push of the expanded item happens later, in the load callback. So
                    // current() here is still the list being left, and the position is stored
                    // there for BACK to restore.
                    if (resourceNavigator.current() != null) {
                        resourceNavigator.current().setSelectPos(position);
                    }
                } else {
                    if (item.getKeyword() == null) {
                        // An item with no keyword of its own takes the last resource-search
                        // keyword, so the share dialog has one.
                        if (lastKeyword != null) {
                            item.setKeyword(lastKeyword);
                        }
                    }
                    ShareResourceDialog dlg = new ShareResourceDialog(QuarkSearchActivity.this, item);
                    dlg.show(getSupportFragmentManager(), "shareResourceDialog");
                }
            }
        });
        if (App.isDeveloperMode()) {
            // In developer mode, a long press copies the item's share URL. When the URL is empty
            // and a share id exists, a link is built from the share id and file id. Returning
            // false reports the long press as not consumed.
            resourceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    ResourceItem resourceItem = resourceAdapter.getItem(position);
                    String shareText = resourceItem.getShareUrl();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (TextUtils.isEmpty(shareText)) {
                        String shareId = resourceItem.getShareInfo().getShareId();
                        if (!TextUtils.isEmpty(shareId)) {
                            shareText = "https://www.alipan.com/s/" + shareId + "/folder/" + resourceItem.getShareInfo().getFileId();
                        }
                    }
                    cmb.setText(shareText);
                    ToastUtil.show("already copied");
                    return false;
                }
            });
        }
    }

    public final void parseIntentAndSearch() {
        Intent intent = getIntent();
        // Only an intent carrying "title" triggers a search. For example, in mode 1 with resource
        // search enabled and no sources yet, the search is queued, and loadSearchConfig, called at
        // the end of this method, replays it.
        if (intent != null && intent.hasExtra("title")) {
            String title = intent.getStringExtra("title");
            // A title passed in the intent starts a search using the saved search mode. A resource
            // search waits until the source config has been loaded.
            showLoading();
            if (resourceSearchEnabled && SettingsPrefs.getSearchMode() == 1
                    && (SearchEngine.getSources() == null || SearchEngine.getSources().isEmpty())) {
                pendingTasks = new ArrayList<>();
                pendingTasks.add(() -> searchKeyword(title));
            } else {
                searchKeyword(title);
            }
        }
        // Starts with the history list. If history is non-empty, the word list takes focus after
        // 300 ms, once layout has settled.
        setHistoryMode(false);
        if (!wordAdapter.getData().isEmpty()) {
            wordList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordList.requestFocus();
                }
            }, 300);
        }
        loadSearchConfig();  // 初始化资源引擎配置到 SearchEngine
    }

    /**
     * 获取输入内容的联想词
     */
    public final void fetchSuggestions(String text) {
        String url = "https://suggest.video.iqiyi.com/?key=djdh&if=mobile&platform=31";
        // The query parameters are added through the builder, and the key is the text typed so
        // far.
        RequestBuilder request = HttpClient.get(url).params("platform", 31);
        request.params("if", "mobile")
                .params("key", text)
                .execute(new StringCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        try {
                            List<String> datas = new ArrayList<>();
                            String resultStr = response.body();
                            // Keeps only the text from the first "{" to the last "}" inclusive, so
                            // a wrapper such as cb({...}); becomes {...} before parsing. If there
                            // is no brace or the JSON differs, the exception is caught and the
                            // word list is left unchanged.
                            JsonObject resultObj = JsonParser.parseString(resultStr.substring(resultStr.indexOf("{"), resultStr.lastIndexOf("}") + 1)).getAsJsonObject();
                            String key = "data";
                            JsonArray arrays = resultObj.get(key).getAsJsonArray();
                            for (JsonElement ele : arrays) {
                                JsonObject obj = (JsonObject) ele;
                                // Each element of "data" contributes its trimmed "name" field, in
                                // response order.
                                String suggest = obj.get("name").getAsString().trim();
                                datas.add(suggest);
                                hasSuggestion = true;
                            }
                            wordAdapter.setPlainWords(datas);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        // Reads the raw body as a string so that onSuccess can strip the wrapper
                        // itself.
                        return response.body().string();
                    }
                });
    }

    public final void loadKeywordHistory() {
        // The limit of 12 is set before reading, and the records are mapped to their keyword
        // strings in stored order.
        keywordHistory.setLimit(12);
        List<KeywordRecord> records = keywordHistory.getRecords();
        List<String> keywords = new ArrayList<>(records.size());
        for (int i = 0; i < records.size(); i++) {
            keywords.add(records.get(i).getKeyword());
        }
        wordAdapter.setPlainWords(keywords);
    }

    public final void loadHotWords() {
        // A cached result is shown without a network call; otherwise the result is cached only
        // when the body and its word list are both non-null.
        if (cachedHotWords != null) {
            wordAdapter.updateHistory(cachedHotWords.getWords());
            return;
        }
        SearchApi.getInstance().getHotWords(new SearchApi.SearchCallback<HotWords>() {
            @Override
            public void onError(HttpResponse<HotWords> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(HttpResponse<HotWords> response) {
                super.onSuccess(response);
                HotWords hotWords = response.body();
                if (hotWords != null && hotWords.getWords() != null) {
                    cachedHotWords = hotWords;
                    wordAdapter.updateHistory(hotWords.getWords());
                }
            }
        });
    }

    /**
     * 拉取资源搜索配置并填入 SearchEngine
     */
    public final void loadSearchConfig() {
        // Every branch of this callback ends in runPendingTasks, so a queued intent search is
        // never left waiting. SearchEngine is filled only when the response has at least one
        // source.
        if (!resourceSearchEnabled) return;
        SearchApi.getInstance().getSearchConfig(new CloudDiskApi.CloudDiskCallback<SearchResult>() {
            @Override
            public void onSuccess(HttpResponse<SearchResult> response) {
                SearchResult result = response.body();
                if (result == null) {
                    runPendingTasks();
                    return;
                }
                List<SearchResult.Source> sources = result.getSources();
                if (sources == null || sources.isEmpty()) {
                    runPendingTasks();
                    return;
                }
                // 填入 SearchEngine，供搜索时使用
                SearchEngine.setSources(sources, result.getOption());
                runPendingTasks();
            }

            @Override
            public void onError(HttpResponse<SearchResult> response) {
                // 拉取配置失败时结束等待中的搜索
                runPendingTasks();
            }
        });
    }

    private void runPendingTasks() {
        // The queue is taken and cleared first, so a second callback finds nothing to rerun. If
        // sources are still missing, the screen shows the empty state and a toast instead of
        // running the queued search.
        if (pendingTasks == null) return;
        List<Runnable> tasks = pendingTasks;
        pendingTasks = null;
        if (SearchEngine.getSources() == null || SearchEngine.getSources().isEmpty()) {
            showEmpty();
            ToastUtil.show("资源搜索引擎暂还未初始化");
            return;
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * 按当前搜索模式搜索
     *
     * @param keyword 关键字
     */
    public final void searchKeyword(String keyword) {
        // Mode 0 searches the cloud disk and mode 1 searches resources. Only mode 1 records
        // lastKeyword for sharing, and any other mode does nothing.
        Integer provider = SettingsPrefs.getSearchMode();
        if (provider == 0) {
            searchCloud(keyword);
        } else if (provider == 1) {
            searchResources(keyword);
            lastKeyword = keyword;
        }
    }

    /**
     * 搜索网盘并记录关键字
     *
     * @param keyword 关键字
     */
    public final void searchCloud(String keyword) {
        // A user-started disk search is always recorded in the keyword history.
        searchCloudDisk(keyword, true);
    }

    public final void searchCloudDisk(String keyword, boolean isRecord) {
        // Order matters here. Pending "search" requests are cancelled before the list is cleared
        // and the navigator reset, so a stale response is less likely to fill the new root folder.
        dismissLoadingDialog();
        cancelRequests();
        showLoading();

        cloudDiskList.setVisibility(View.INVISIBLE);
        cloudDiskAdapter.setViewMode(1);
        cloudDiskAdapter.clear();
        diskNavigator.reset();

        if (isRecord) {
            keywordHistory.add(keyword);
        }

        CloudDiskApi.getInstance().search(keyword, new CloudDiskApi.CloudDiskCallback<CloudDiskItems>() {
            @Override
            public void onSuccess(HttpResponse<CloudDiskItems> response) {
                super.onSuccess(response);
                cloudDiskList.setVisibility(View.VISIBLE);
                // Results are stored on the folder that current() returns after the reset, which
                // BACK later uses to redraw the top-level list.
                List<CloudDiskItems.Items> items = response.body().getItems();
                if (items == null || items.isEmpty()) {
                    showEmpty();
                    return;
                }
                showSuccess();
                diskNavigator.current().setCloudDiskItems(items);
                cloudDiskAdapter.setNewData(items);
                cloudDiskList.setSelection(0);
            }

            @Override
            public void onError(HttpResponse<CloudDiskItems> response) {
                super.onError(response);
                ToastUtil.show("搜索失败:" + response.getException().toString());
                cloudDiskList.setVisibility(View.VISIBLE);
                showEmpty();
            }
        });
    }

    /**
     * 搜索资源，由 TaskManager 并发请求各个资源来源，每完成一个来源就追加结果并更新进度
     *
     * @param keyword 关键字
     */
    public final void searchResources(String keyword) {
        // There are three guards: disabled resource search opens ConfigDialog, missing sources
        // show a toast, and a busy TaskManager shows a toast.
        if (!resourceSearchEnabled) {
            new ConfigDialog(this).show();
            return;
        }
        if (SearchEngine.getSources() == null || SearchEngine.getSources().isEmpty()) {
            ToastUtil.show("资源搜索引擎暂还未初始化");
            return;
        }
        if (!TaskManager.getInstance().isIdle()) {
            ToastUtil.show("等待搜索结束");
            return;
        }
        resultFocused = false;
        // The counter is read and incremented only inside runnables on the UI thread. The progress
        // bar max is the number of sources; with 5 sources, the bar steps 1/5, 2/5 and so on as
        // each source finishes.
        final AtomicInteger finished = new AtomicInteger(0);
        searchProgress.setMax(SearchEngine.getSources().size());
        searchProgress.setProgress(0);
        searchProgress.setVisibility(View.VISIBLE);

        dismissLoadingDialog();
        cancelRequests();
        showLoading();

        resourceNavigator.reset();
        resourceAdapter.setNewData(null);
        // The keyword is added to history before TaskManager reports whether the search started.
        keywordHistory.add(keyword);
        boolean hasTask = TaskManager.getInstance().search(keyword, new TaskManager.TaskCallback() {
            @Override
            public void onTaskFinished(final List<ResourceItem> items) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!items.isEmpty()) {
                            showSuccess();
                        }
                        // Only the first runnable sees 0, because each runnable increments the
                        // counter at its end. That first runnable pushes a root item whose
                        // children are the list the adapter returns at that moment.
                        if (finished.get() == 0) {
                            ResourceItem rootNavigate = new ResourceItem();
                            rootNavigate.setRoot(true);
                            rootNavigate.setTitle("root");
                            rootNavigate.setChildren(resourceAdapter.getData());
                            resourceNavigator.push(rootNavigate);
                        }
                        if (!items.isEmpty()) {
                            resourceAdapter.appendItems(items);
                            if (!resultFocused) {
                                resourceList.requestFocus();
                                resourceList.setSelection(0);
                                resultFocused = true;
                            }
                        }
                        searchProgress.setProgress(finished.incrementAndGet());
                    }
                });
            }

            @Override
            public void onAllFinished(final List<ResourceItem> items) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchProgress.setProgress(0);
                        searchProgress.setVisibility(View.GONE);
                        // The bar hides and resets in every case. An empty combined result shows
                        // the empty state and skips onSearchFinished.
                        if (items == null || items.isEmpty()) {
                            showEmpty();
                            return;
                        }
                        resourceAdapter.onSearchFinished();
                    }
                });
            }
        });
        // When TaskManager starts nothing, the keyword is not reported.
        if (!hasTask) {
            ToastUtil.show("等待搜索结束");
            return;
        }
        SearchApi.getInstance().reportKeyword(keyword);
    }

    public final void updateTabs(Integer mode) {
        showTab(mode, false);
    }

    public final void showTab(Integer mode, boolean force) {
        // A text color of -1 is opaque white as an ARGB int. Mode 0 shows the disk list and hides
        // the resource list and progress bar, and mode 1 does the reverse. Other values change
        // nothing.
        if (mode.intValue() == 0) {
            diskTab.setTextColor(-1);
            diskTab.setText("● 搜索网盘");
            resourceTab.setTextColor(-1);
            resourceTab.setText("○ 搜索资源");
            cloudDiskList.setVisibility(View.VISIBLE);
            resourceList.setVisibility(View.GONE);
            searchProgress.setVisibility(View.GONE);
        } else if (mode.intValue() == 1) {
            diskTab.setTextColor(-1);
            resourceTab.setText("● 搜索资源");
            diskTab.setTextColor(-1);
            diskTab.setText("○ 搜索网盘");
            cloudDiskList.setVisibility(View.GONE);
            resourceList.setVisibility(View.VISIBLE);
            searchProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 资源结果的层级导航
     */
    public final void onResourceNavigate(ResourceItem item, NavigateMode navigateMode) {
        // CURRENT redraws the top folder. BACK pops unless at root. FORWARD and any other mode
        // load the item's children, and the item is pushed only once those children have arrived.
        if (navigateMode == NavigateMode.CURRENT) {
            ResourceItem folder = resourceNavigator.current();
            resourceAdapter.setNewData(folder.getChildren());
            resourceList.setSelection(folder.getSelectPos());
        } else if (navigateMode == NavigateMode.BACK) {
            if (resourceNavigator.isAtRoot()) {
                return;
            }
            if (resourceNavigator.back() != null) {
                ResourceItem previousFolder = resourceNavigator.current();
                if (previousFolder != null) {
                    resourceAdapter.setNewData(previousFolder.getChildren());
                }
                if (previousFolder.getChildren() != null && !previousFolder.getChildren().isEmpty()) {
                    showSuccess();
                }
                final ResourceItem folder = previousFolder;
                resourceList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resourceList.setSelection(folder.getSelectPos());
                    }
                }, folder.getSelectPos() * 10);
            }
        } else {
            loadResourcePage(item, navigateMode);
        }
    }

    /**
     * 切换词表内容：热词或搜索历史
     */
    public final void setHistoryMode(boolean flag) {
        // Hot words are shown only when resource search is enabled; otherwise the toggle changes
        // nothing on screen. Key 2 is labelled with the mode it will switch to next.
        if (flag) {
            if (resourceSearchEnabled) {
                wordAdapter.clear();
                keyboard.setKeyText(2, "历史");
                loadHotWords();
            }
        } else {
            wordAdapter.clear();
            // Leaving suggestion mode here lets the clear-history key empty the word list again.
            hasSuggestion = false;
            keyboard.setKeyText(2, "🔥热搜");
            loadKeywordHistory();
        }
    }

    /**
     * 网盘文件列表的层级导航
     *
     * @param item
     * @param navigateMode
     */
    public final void onCloudDiskNavigate(DiskFolder item, NavigateMode navigateMode) {
        if (navigateMode == NavigateMode.CURRENT) {
            DiskFolder folder = diskNavigator.current();
            cloudDiskAdapter.setNewData(folder.getCloudDiskItems());
            cloudDiskList.setSelection(folder.getSelectPos());
        } else if (navigateMode == NavigateMode.BACK) {
            // At root, BACK does nothing here; onBackPressed checks the root itself before
            // calling. The selection is restored after a fixed 300 ms.
            if (diskNavigator.isAtRoot()) {
                return;
            }
            if (diskNavigator.back() != null) {
                DiskFolder nextMark = diskNavigator.current();
                cloudDiskAdapter.setNewData(nextMark.getCloudDiskItems());
                if (!nextMark.getCloudDiskItems().isEmpty()) {
                    showSuccess();
                }
                final DiskFolder folder = nextMark;
                cloudDiskList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cloudDiskList.setSelection(folder.getSelectPos());
                    }
                }, 300);
            }
        } else {
            loadCloudDiskPage(item, navigateMode);
        }
    }

    /**
     * 分页加载网盘目录下的文件
     */
    public final synchronized void loadCloudDiskPage(DiskFolder folder, final NavigateMode navigateMode) {
        // The reading flag keeps calls for the same folder from overlapping. REFRESH forces a
        // first-page read. After the first page, an empty next marker means there is nothing more
        // to load.
        if (folder.isReading()) {
            LogUtil.log("正在读取，等待读取完成");
            return;
        }
        if (navigateMode == NavigateMode.REFRESH) {
            folder.setFirstRead(true);
        }
        String nextMark = folder.getNextMark();
        if (folder.isFirstRead()) {
            showLoading();
        } else {
            if (TextUtils.isEmpty(nextMark)) {
                return;
            }
        }
        folder.setReading(true);
        // Pages hold up to 200 entries. For example, with 450 files the first call replaces the
        // list with 200 and a marker, and the next calls append 200 and then 50, until the marker
        // comes back empty.
        CloudDiskApi.getInstance().listFiles(folder.getDriveId(), folder.getDirId(), 200, nextMark, new CloudDiskApi.CloudDiskCallback<CloudDiskItems>() {
            @Override
            public void onSuccess(HttpResponse<CloudDiskItems> response) {
                CloudDiskItems result = response.body();
                List<CloudDiskItems.Items> items = result.getItems();
                folder.setNextMark(result.getNext_marker());
                if (folder.isFirstRead()) {
                    // Only FORWARD pushes the folder, so a refresh or a later page never adds a
                    // duplicate stack entry.
                    if (navigateMode == NavigateMode.FORWARD) {
                        diskNavigator.push(folder);
                    }
                    cloudDiskAdapter.setNewData(items);
                } else {
                    cloudDiskAdapter.addData(items);
                }
                LogUtil.log("读:%d,共:%d,nextMark:%s", items.size(), items.size(), result.getNext_marker());
                // A copy of the adapter's whole list is stored, so BACK can redraw every page
                // loaded so far for this folder.
                folder.setCloudDiskItems(new ArrayList<CloudDiskItems.Items>(cloudDiskAdapter.getData()));
                if (!items.isEmpty()) {
                    showSuccess();
                    if (folder.isFirstRead()) {
                        cloudDiskList.setSelection(0);
                    }
                } else {
                    if (folder.isFirstRead()) {
                        showEmpty();
                    }
                }
                // Both flags are cleared only after the UI is updated, so a load-more request
                // arriving meanwhile is still refused.
                folder.setFirstRead(false);
                folder.setReading(false);
                cloudDiskList.setLoadMoreComplete();
            }

            @Override
            public void onError(HttpResponse<CloudDiskItems> response) {
                super.onError(response);
                cloudDiskList.setLoadMoreComplete();
                // On failure the folder stays marked as a first read, so the next attempt is again
                // treated as the first page and replaces the list.
                folder.setReading(false);
                if (folder.isFirstRead()) {
                    showEmpty();
                }
            }
        });
    }

    /**
     * 加载资源条目的下一级内容
     *
     * @param resourceItem
     * @param navigateMode
     */
    public final void loadResourcePage(ResourceItem resourceItem, NavigateMode navigateMode) {
        showLoading();
        if (resourceItem.isReading()) {
            LogUtil.log("正在读取，等待读取完成");
            return;
        }
        // Per-task callbacks are only logged; the children are shown once everything has finished.
        TaskManager.getInstance().load(resourceItem, new TaskManager.TaskCallback() {
            @Override
            public void onTaskFinished(List<ResourceItem> list) {
                LogUtil.log("oneTaskFinished");
            }

            @Override
            public void onAllFinished(final List<ResourceItem> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The item is pushed even when it has no children, so BACK from the empty
                        // state returns to the list it was opened from.
                        resourceItem.setChildren(list);
                        resourceNavigator.push(resourceItem);
                        if (list.isEmpty()) {
                            showEmpty();
                            return;
                        }
                        resourceAdapter.setNewData(list);
                        showSuccess();
                        resourceList.requestFocus();
                        resourceList.setSelection(0);
                    }
                });
            }
        });
    }

    /**
     * 取消标记为 search 的请求
     */
    public final void cancelRequests() {
        // Cancels the HTTP requests tagged "search"; both search paths call it before starting.
        HttpClient.getInstance().cancelTag("search");
    }

    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * No state is saved, and super is skipped on purpose; the lint annotation silences the
     * missing-super warning.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不调用 super，不保存界面状态
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 先逐级返回网盘目录和资源目录，都在根部时才处理退出
     */
    @Override
    public void onBackPressed() {
        // Disk folders are unwound first, then resource levels. The exit prompt appears only when
        // both stacks are at their root.
        if (!diskNavigator.isAtRoot()) {
            onCloudDiskNavigate(null, NavigateMode.BACK);
            return;
        }
        if (!resourceNavigator.isAtRoot()) {
            onResourceNavigate(null, NavigateMode.BACK);
            return;
        }
        handleBackPress();
    }

    /**
     * 两秒内连按两次返回键才退出
     */
    public final void handleBackPress() {
        // A second press within 2000 ms of the first closes the screen; otherwise the press time
        // is stored and a hint is shown.
        if ((System.currentTimeMillis() - lastBackTime) < 2000) {
            super.onBackPressed();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.showLong("再按一次返回键退出搜索");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // TaskManager is flagged stopped and the tagged requests are cancelled, so callbacks do
        // not keep arriving after destroy. The EventBus registration from initViews is removed.
        TaskManager.getInstance().setStopped(true);
        cancelRequests();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void server(EventMessage server) {
        // A type-2 message carries its keyword as a String in data, and it is searched in the
        // saved mode on the main thread.
        if (server.type == 2) {
            String content = (String) server.data;
            showLoading();
            searchKeyword(content);
        }
    }
}
