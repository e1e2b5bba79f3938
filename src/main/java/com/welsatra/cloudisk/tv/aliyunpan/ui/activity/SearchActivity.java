/*
 * Drives a TV search screen that looks a keyword up either in the signed-in user's cloud disk or
 * across a set of resource search engines, chosen by the tab stored in SettingsPrefs. init reads
 * the disk type and whether search is enabled, builds views and adapters in initViews, then
 * initSearchState runs any search passed in the "title" extra and fetches the engine list through
 * loadHotSearchList. The search button, word-list taps, the 107 and y01 events and the title extra
 * all end in performSearch. Folder browsing in both result lists is pushed to and restored from
 * diskHistory and resourceHistory, which onBackPressed unwinds before the double-press exit.
 * Keyword history, suggestions and hot words share one word list through pinyinAdapter, and
 * suggestLoaded records whether suggestions are currently showing.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.base.aq0;
import androidx.base.b1;
import androidx.base.bm0;
import androidx.base.c01;
import androidx.base.co0;
import androidx.base.cq0;
import androidx.base.d40;
import androidx.base.df1;
import androidx.base.dm0;
import org.greenrobot.eventbus.EventBus;
import androidx.base.e;
import androidx.base.e01;
import androidx.base.e2;
import androidx.base.e50;
import androidx.base.AppInfoUtil;
import androidx.base.FileNameUtil;
import androidx.base.ClickTracker;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.ExternalPlayer;
import androidx.base.gq0;
import androidx.base.ActivityUtil;
import androidx.base.hs0;
import androidx.base.LogUtil;
import androidx.base.i90;
import androidx.base.j0;
import androidx.base.ToastUtil;
import androidx.base.jx0;
import androidx.base.oa0;
import androidx.base.pb;
import androidx.base.pk1;
import androidx.base.qx0;
import androidx.base.rv0;
import androidx.base.t20;
import androidx.base.DeviceUtil;
import androidx.base.tk0;
import androidx.base.SubtitleUtil;
import androidx.base.wx0;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.y01;
import androidx.base.DiskManager;
import androidx.base.yz0;
import androidx.base.zz0;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.adapter.PinyinAdapter;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.ui.dialog.SearchHotspotCategoryDialog;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.adapter.QuarkCloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.enhance.ui.activity.EnhanceVideoPlayerActivity;
import com.welsatra.cloudisk.tv.quark.search.share.QuarkShareResourceDialog;
import com.welsatra.cloudisk.tv.ui.activity.AliyunOfficialQRLoginActivity;
import com.welsatra.cloudisk.tv.ui.adapter.CloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.DiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.adapter.SearchResourceResultItemAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.SaveResourceUpdateTipDialog;
import com.welsatra.cloudisk.tv.ui.dialog.ShareResourceDialog;
import com.welsatra.cloudisk.tv.widget.SearchKeyboard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    /** 根布局 */
    public LinearLayout rootLayout;

    /** 输入框 */
    public EditText 	searchInput;
    /** 搜索按钮 */
    public TextView    searchButton;
    /** 清空按钮 */
    public TextView    clearButton;
    /** 搜索删除按钮 */
    public TextView    deleteButton;

    /** 右边选项卡 网盘 */
    public TextView  diskTab;
    /** 右边选项卡 资源 */
    public TextView  resourceTab;

    /**
     * Looked up in initViews but not read or changed anywhere else in this class.
     */
    public TextView    addressView;
    /** 二维码 */
    public ImageView   qrCodeView;

    /** 云盘结果列表 */
    public TvRecyclerView cloudDiskList;
    /** 资源搜索结果列表 */
    public TvRecyclerView  resourceList;

	/** 关键词列表 */
	public TvRecyclerView wordList;
    /** 加载进度条 */
    public ProgressBar progressBar;
    /** 键盘 */
    public SearchKeyboard keyboard;

    /** 网盘适配器 */
    public DiskItemAdapter diskAdapter;
    /** 资源适配器 */
    public SearchResourceResultItemAdapter resourceAdapter;
	/**
	 * Registered with focusMemory under the "shareCollection" key together with the
	 * tvCollectionTip view.
	 */
	public TvRecyclerView collectionList;
	/**
	 * Backs wordList and holds whichever word set was loaded last: history words, typed-text
	 * suggestions or hot words.
	 */
	public PinyinAdapter pinyinAdapter;
	/** 推荐词加载标志*/
	public boolean suggestLoaded = false;

    /** 磁盘历史记录 */
    public bm0 diskHistory = new bm0();
    /** 资源历史记录 */
    public e01 resourceHistory = new e01();
    /** 关键字历史记录 */
    public c01 keywordHistory = new c01();

    /** 是否开启搜索 */
    public boolean searchEnabled = false;
    /**
     * Set by initSearchState when the title search must wait for the engine list; runPendingSearch
     * clears it before searching, so the deferred search runs at most once.
     */
    public boolean keywordPending = false;
    /** 1-阿里 2-夸克 */
    public int diskType = 0;
    /** 热点搜索弹框 */
    public SearchHotspotCategoryDialog hotspotDialog = null;

    /** 页码 */
    public int pageNumber = 1;
    /** 页面大小 */
    public int pageSize = 30;

    /**
     * Keyed focus helper: initViews registers "shareCollection", "searchResource" and
     * "searchDisk", and updateSearchTabs passes one of those keys to g.
     */
    public pk1 focusMemory = new pk1();
    /**
     * Replaced by each successful folder listing or parent-directory read for disk type 2.
     */
    public cq0 lastQuarkResult = null;

    /**
     * Cached after the first successful hot-word response so loadHotWords refills the list without
     * a new request.
     */
    public i90 hotWordsData = null;

    /**
     * Created lazily by showLoadingDialog; dismissLoadingDialog nulls it, so the next show builds
     * a fresh instance.
     */
    public rv0 loadingDialog = null;

    /** 上次按返回键的时间,用于连续按两次退出 */
    public long lastBackTime = 0;

    /**
     * Keyword of the last resource search; the result click handler copies it into items whose e()
     * is null before opening a share dialog.
     */
    public String lastKeyword;
    /**
     * Reset at the start of each resource search so only the first non-empty engine batch moves
     * focus to the result list.
     */
    public boolean resultFocused;

    // region onClick methods

    /**
     * Resource update check button click
     */
    private void onResourceUpdateCheckClick(View view) {
        // Tracks the click before opening the dialog, the same way the other click handlers do.
        ClickTracker.trackClick(view);
        new SaveResourceUpdateTipDialog(this).showDialog();
    }
    // endregion

    public final void searchByDiskType(String searchKeyword) {
        // Disk types other than 1 and 2 run no search at all.
        if (diskType == 1) {
            searchCloudDisk(searchKeyword, true);
        } else if (diskType == 2) {
            searchQuarkDisk(searchKeyword, true);
        }
    }

    public final void searchCloudDisk(@NonNull String keyword, boolean addHistory) {
        // The order matters: the old dialog and the request tagged "search" are cleared before the
        // loading state is shown and the list, adapter and history are reset, so stale results
        // cannot mix in.
        dismissLoadingDialog();
        cancelSearch();
        showLoading();
        // INVISIBLE rather than GONE keeps the list's layout space while results load.
        cloudDiskList.setVisibility(View.INVISIBLE);
        diskAdapter.setViewMode(1);
        diskAdapter.clear();
        // Resets the folder history, so Back after a new search does not return into folders of an
        // earlier search.
        diskHistory.b();
        // Pinyin taps, events and the search button all arrive through performSearch with true;
        // history is skipped only when a caller passes false.
        if (addHistory) {
            keywordHistory.d(keyword);
        }

        // The callback's a() handles failure and b() success; both make the list visible again
        // before choosing the error or success view.
        b1.m().L(keyword, new b1.h0<CloudDiskItems>() {
            @Override
            public void a(qx0<CloudDiskItems> response) {
                super.a(response);
                // The toast text is the string form of response.d().
                ToastUtil.show("搜索失败:" + response.d().toString());
                cloudDiskList.setVisibility(View.VISIBLE);
                showError();
            }

            @Override
            public void b(qx0<CloudDiskItems> response) {
                super.b(response);
                cloudDiskList.setVisibility(View.VISIBLE);
                List<CloudDiskItems.Items> items = response.a().getItems();
                // A null or empty item list ends in the error view and leaves the cleared adapter
                // empty.
                if (items == null || items.isEmpty()) {
                    showError();
                    return;
                }
                showSuccess();
                // Stores the results on the current history entry so navigateDiskFolder with
                // CURRENT or BACK can restore them without a new request.
                diskHistory.d().setCloudDiskItems(items);
                diskAdapter.setNewData(items);

                // Puts the selection on the first result, so the user starts at the top of the new
                // list.
                cloudDiskList.setSelection(0);


            }
        });

    }


    /**
     * 搜索夸克
     */
    public final void searchQuarkDisk(@NonNull String keyword, boolean addHistory) {
        // Same reset sequence as searchCloudDisk, so a search of either disk type fully replaces
        // the previous one.
        dismissLoadingDialog();
        cancelSearch();
        showLoading();
        cloudDiskList.setVisibility(View.INVISIBLE);
        diskAdapter.setViewMode(1);
        diskAdapter.clear();
        diskHistory.b();
        if (addHistory) {
            keywordHistory.d(keyword);
        }

        // 开始检索夸克资源
        aq0.h().J(keyword, new aq0.c0<cq0>() {
            @Override
            public void a(qx0<cq0> response) {
                super.a(response);
                ToastUtil.show("搜索失败:" + response.d().toString());
                cloudDiskList.setVisibility(View.VISIBLE);
                showError();
            }

            @Override
            public void b(qx0<cq0> response) {
                super.b(response);
                cloudDiskList.setVisibility(View.VISIBLE);
                // The item list sits two levels inside the response; a null middle level is
                // treated like an empty result.
                List<cq0.a.a_2> items = response.a().a() == null ? null : response.a().a().a();
                if (items == null || items.isEmpty()) {
                    showError();
                    return;
                }
                showSuccess();
                diskHistory.d().setQuarkCloudDiskItems(items);
                // Marks the entry holding search results with directory id "root".
                diskHistory.d().setDirId("root");
                // Raw List cast because the adapter field is typed for the general DiskItemAdapter
                // while these items are a different class.
                diskAdapter.setNewData((List) items);

                cloudDiskList.setSelection(0);
            }
        });

    }


    /**
     * 搜索资源 - 多个引擎
     */
    public final void searchResourceEngine(@NonNull String searchKeyword) {
        // With search disabled, a j0 dialog built from the DeviceUtil config for the disk type is shown
        // in place of the search.
        if (!searchEnabled) {
            if (diskType == 1) {
                new j0(this, DeviceUtil.getConfig().getSearchTips().c()).show();
            } else if (diskType == 2) {
                new j0(this, DeviceUtil.getConfig().getSearchTips().a()).show();

            }
            return;
        }

        // Also stops when the engine list from yz0.a() is null or empty, which is the case until
        // loadHotSearchList has registered engines.
        if (yz0.a() == null || yz0.a().isEmpty()) {
            ToastUtil.show("资源搜索引擎暂还未初始化");
            return;
        }


        // jx0.d().e() must be true for a new search to start; while it is false only the toast
        // appears.
        if (!jx0.d().e()) {
            ToastUtil.show("等待搜索结束");
            return;
        }

        resultFocused = false;
        // AtomicInteger gives the anonymous callbacks a mutable counter they can capture; it
        // counts finished engine callbacks.
        AtomicInteger progress = new AtomicInteger(0);
        // The bar's maximum is the engine count; with 4 engines each a() callback adds 1 and the
        // bar is full at 4.
        progressBar.setMax(yz0.a().size());
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        dismissLoadingDialog();
        cancelSearch();
        showLoading();

        resourceHistory.b();
        // Clearing the adapter first means the root entry built in the first callback starts from
        // an empty data list.
        resourceAdapter.setNewData(null);
        keywordHistory.d(searchKeyword);

        // 开始检索资源
        boolean isSearching = jx0.d().f(searchKeyword, new jx0.c() {

            @Override
            public void a(List<wx0> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!list.isEmpty()) {
                            // 有一个引擎有了结果就可以切成功状态了
                            showSuccess();
                        }

                        //1 如果是第1次多引擎搜索，那么创建一个根目录，保存结果列表
                        if (progress.get() == 0) {
                            wx0 rootItem = new wx0();
                            rootItem.I(true);
                            rootItem.R("root");
                            // The root entry is handed the adapter's current data list and becomes
                            // the bottom of resourceHistory, the level navigateResourceFolder
                            // returns to with BACK.
                            rootItem.H(resourceAdapter.getData());
                            resourceHistory.c(rootItem);
                        }

                        if (!list.isEmpty()) {
                            //2 更新数据
                            resourceAdapter.addUnique(list);
                            if (!resultFocused) {
                                resourceList.requestFocus();
                                resourceList.setSelection(0);
                                resultFocused = true;
                            }
                        }
                        //3 更新进度
                        progressBar.setProgress(progress.incrementAndGet());

                    }
                });
            }

            @Override
            public void b(List<wx0> list) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);

                        // 如果所有的引擎都返回空结果，那么显示错误界面
                        if (list == null || list.isEmpty()) {
                            showError();
                            return;
                        }

                        // Sorting waits for the final callback, so batches appear in arrival order
                        // while the search runs.
                        resourceAdapter.sortData();
                    }
                });
            }
        });


        // If jx0 refuses the search, the toast appears and e2.f().p is not called with the
        // keyword.
        if (!isSearching) {
            ToastUtil.show("等待搜索结束");
            return;
        }

        e2.f().p(searchKeyword);
    }

	public final void updateSearchTabs(Integer type) {
		// -1 only switches the focus key to "shareCollection" and leaves both tab labels as they
		// are; init ends with this call.
		if (type == -1) {
			focusMemory.g("shareCollection");
		} else if (type == 0) {
			// The filled bullet ● marks the active tab and the hollow ○ the other one.
			diskTab.setTextColor(Color.WHITE);
			diskTab.setText("● 搜索网盘");
			resourceTab.setTextColor(Color.WHITE);
			resourceTab.setText("○ 搜索资源");
			focusMemory.g("searchDisk");
		} else if (type == 1) {
			diskTab.setTextColor(Color.WHITE);
			resourceTab.setText("● 搜索资源");
			diskTab.setTextColor(Color.WHITE);
			diskTab.setText("○ 搜索网盘");
			focusMemory.g("searchResource");
		}
	}

    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new rv0(context);
        }
        loadingDialog.show();
    }

	public final void loadSearchHistory(boolean b) {
		// Key 2 is relabelled to name the other mode: with hot words listed it reads "历史", with
		// history listed it reads the hot-search label.
		if (b) {
			// With search disabled, passing true changes nothing at all.
			if (searchEnabled) {
                pinyinAdapter.clear();
				keyboard.updateKey(2, "历史");
				loadHotWords();
			}
		} else {
			pinyinAdapter.clear();
			keyboard.updateKey(2, "\uD83D\uDD25热搜");
			loadHistoryWords();
		}
	}

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(gb event) {
        Object msg = event.b;
        // Both EventBus subscribers receive every gb event; this one acts on code 34 only and
        // onEvent on 107.
        switch (event.a) {
            case 34:
                Intent it = new Intent(this, AliyunOfficialQRLoginActivity.class);
                // REORDER_TO_FRONT brings an existing login activity forward instead of stacking
                // another copy.
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(it);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Page Down and Menu open the resource update dialog only while search is enabled and
            // are consumed; otherwise they take the default path.
            if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_MENU) {
                if (searchEnabled) {
                    new SaveResourceUpdateTipDialog(this).showDialog();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public final void cancelSearch() {
        // Cancels whatever was tagged "search" through tk0, so a new search or onDestroy drops
        // callbacks of an older request.
        tk0.j().b("search");
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
	public void init() {
        // diskType must be set before initViews, because initDiskAdapter builds its adapter and
        // the update button's visibility from it.
        diskType = DiskManager.getCurrentUser().getDiskType();

        if (diskType == 1) {
            // 阿里云盘
            searchEnabled = !SettingsPrefs.isSearchDisabled();
        } else if (diskType == 2) {
            // 夸克
            gq0 config = DeviceUtil.getConfig().getQkp();
            // For disk type 2, config.b() equal to 0 enables search outright; any other value
            // defers to config.c().
            if (config.b() == 0) {
                searchEnabled = true;
            } else {
                searchEnabled = config.c();
            }
        }

        initViews();

        initSearchState();

        // The 500 ms delay gives the keyboard time to lay out its keys before findKeyView looks up
        // the hot-search key and passes it to d40.e.
        keyboard.postDelayed(new Runnable() {
            @Override
            public void run() {
                d40.e(SearchActivity.this, keyboard.findKeyView("\uD83D\uDD25热搜"));
            }
        }, 500);
    }

    public final void exitOnDoubleBack() {
        // Example: first press at 10,000 ms stores the time and shows the hint; a press at 11,500
        // ms gives 1,500 < 2,000 and exits, while one at 12,500 ms gives 2,500 and restarts the
        // window. With lastBackTime still 0, the first press always shows the hint.
        long time = System.currentTimeMillis() - lastBackTime;
        if (time < 2 * 1000) {
            super.onBackPressed();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.showHint("再按一次返回键退出搜索");
        }
    }

    public final void initSearchState() {
        Intent intent = getIntent();
        // A "title" extra starts a search with that text. A resource search waits until
        // loadHotSearchList has loaded the engines.
        if (intent != null && intent.hasExtra("title")) {
            String totalTitle = intent.getStringExtra("title");
            // The loading view appears at once, even when the search itself is deferred to
            // runPendingSearch.
            showLoading();
            if (searchEnabled && SettingsPrefs.getSearchMode() == 1 && pb.a(yz0.a())) {
                keywordPending = true;
            } else {
                performSearch(totalTitle);
            }
        }
        // Fills the word list with keyword history and labels key 2 with the hot-search label.
        loadSearchHistory(false);

        // Focus moves to the word list after 300 ms only when there is history to show.
        if (!pinyinAdapter.getData().isEmpty()) {
            wordList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wordList.requestFocus();
                }
            }, 300);
        }

        // Must run last: its callbacks call runPendingSearch, which consumes the keywordPending
        // flag set above.
        loadHotSearchList();
    }

    public final void initDiskAdapter() {

        if (diskType == 1) {

            diskAdapter = new CloudDiskItemAdapter(this);
            // 显示文件路径
            diskAdapter.setPathVisible(true);
            cloudDiskList.setAdapter(diskAdapter);
            diskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CloudDiskItems.Items item = (CloudDiskItems.Items) adapter.getItem(position);
                    String type = item.getType();
                    if ("folder".equals(type)) {
                        // The tapped position is saved on the current history entry before
                        // navigating, so BACK can restore the selection in this list.
                        diskHistory.d().setSelectPos(position);

                        dm0 folder = new dm0(item.getName(), item.getParent_file_id(), item.getFile_id());
                        folder.setDriveId(item.getDrive_id());
                        navigateDiskFolder(folder, oa0.FORWARD);

                    } else if ("file".equals(type)) {

                        ClickTracker.trackClick(view);
                        String category = item.getCategory();
                        String mime_type = item.getMime_type();

                        String file_extension = item.getFile_extension();

                        // This check has to come before the video branch, because octet-stream
                        // alone would otherwise route exe and ape files to the video player.
                        if ("application/octet-stream".equals(mime_type) && ("exe".equals(file_extension) || "ape".equals(file_extension))) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("audioItem", item);

                            ClickTracker.trackClick(view);
                            jumpWithBundle(PlayAudioActivityEnhance.class, bundle);

                        } else if (category.contains("video") || mime_type.equals("application/octet-stream")) {
                            co0.G(SearchActivity.this,item);
                        } else if (category.contains("audio")) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("audioItem", item);
                            ClickTracker.trackClick(view);
                            jumpWithBundle(PlayAudioActivityEnhance.class, bundle);
                        } else if (category.contains("image")) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("imageItem", item);
                            // The whole current list is handed over as the playlist, so the image
                            // viewer can move between the other entries.
                            DeviceUtil.setPlayList((List) adapter.getData());
                            ClickTracker.trackClick(view);

                            jumpWithBundle(PlayImageActivity.class, bundle);
                        }

                        // Checked independently of the branches above, so an apk or pdf entry gets
                        // this action as well as any category match.
                        if ("apk".equals(item.getFile_extension()) && ("application/zip".equals(item.getMime_type()) || "application/jar".equals(item.getMime_type()))) {
                            AppInfoUtil.installApk(SearchActivity.this, item);
                        } else if ("application/pdf".equals(item.getMime_type())) {
                            AppInfoUtil.openPdf(SearchActivity.this, item);
                        }
                    }
                }
            });
        } else if (diskType == 2) {

            diskAdapter = new QuarkCloudDiskItemAdapter(this);
            // 显示文件路径
            diskAdapter.setPathVisible(true);
            cloudDiskList.setAdapter(diskAdapter);
            diskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    cq0.a.a_2 item = (cq0.a.a_2) adapter.getItem(position);
                    int fileType = item.b();//1视频
                    // s() marks a folder; the dm0 is built from f(), j() and e() in the same
                    // argument positions that disk type 1 fills with name, parent id and file id.
                    if (item.s()) {
                        diskHistory.d().setSelectPos(position);
                        dm0 folder = new dm0(item.f(), item.j(), item.e());
                        navigateDiskFolder(folder, oa0.FORWARD);
                    } else {
                        String suffix = FileNameUtil.getExtension(item.f());
                        // Only files whose b() is 1 are handled; any other file gets no action on
                        // click.
                        if (fileType == 1) {

                            final Bundle bundle = new Bundle();
                            // The parent directory (item.j()) is listed, up to 1000 entries, so
                            // the siblings of the video can be offered as subtitle candidates and
                            // cached via DeviceUtil.cacheFileList.
                            aq0.h().i(item.j(), 1000, new aq0.c0<cq0>() {
                                @Override
                                public void a(qx0<cq0> response) {
                                    super.a(response);
                                    ToastUtil.show("读取文件列表失败");
                                }

                                @Override
                                public void b(qx0<cq0> response) {
                                    super.b(response);
                                    cq0 subitems = response.a();
                                    if (subitems.a() == null || subitems.a().a() == null || subitems.a().a().isEmpty()) {
                                        ToastUtil.show("没有读取到文件列表");
                                        return;
                                    }

                                    lastQuarkResult = subitems;

                                    List<cq0.a.a_2> videoItems = subitems.a().a();

                                    ArrayList<SubTitleItem> subTitleItems = SubtitleUtil.findSubtitles(videoItems, item.f());

                                    VideoItem videoItem = co0.h(item);
                                    // F("") is applied to the converted item before it goes into
                                    // the bundle and to the external player.
                                    videoItem.F("");
                                    bundle.putParcelable("videoItem", videoItem);
                                    bundle.putParcelableArrayList("subTitleItems", subTitleItems);
                                    // 缓存当前目录的文件列表
                                    DeviceUtil.cacheFileList(videoItems);
                                    // iso files always open in EnhanceVideoPlayerActivity,
                                    // whatever the player setting says.
                                    if ("iso".equalsIgnoreCase(suffix)) {
                                        ActivityUtil.startActivity(SearchActivity.this, EnhanceVideoPlayerActivity.class, bundle);
                                        return;
                                    }
                                    // Player setting 0 or 1 goes through co0.E and 2 through
                                    // ExternalPlayer.play; any other value opens nothing.
                                    int playType = SettingsPrefs.getThirdPlayerStrategy();
                                    switch (playType) {
                                        case 0:
                                        case 1:
                                            co0.E(SearchActivity.this, bundle);
                                            break;
                                        case 2:
                                            ExternalPlayer.play(SearchActivity.this, videoItem, subTitleItems);
                                            break;
                                    }


                                }
                            });

                        }

                    }
                }
            });
        }
    }

    public final void initResourceList() {

        resourceList = findViewById(R.id.tvrSearchResourceResult);
        // Memory focus lets the list return focus to the last focused row after moving away.
        resourceList.setMemoryFocus(true);
        resourceList.setHasFixedSize(true);
        resourceList.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        resourceAdapter = new SearchResourceResultItemAdapter(this);
        resourceList.setAdapter(resourceAdapter);

        resourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                wx0 item = (wx0) adapter.getItem(position);
                // The clicked item is marked with F(true) and redrawn right away.
                item.F(true);
                resourceAdapter.notifyItemChanged(position);

                //就是获取相关资源搜索结果
                if (item.d() == 0) {
                    if (!jx0.d().e()) {
                        ToastUtil.show("等待搜索结束");
                        return;
                    }

                    // jx0.d().g(true) runs before the folder load starts; onDestroy makes the same
                    // call.
                    jx0.d().g(true);
                    navigateResourceFolder(item, oa0.FORWARD);
                    if (resourceHistory.d() != null) {
                        // The position is stored with J on the entry from resourceHistory.d();
                        // navigateResourceFolder reads it back through j() when restoring a
                        // selection.
                        resourceHistory.d().J(position);
                    }
                    // 点击文件列表，显示视频列表
                } else {
                    // 点击视频列表，显示分享界面
                    if (item.e() == null && lastKeyword != null) {
                        item.B(lastKeyword);
                    }

                    if (diskType == 1) {
                        new ShareResourceDialog(SearchActivity.this, item).show(getSupportFragmentManager(), "shareResourceDialog");
                    } else if (diskType == 2) {
                        new QuarkShareResourceDialog(SearchActivity.this, item).show(getSupportFragmentManager(), "shareResourceDialog");
                    }

                }

            }
        });

        // The copy-link long press exists only in debug builds.
        if (App.isDebug()) {
            resourceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    wx0 item = resourceAdapter.getItem(position);
                    String shareLink = item.k();

                    if (!TextUtils.isEmpty(shareLink)) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (diskType == 1) {
                            // For disk type 1 with a share id, the copied text becomes a folder
                            // link built from shareId and fileId instead of k().
                            if (item.a() != null) {
                                String shareId = item.a().getShareId();
                                if (!TextUtils.isEmpty(shareId)) {
                                    String fileid = item.a().getFileId();
                                    String link = "https://www.alipan.com/s/" + shareId + "/folder/" + fileid;
                                    shareLink = link;
                                }
                            }
                        }
                        clipboard.setText(shareLink);
                        ToastUtil.show("already copied");
                    } else {
                        ToastUtil.show("can't copy share url");
                    }
                    // Returns false, leaving the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public final void initViews() {

        setHeader(R.drawable.icon_search, "搜索");

        // Registration here is paired with unregister in onDestroy and enables the three
        // @Subscribe handlers.
        EventBus.getDefault().register(this);

        View resourceUpdateButton = findViewById(R.id.tvResourceUpdateCheck);
        // The update-check button shows only for disk type 1 with search enabled, the same
        // condition under which the menu key opens its dialog.
        resourceUpdateButton.setVisibility(searchEnabled && diskType == 1 ? View.VISIBLE : View.GONE);
        resourceUpdateButton.setOnClickListener(v -> onResourceUpdateCheckClick(v));

        // 初始化控件框
        rootLayout = findViewById(R.id.llLayout);
        searchInput = findViewById(R.id.etSearch);
        searchButton = findViewById(R.id.tvSearch);
		clearButton = findViewById(R.id.tvClear);
		deleteButton = findViewById(R.id.tvDelete);
        addressView = findViewById(R.id.tvAddress);
        qrCodeView = findViewById(R.id.ivQRCode);
        cloudDiskList = findViewById(R.id.tvrSearchCloudiskResult);
        progressBar = findViewById(R.id.pbSearchProgress);
        progressBar.setVisibility(View.GONE);
        keyboard = findViewById(R.id.keyBoardRoot);
        wordList = findViewById(R.id.mGridViewWord);
		wordList.setHasFixedSize(true);
		wordList.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		pinyinAdapter = new PinyinAdapter();
		wordList.setAdapter(pinyinAdapter);
        pinyinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped word, whether history, suggestion or hot word, is searched through
                // performSearch using the item's a() text.
                performSearch(pinyinAdapter.getItem(position).a());
            }
        });

        // 设置网盘结果列表的相关属性
        cloudDiskList.setHasFixedSize(true);
        cloudDiskList.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        initDiskAdapter();

        // 搜索按钮
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // 获取输入框的内容
                String searchKeyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchKeyword)) {
                    ToastUtil.show("输入内容不能为空");
                    return;
                }
                performSearch(searchKeyword);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Clearing switches the focus key to "shareCollection" and leaves the current
                // search mode unchanged.
                updateSearchTabs(-1);
                searchInput.setText("");
            }
        });

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.trackClick(v);
				// Trimming before cutting drops trailing spaces as well: "abc " becomes "abc" and
				// then "ab".
				String text = searchInput.getText().toString().trim();
				if (text.length() > 0) {
					text = text.substring(0, text.length() - 1);
					searchInput.setText(text);
				}
				// Suggestions are requested only while text remains, so deleting the last
				// character leaves the list as it was.
				if (text.length() > 0) {
					loadSuggestions(text);
				}
			}
		});

        keyboard.setOnSearchKeyListener(new SearchKeyboard.OnSearchKeyListener() {
            @Override
            public void onSearchKey(int pos, String keyValue) {
                // Positions 0 to 2 are function keys; any higher position appends its character
                // and refreshes suggestions for the whole text.
                if (pos > 2) {
                    String value = searchInput.getText().toString().trim();
                    value = value + keyValue;
                    // 加载联想词

                    searchInput.setText(value);
                    if (value.length() > 0) {
                        loadSuggestions(value);
                    }

                } else if (pos == 2) {
                    // Reuses the earlier hotspot dialog while it still has a Dialog; otherwise a
                    // new fragment is created and shown.
                    if (hotspotDialog != null && hotspotDialog.getDialog() != null) {
                        hotspotDialog.getDialog().show();
                    } else {
                        hotspotDialog = new SearchHotspotCategoryDialog();
                        hotspotDialog.show(getSupportFragmentManager(), "searchHotspotCategoryDialog");
                    }
                } else if (pos == 1) {
                    keywordHistory.a();
                    if (!suggestLoaded)
                        pinyinAdapter.clear();
                    ToastUtil.show("历史已清空");
                } else if (pos == 0) {
                    showLoadingDialog();
                }
            }
        });

        // registerLoadService is given rootLayout as its target view.
        registerLoadService(rootLayout);

        initResourceList();

		// 右边区域
        diskTab = findViewById(R.id.tvSearchDisk);
        resourceTab = findViewById(R.id.tvSearchResource);
		// Labels the tabs from the saved search mode, so the screen opens on the tab last chosen.
		updateSearchTabs(SettingsPrefs.getSearchMode());
		diskTab.setOnClickListener(v -> onDiskTabClick(v));
		resourceTab.setOnClickListener(v -> onResourceTabClick(v));

		focusMemory.a("shareCollection", collectionList, findViewById(R.id.tvCollectionTip));

		// The resource list is registered together with progressBar, and the disk list on its own
		// through b.
		focusMemory.a("searchResource", resourceList, progressBar);
        focusMemory.b("searchDisk", cloudDiskList);

		updateSearchTabs(-1);
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds disk folders, then resource folders, and only with both histories
        // empty goes to the double-press exit.
        if (!diskHistory.e()) {
            navigateDiskFolder(null, oa0.BACK);
        } else if (!resourceHistory.e()) {
            navigateResourceFolder(null, oa0.BACK);
        } else {
            exitOnDoubleBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the resource engine work and the tagged request before unregistering, so no queued
        // callback runs on the destroyed screen.
        jx0.d().g(true);
        cancelSearch();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(gb event) {
        switch (event.a) {
            case 107:
                // Code 107 carries an e50.a whose b() is the word to search; other codes are
                // ignored.
                e50.a item = (e50.a) event.b;
                String historyWord = item.b();
                performSearch(historyWord);

                // Reloading afterwards shows the new history, since performSearch has just added
                // the keyword to keywordHistory.
                loadHistoryWords();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 网盘切文件夹
     */
    public final void navigateDiskFolder(dm0 folder, oa0 action) {

        // CURRENT redraws the current history entry from its cached items and selection, without
        // any request.
        if (action == oa0.CURRENT) {
            dm0 currentFolder = diskHistory.d();
            diskAdapter.setNewData(currentFolder.getCloudDiskItems());
            cloudDiskList.setSelection(currentFolder.getSelectPos());
            return;
        } else if (action == oa0.BACK) {
            if (diskHistory.e()) {
                return;
            } else {
                // a() returning null leaves the list unchanged; otherwise d() gives the entry
                // whose cached items are restored.
                if (diskHistory.a() != null) {
                    final dm0 backFolder = diskHistory.d();
                    List items = null;

                    // Disk type 1 restores from getCloudDiskItems and every other type from
                    // getQuarkCloudDiskItems.
                    if (diskType == 1) {
                        items = backFolder.getCloudDiskItems();
                    } else {
                        items = backFolder.getQuarkCloudDiskItems();
                    }
                    diskAdapter.setNewData(items);
                    if (!items.isEmpty()) {
                        showSuccess();
                    }
                    // The selection is set 300 ms later, giving the list time to lay out the
                    // restored items first.
                    cloudDiskList.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            cloudDiskList.setSelection(backFolder.getSelectPos());
                        }
                    }, 300);
                }
            }
            return;

        }

        // FORWARD and REFRESH both read from the server through loadFolderPage.
        loadFolderPage(folder, action);
    }

    /**
     * 资源切文件夹
     */
    public final void navigateResourceFolder(wx0 currentItem, oa0 action) {

        if (action == oa0.CURRENT) {
            wx0 item = resourceHistory.d();
            // CURRENT restores items from i() and selection from j() of the current resource
            // entry.
            resourceAdapter.setNewData(item.i());
            resourceList.setSelection(item.j());
            return;
        } else if (action == oa0.BACK) {
            if (resourceHistory.e()) {
                return;
            } else {
                if (resourceHistory.a() != null) {
                    wx0 backItem = resourceHistory.d();
                    if (backItem != null) {
                        resourceAdapter.setNewData(backItem.i());
                    }
                    if (backItem.i() != null && !backItem.i().isEmpty()) {
                        showSuccess();
                    }

                    resourceList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resourceList.setSelection(backItem.j());
                        }
                    }, backItem.j() * 10);
                }
            }
            return;
        }
        // Other actions load the clicked item's contents through loadResourceFolder.
        loadResourceFolder(currentItem, action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void server(y01 message) {
        // Only y01 messages with code 2 are handled; b holds the keyword, and the history list is
        // reloaded after the search.
        if (message.a == 2) {
            String search = (String) message.b;
            performSearch(search);
            loadHistoryWords();
        }
    }

    public final void loadSuggestions(String key) {
        // The typed text is sent as the "key" parameter, next to fixed "platform" and "if"
        // parameters.
        t20 request = (t20) ((t20) ((t20) tk0.c("https://suggest.video.iqiyi.com/?key=djdh&if=mobile&platform=31")
                .params("platform", 31, new boolean[0]))
                .params("if", "mobile", new boolean[0]))
                .params("key", key, new boolean[0]);

        request.execute(new e<String>() {
            @Override
            public void a(qx0<String> response) {
                try {

                    ArrayList<String> suggestions = new ArrayList<>();

                    String data = response.a();
                    // The body may have text around the JSON, so only the span from the first "{"
                    // to the last "}" is parsed; for cb({"data":[{"name":" x "}]}) this yields
                    // ["x"].
                    int index = data.indexOf("{");
                    int lastIndex = data.lastIndexOf("}");
                    String json = data.substring(index, lastIndex + 1);
                    JsonElement jsonElement = JsonParser.parseString(json).getAsJsonObject().get("data");
                    Iterator<JsonElement> j = jsonElement.getAsJsonArray().iterator();
                    while (j.hasNext()) {
                        JsonElement ele = j.next();
                        String name = ele.getAsJsonObject().get("name").getAsString().trim();
                        suggestions.add(name);
                        // Set inside the loop, so the flag turns true only when at least one name
                        // was found.
                        suggestLoaded = true;
                    }

                    pinyinAdapter.setPlainWords(suggestions);

                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }

            @Override
            public String g(Response response) throws IOException {
                // The raw body is turned into a string here and passed to a() as response.a().
                return response.body().string();
            }
        });

    }

    public final void loadHistoryWords() {
        // c(12) is applied to keywordHistory before b() reads the list shown to the user.
        keywordHistory.c(12);
        List<zz0> list = keywordHistory.b();

        List<String> words = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            words.add(list.get(i).getKeyword());
        }

        // Marks the list as history again, so clearing history from the keyboard also empties it.
        suggestLoaded = false;
        pinyinAdapter.setPlainWords(words);
    }


    /**
     * Synchronized together with the isReading flag, so a second page request for the same folder
     * returns at once while one is still running.
     */
    public final synchronized void loadFolderPage(dm0 currentFolder, oa0 action) {
        if (currentFolder.isReading()) {
            LogUtil.d("正在读取，等待读取完成");
            return;
        }

        if (action == oa0.REFRESH) {
            // REFRESH restarts the folder from its first page by marking it first-read again.
            currentFolder.setFirstRead(true);
        }

        final String nextMark = currentFolder.getNextMark();

        // After the first page, an empty marker means there is nothing more to load and the call
        // returns; the first read goes on with an empty marker.
        if (!currentFolder.isFirstRead() && TextUtils.isEmpty(nextMark)) {
            return;
        } else if (currentFolder.isFirstRead()) {
            showLoading();
        }

        currentFolder.setReading(true);

        if (diskType == 1) {
            // Disk type 1 reads up to 200 entries per call, continuing from nextMark.
            b1.m().t(currentFolder.getDriveId(), currentFolder.getDirId(), 200, nextMark, new b1.h0<CloudDiskItems>() {
                @Override
                public void a(qx0<CloudDiskItems> response) {
                    super.a(response);
                    // The list's setLoadMoreComplete() runs on both failure and success.
                    cloudDiskList.setLoadMoreComplete();
                    currentFolder.setReading(false);
                    if (currentFolder.isFirstRead()) {
                        showError();
                    }
                }

                @Override
                public void b(qx0<CloudDiskItems> response) {
                    CloudDiskItems itemResponse = response.a();

                    List<CloudDiskItems.Items> items = itemResponse.getItems();
                    // The marker for the next page is saved before the adapter is updated, so the
                    // next load-more call continues from here.
                    currentFolder.setNextMark(itemResponse.getNext_marker());
                    if (currentFolder.isFirstRead()) {
                        // 保存到历史记录表
                        if (action == oa0.FORWARD) {
                            diskHistory.c(currentFolder);
                        }
                        diskAdapter.setNewData(items);
                    } else {
                        diskAdapter.addData(items);
                    }

                    LogUtil.d("读:%d,共:%d,nextMark:%s", items.size(), items.size(), itemResponse.getNext_marker());
                    // Caches a copy of the whole adapter list, all pages so far, so BACK restores
                    // everything loaded rather than just the last page.
                    currentFolder.setCloudDiskItems(new ArrayList<CloudDiskItems.Items>((List) diskAdapter.getData()));

                    if (!items.isEmpty()) {
                        showSuccess();
                        if (currentFolder.isFirstRead()) {
                            cloudDiskList.setSelection(0);
                        }
                    } else if (currentFolder.isFirstRead()) {
                        showError();
                    }

                    // Clearing firstRead here makes further calls append pages instead of
                    // replacing the list.
                    currentFolder.setFirstRead(false);
                    currentFolder.setReading(false);

                    cloudDiskList.setLoadMoreComplete();
                }

            });

        } else if (diskType == 2) {
            // 夸克读取模式和阿里不一样
            aq0.h().m(currentFolder.getDirId(), 100, 1, new aq0.c0<cq0>() {
                @Override
                public void a(qx0<cq0> response) {
                    super.a(response);
                    cloudDiskList.setLoadMoreComplete();
                    currentFolder.setReading(false);
                    if (currentFolder.isFirstRead()) {
                        // For disk type 2 a failed or empty first read ends in the content view
                        // rather than the error view.
                        showContent();
                    }
                }

                @Override
                public void b(qx0<cq0> response) {
                    cq0 itemResponse = response.a();
                    if (itemResponse.a() == null) {
                        currentFolder.setReading(false);
                        showContent();
                        return;
                    }
                    List<cq0.a.a_2> items = itemResponse.a().a();
                    lastQuarkResult = itemResponse;
                    if (currentFolder.isFirstRead()) {
                        // 保存到历史记录表
                        if (action == oa0.FORWARD) {
                            diskHistory.c(currentFolder);
                        }
                        diskAdapter.setNewData((List) items);
                    } else {
                        diskAdapter.addData((List) items);
                    }
                    // Stores only this response's items on the folder, not the adapter's full
                    // list.
                    currentFolder.setQuarkCloudDiskItems(items);


                    if (!items.isEmpty()) {
                        showSuccess();
                        if (currentFolder.isFirstRead()) {
                            cloudDiskList.setSelection(0);
                        }
                    } else if (currentFolder.isFirstRead()) {
                        showContent();
                    }

                    currentFolder.setFirstRead(false);
                    currentFolder.setReading(false);

                    cloudDiskList.setLoadMoreComplete();
                }
            });
        }

    }

    public final void loadHotWords() {
		if (hotWordsData != null) {
			// After the first success the cached hot words are reused and no request is sent.
			pinyinAdapter.updateHistory(hotWordsData.a());
			return;
		}
        e2.f().i(new e2.s<i90>() {

            @Override
            public void a(qx0<i90> response) {
                super.a(response);
            }

            @Override
            public void b(qx0<i90> response) {
                super.b(response);
                i90 data = response.a();
                // A null response or null word list leaves hotWordsData unset, so the next call
                // asks again.
                if (data == null || data.a() == null) {
                    return;
                }
                hotWordsData = data;
                pinyinAdapter.updateHistory(data.a());
            }
        });

    }


    public final void loadHotSearchList() {
        if (!searchEnabled) {
            return;
        }
        // Every outcome of this request, failure, null body, empty list or success, ends in
        // runPendingSearch, so a deferred title search always gets its chance.
        e2.f().r(new b1.h0<hs0>() {
            @Override
            public void a(qx0<hs0> response) {
                runPendingSearch();
            }

            @Override
            public void b(qx0<hs0> response) {
                hs0 body = response.a();
                if (body == null) {
                    runPendingSearch();
                    return;
                }

                List<hs0.a> list = body.c();

                if (pb.a(list)) {
                    runPendingSearch();
                    return;
                }

                // Block words and the auto-update flag are applied only when the engine list is
                // not empty.
                df1.a().b(body.a());
                DeviceUtil.setBlockWords(body.a());
                DeviceUtil.setAutoUpdateEnabled(body.d());

                // Engines are registered before runPendingSearch, so the deferred search can use
                // them through yz0.a().
                yz0.c(list, body.b());
                runPendingSearch();
            }
        });
    }

    /** Runs the title search that waited for the engines; without engines it ends in the error view. */
    private void runPendingSearch() {
        if (!keywordPending) {
            return;
        }
        // Cleared before searching, so the deferred search cannot run twice.
        keywordPending = false;
        if (pb.a(yz0.a())) {
            showError();
        }
        // The keyword is read again from the intent's "title" extra.
        performSearch(getIntent().getStringExtra("title"));
    }

    /**
     * 加载资源的处理
     */
    public final void loadResourceFolder(wx0 currentItem, oa0 action) {
        showLoading();

        // t() set on the item means a read is already running; the call returns without starting
        // another.
        if (currentItem.t()) {
            LogUtil.d("正在读取，等待读取完成");
            return;
        }

        jx0.d().c(currentItem, new jx0.c() {
            @Override
            public void a(List<wx0> list) {
                // Per-task batches are only logged; the list changes only when b() reports the
                // full result.
                LogUtil.d("oneTaskFinished");
            }

            @Override
            public void b(List<wx0> list) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // 保存数据到currentItem，然后更新History
                        currentItem.H(list);
                        // The item enters history before the empty check, so an empty folder still
                        // becomes a level that Back steps out of.
                        resourceHistory.c(currentItem);

                        if (list.isEmpty()) {
                            showError();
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
     * The persisted tab from SettingsPrefs.getSearchMode() decides the search: 0 searches the disk, 1 the resource
     * engines. lastKeyword is kept only for resource searches, for use by the share dialogs.
     */
    public final void performSearch(String keyword) {
        Integer tabType = SettingsPrefs.getSearchMode();
        // Relabels the tabs from the saved mode before searching, so the labels always show which
        // kind of search ran.
        updateSearchTabs(tabType);
        if (tabType == 0) {
            searchByDiskType(keyword);
        } else if (tabType == 1) {
            searchResourceEngine(keyword);
            // Set after searchResourceEngine returns, including when it stopped early with a toast
            // or the tips dialog.
            lastKeyword = keyword;
        }
    }


    /**
     * The body is empty and the superclass is not called, so nothing is written into outState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

	private void onResourceTabClick(View view) {
		Integer i = 1;
		// The tab choice is persisted with SettingsPrefs.setSearchMode before relabelling, so performSearch picks it up
		// through SettingsPrefs.getSearchMode().
		SettingsPrefs.setSearchMode(i);
		updateSearchTabs(i);
	}

	private void onDiskTabClick(View view) {
		// Mirrors onResourceTabClick with mode 0, the disk search.
		Integer i = 0;
		SettingsPrefs.setSearchMode(i);
		updateSearchTabs(i);
	}
}
