/*
 * Shows the contents of one folder of a shared cloud-disk link in a single-column TV list where
 * files can be ticked and folders opened. initData builds the list and adapter, reads the share
 * parameters from navState and calls resolveShareToken. When the token arrives, it either shows
 * the search result as one folder item or calls loadFolder. FolderListCallback then fills the
 * adapter, retries rate-limited requests and refreshes the video stats and the selection summary.
 * The token, its refresh time and its expiry are static, so every instance shares them. Check
 * marks live on the items themselves, and every change to them rewrites the parent dialog's count
 * text.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.ClickTracker;
import androidx.base.CloudDiskApi;
import androidx.base.CopyUtil;
import androidx.base.FocusHelper;
import androidx.base.HttpResponse;
import androidx.base.ItemCache;
import androidx.base.LogUtil;
import androidx.base.NameFilter;
import androidx.base.NavState;
import androidx.base.PreviewPlayer;
import androidx.base.ReportManager;
import androidx.base.SearchEvent;
import androidx.base.SettingsPrefs;
import androidx.base.ShareParams;
import androidx.base.ShareStatus;
import androidx.base.ShareTokenResponse;
import androidx.base.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialSearchResponse;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.CloudDiskItemAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.ShareResourceDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ShareFileDiskFragment extends BaseLazyFragment implements View.OnClickListener,DialogInterface.OnKeyListener {

    /**
     * Assigned in initData; the callbacks, retries and key handling all dereference it, so they
     * must not run before initData.
     */
    public TvRecyclerView diskList ;
    public ItemCache itemCache;
    /**
     * Read only once, when initData passes it to FocusHelper.bind.
     */
    public View[] focusViews ;
    /**
     * Static, so a successful resolve in any instance replaces the token every other instance
     * reads through getShareToken.
     */
    public static String shareToken;
    public static long lastRefreshTime;
    /**
     * Defaults to 7200 seconds (2 × 60 × 60) until a token response replaces it with the server's
     * expiresIn.
     */
    public static int expireSeconds = 2 * 60 * 60;
    public ShareResourceDialog resourceDialog;
    public CloudDiskItemAdapter adapter;
    public String parentId;
    public NavState navState;
    /**
     * Set in initData from the share params' search item. Non-null means the first screen is one
     * synthetic folder and postStatus and postFullStatus report nothing.
     */
    public OfficialSearchResponse.OfficialSearchItem shareInfo;
    /**
     * Counts consecutive 429 responses across all folder loads of this fragment; any successful
     * listing resets it to zero.
     */
    public int retryCount = 0;
    /**
     * Taken from the search item's share id when there is one, otherwise from navState.
     */
    public String shareCode;
    /**
     * Both values are recomputed by updateVideoStats after each non-empty listing and sent only by
     * postFullStatus.
     */
    public int videoCount = 0;
    public long maxVideoSize = 0;

    public static String getShareToken() {
        return shareToken;
    }

    public void stopPreview(){
        PreviewPlayer.getInstance().stop();
    }

    public static void setShareToken(String shareToken) {
        ShareFileDiskFragment.shareToken = shareToken;
    }

    /**
     * The dialog must be non-null: openItem pushes crumbs to it and updateSelectionSummary writes
     * its count text.
     */
    public ShareFileDiskFragment(NavState navState, ShareResourceDialog dialog) {
        this.navState = CopyUtil.copy(navState);
        this.resourceDialog = dialog;
    }

    /**
     * Any preview is stopped first, whatever the type. A folder is not listed here; a state one
     * level deeper is handed to the dialog through addCrumb. A file only flips its check mark, and
     * other types do nothing more.
     */
    public final void openItem(CloudDiskItems.Items items,int position){
        String type = items.getType();
        stopPreview();
        if("folder".equals(type)){
            // The child state reuses this level's share params, share code and extra, so it lists
            // inside the same share; only its name, level and folder id differ.
            NavState newState = new NavState(items.getName(),navState.getShareParams(),navState.getShareCode(),navState.getExtra());
            newState.setLevel(navState.getLevel()+1);
            newState.setFolderId(items.getFile_id());
            resourceDialog.addCrumb(newState);
        }else if("file".equals(type)){
            toggleItemChecked(position);
        }
    }

    /**
     * With onlyChecked false, this returns the list from adapter.getData() itself. Otherwise it
     * builds a new list of the checked items in adapter order: with five rows of which the second
     * and fourth are checked, it returns those two.
     */
    public List<CloudDiskItems.Items> getItems(boolean onlyChecked){
        List<CloudDiskItems.Items> list = adapter.getData();
        if(list == null || list.isEmpty()) return Collections.emptyList();
        if(!onlyChecked) return list;
        List<CloudDiskItems.Items> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CloudDiskItems.Items item = list.get(i);
            if(item.isChecked()) items.add(item);
        }
        return items;
    }

    public NavState getNavState(){
        return navState;
    }

    public String getCurrentShareToken(){
        return shareToken;
    }

    /**
     * Runs once from initData. On success, every later folder listing uses the token stored here.
     */
    public final void resolveShareToken(String shareCode,OfficialSearchResponse.OfficialSearchItem shareInfo) {
        // The token request pairs the share code with the share id held in the share params.
        String shareId = navState.getShareParams().getShareId();
        CloudDiskApi.getInstance().getShareToken(shareCode, shareId, new CloudDiskApi.Callback<ShareTokenResponse>() {
            @Override
            public void onError(HttpResponse<ShareTokenResponse> r) {
                // A failed token request ends the load: the status is reported as ERROR, loading
                // is hidden and no folder is listed.
                super.onError(r);
                postStatus(ShareStatus.ERROR);
                ToastUtil.show("读取分享文件出错");
                hideLoading();
            }

            @Override
            public void onSuccess(HttpResponse<ShareTokenResponse> r) {
                // Token, a fresh ItemCache bound to it, the refresh time and the expiry are all
                // stored before any listing, so the listing below uses the same token the cache is
                // bound to.
                setShareToken(r.body().getShareToken());
                setItemCache(ShareFileDiskFragment.this, new ItemCache());
                setLastRefreshTime(System.currentTimeMillis());
                setExpireSeconds(r.body().getExpiresIn());
                getItemCache().bindToken(getShareToken());
                // A search result skips the listing request: its metadata is copied into one item
                // typed as a folder, so opening it goes through openItem's folder branch.
                if(hasShareInfo()){
                    CloudDiskItems.Items item = new CloudDiskItems.Items();
                    item.setFile_id(shareInfo.getFileId());
                    item.setName(shareInfo.getName());
                    item.setType("folder");
                    item.setCategory(shareInfo.getCategory());
                    item.setParent_file_id(shareInfo.getParentFileId());
                    item.setMime_type(shareInfo.getMimeType());
                    item.setFile_extension(shareInfo.getFileExtension());
                    item.setSize(shareInfo.getSize());
                    item.setUpdated_at(shareInfo.getUpdatedAt());
                    item.setCreated_at(shareInfo.getCreatedAt());
                    item.setContent_hash(shareInfo.getContentHash());
                    // The level's folder id becomes the result's parent. The search item is
                    // cleared from the share params, so states that openItem builds from these
                    // params later do not carry it.
                    getNavState().setShareCode(shareCode);
                    getNavState().setFolderId(shareInfo.getParentFileId());
                    getNavState().setFolderId(shareInfo.getParentFileId());
                    getNavState().getShareParams().setSearchItem(null);
                    adapter.addData(item);
                    hideLoading();
                }else{
                    // Without a search item, the folder id already in navState is listed, with the
                    // token just stored.
                    loadFolder(shareCode,getNavState().getFolderId(),getShareToken());
                }
            }
        });
    }

    public boolean isListFocused(){
        return diskList.hasFocus();
    }


    public final boolean hasShareInfo() {
        return shareInfo != null;
    }

    /**
     * Always asks for list focus once loaded; used for the first listing and for every retry.
     */
    public final void loadFolder(String shareCode, String itemCode, String shareToken) {
        fetchFolder(shareCode, itemCode, shareToken, true);
    }

    /**
     * Holds the arguments of one listing request, so RetryRunnable can repeat it unchanged.
     */
    private static class FolderListCallback extends CloudDiskApi.Callback<CloudDiskItems> {

        private final ShareFileDiskFragment fragment;
        private final String folderId;
        private final boolean focusOnLoad;
        private final String shareCode;
        private final String shareToken;

        public FolderListCallback(ShareFileDiskFragment fragment, String folderId, boolean focusOnLoad, String shareCode, String shareToken) {
            this.fragment = fragment;
            this.folderId = folderId;
            this.focusOnLoad = focusOnLoad;
            this.shareCode = shareCode;
            this.shareToken = shareToken;
        }

        @Override
        public void onError(HttpResponse<CloudDiskItems> r) {
            int code = r.raw().code();
            // Rate limited: retry a few times before reporting the failure
            if (code == 429 && fragment.retryCount < 3) {
                // Three 429 responses in a row give retries 1, 2 and 3; a fourth 429 skips this
                // branch and is reported as ERROR.
                fragment.retryCount++;
                // Posting through the list view delays the retry by 500 ms and runs it on the main
                // thread.
                fragment.diskList.postDelayed(new RetryRunnable(this), 500);
                LogUtil.warn("Flow Exception Retry: %d", fragment.retryCount);
                return;
            }
            // 401 is reported as an expired share; every other failure, including a 429 after the
            // retries run out, is reported as ERROR.
            if (code == 401) {
                fragment.postStatus(ShareStatus.EXPIRED);
                ToastUtil.show("分享已失效");
            } else {
                fragment.postStatus(ShareStatus.ERROR);
                ToastUtil.show("读取分享文件出错");
            }
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(HttpResponse<CloudDiskItems> r) {
            fragment.retryCount = 0;
            List<CloudDiskItems.Items> items = r.body().getItems();
            // EMPTY is reported only for the top level with no folder id; an empty subfolder just
            // shows the toast. The adapter keeps whatever it showed before.
            if (items.isEmpty()) {
                if (fragment.navState.getLevel() == 0 && TextUtils.isEmpty(folderId)) {
                    fragment.postStatus(ShareStatus.EMPTY);
                }
                ToastUtil.show("没有发现资源,可能已被屏蔽");
                fragment.hideLoading();
                return;
            }
            // Blocked names are collected first and removed afterwards, so the loop never changes
            // the list it walks. For example, four items with one blocked leave three for the
            // adapter.
            List<CloudDiskItems.Items> filtered = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                CloudDiskItems.Items item = items.get(i);
                if (NameFilter.isBlocked(item.getName())) {
                    filtered.add(item);
                }
            }
            if (!filtered.isEmpty()) {
                items.removeAll(filtered);
                LogUtil.debug("Filter Items: %s", filtered);
            }
            // Stats and the summary are computed from the filtered list that the adapter now
            // holds.
            fragment.adapter.setNewData(items);
            fragment.updateVideoStats(items);
            fragment.hideLoading();
            fragment.updateSelectionSummary();
            // reloadFolder passes false, so a reload leaves focus where it is.
            if (focusOnLoad) {
                fragment.diskList.requestFocus();
            }
        }
    }

    /**
     * Repeats the saved request through loadFolder, so a retried load asks for focus even if the
     * first request did not.
     */
    private static class RetryRunnable implements Runnable {
        private final FolderListCallback callback;

        RetryRunnable(FolderListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.fragment.loadFolder(callback.shareCode, callback.folderId, callback.shareToken);
        }
    }

    public final void fetchFolder(String shareCode, String folderId, String shareToken, boolean focusOnLoad) {
        // The page size comes from the user's settings on each request.
        Integer pageSize = SettingsPrefs.getPageSize();
        CloudDiskApi.getInstance().listShareFiles(shareCode, folderId, shareToken, pageSize, false,
                new FolderListCallback(this, folderId, focusOnLoad, shareCode, shareToken));
    }

    public void reloadFolder() {
        // Uses the current shareCode field, the level's folder id and the static token.
        fetchFolder(shareCode, getNavState().getFolderId(), shareToken, false);
    }

    public void postStatus(int status){
        // Reports only for listings opened from a keyword search without a search item; otherwise
        // it returns silently.
        if(hasShareInfo()) return;
        ShareParams navState = this.navState.getShareParams();
        String keyword = navState.getKeyword();
        if(TextUtils.isEmpty(keyword)) return;
        SearchEvent searchEvent = new SearchEvent();
        searchEvent.setType(1);
        searchEvent.setParentId(parentId);
        searchEvent.setShareCode(shareCode);
        searchEvent.setStatus(status);
        searchEvent.setKeyword(keyword);
        ReportManager.getInstance().report(searchEvent);
    }

    public void postFullStatus(){
        if(hasShareInfo()) return;
        ShareParams navState = this.navState.getShareParams();
        String keyword = navState.getKeyword();
        if(TextUtils.isEmpty(keyword)) return;
        SearchEvent searchEvent = new SearchEvent();
        searchEvent.setType(1);
        searchEvent.setShareCode(shareCode);
        searchEvent.setParentId(parentId);
        // Status 0 is sent along with the video count and largest video size from the last
        // updateVideoStats.
        searchEvent.setStatus(0);
        searchEvent.setFileNum(videoCount);
        searchEvent.setMaxFileSize(maxVideoSize);
        searchEvent.setKeyword(keyword);
        ReportManager.getInstance().report(searchEvent);
    }

    /**
     * Each item's check mark is inverted on its own, so this is not a plain select-all: three
     * checked out of five becomes the other two checked.
     */
    public void toggleSelectAll() {
        List<CloudDiskItems.Items> data = adapter.getData();
        if (data == null || data.isEmpty()) return;
        for (int i = 0; i < data.size(); i++) {
            CloudDiskItems.Items item = data.get(i);
            item.setChecked(!item.isChecked());
        }
        adapter.notifyDataSetChanged();
        updateSelectionSummary();
    }

    /**
     * A null or empty adapter list returns early, so the summary text is not refreshed in that
     * case.
     */
    public final void setAllChecked(boolean checked) {
        List<CloudDiskItems.Items> data = adapter.getData();
        if (data == null || data.isEmpty()) return;
        for (int i = 0; i < data.size(); i++) {
            CloudDiskItems.Items item = data.get(i);
            item.setChecked(checked);
        }
        adapter.notifyDataSetChanged();
        updateSelectionSummary();
    }

    public void selectAll() {
        setAllChecked(true);
    }

    /**
     * BaseQuickAdapter.getItem gives null for an out-of-range position, such as -1 when no row is
     * selected. In that case this returns false and changes nothing.
     */
    public final boolean toggleItemChecked(int position) {
        CloudDiskItems.Items item = (CloudDiskItems.Items) adapter.getItem(position);
        if (item == null) return false;
        item.setChecked(!item.isChecked());
        adapter.notifyItemChanged(position);
        updateSelectionSummary();
        return true;
    }

    /**
     * This only takes effect if it is called before initData, which hands focusViews to
     * FocusHelper.bind.
     */
    public void setFocusViews(View ... views){
        this.focusViews = views;
    }

    /**
     * Counts the checked items and adds up their sizes. With ten rows where two checked files are
     * 1024 and 2048 bytes, it formats 2, 10 and formatSize(3072). Needs the adapter, so it can
     * only run after initData.
     */
    public String updateSelectionSummary() {
        List<CloudDiskItems.Items> data = adapter.getData();
        int size = 0;
        long fileSize = 0;
        for (int i = 0; i < data.size(); i++) {
            CloudDiskItems.Items item = data.get(i);
            if (item.isChecked()) {
                size++;
                fileSize += item.getSize();
            }
        }
        String result = String.format("%d/%d项 共 %s",
                size, data.size(), AspectRatioUtil.formatSize(fileSize));
        resourceDialog.setChooseNumText(result);
        return result;
    }

    public final void updateVideoStats(List<CloudDiskItems.Items> data){
        // A null or empty list returns before the reset, so the previous counts stay.
        if (data == null || data.isEmpty()) return;
        videoCount = 0;
        maxVideoSize = 0;
        for (int i = 0; i < data.size(); i++) {
            CloudDiskItems.Items item = data.get(i);
            // Only items in the "video" category count. Videos of 100 and 300 bytes plus a
            // 500-byte document give a count of 2 and a maximum of 300.
            if ("video".equals(item.getCategory())) {
                videoCount++;
                if (item.getSize() > maxVideoSize) {
                    maxVideoSize = item.getSize();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus appEventBus){
        Object payload = appEventBus.data;
    }

    public void clearAllChecked(){
        setAllChecked(false);
    }


    public ItemCache getItemCache() {
        return itemCache;
    }

    /**
     * A static setter that takes the fragment explicitly and returns the cache, so the token
     * callback can assign the cache and use it in one step.
     */
    public static ItemCache setItemCache(ShareFileDiskFragment fragment,ItemCache itemCache) {
        fragment.itemCache = itemCache;
        return itemCache;
    }

    public static void setLastRefreshTime(long lastRefreshTime) {
        ShareFileDiskFragment.lastRefreshTime = lastRefreshTime;
    }

    public static void setExpireSeconds(int expireSeconds) {
        ShareFileDiskFragment.expireSeconds = expireSeconds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_file;
    }

    @Override
    public void initData() {
        // The adapter must exist before resolveShareToken runs, because both the token callback
        // and the listing callback write into it.
        diskList = (TvRecyclerView) findView(R.id.diskItemList);
        diskList.setLayoutManager(new V7GridLayoutManager(this.context, 1));
        adapter = new CloudDiskItemAdapter(getContext());
        // View mode 1 selects the smaller 1.01 focus scale in onItemSelected below.
        adapter.setViewMode(1);
        adapter.setSelectMode(true);
        diskList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                ClickTracker.trackClick(view);
                CloudDiskItems.Items items = (CloudDiskItems.Items) quickAdapter.getItem(position);
                openItem(items, position);
            }
        });
        diskList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if(adapter.getViewMode()==0){
                    itemView.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .start();
                }else{
                    itemView.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .start();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if(adapter.getViewMode()==0){
                    itemView.animate()
                            .scaleX(1.05f)
                            .scaleY(1.05f)
                            .setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .start();
                }else{
                    itemView.animate()
                            .scaleX(1.01f)
                            .scaleY(1.01f)
                            .setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .start();
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        diskList.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        // Registers the list as the view that the base class's loading state covers; hideLoading
        // is called on every outcome above.
        registerLoadingView(diskList);
        ShareParams navState = this.navState.getShareParams();
        parentId = navState.getParentId();
        shareInfo = navState.getSearchItem();
        shareCode = (shareInfo != null ? shareInfo.getShareId() : this.navState.getShareCode());
        resolveShareToken(shareCode,shareInfo);
        // Bound after the token request is started; focusViews must already be set through
        // setFocusViews.
        FocusHelper.bind(getActivity(),diskList,focusViews);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Focus is requested on every hidden change, shown or hidden, once the list exists.
        super.onHiddenChanged(hidden);
        if(diskList!=null){
            diskList.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // FocusHelper is released before the base class tears the view down.
        FocusHelper.release();
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Confirm keys are left to the dialog; page-down and menu toggle the selected item
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            if (keyCode != KeyEvent.KEYCODE_PAGE_DOWN && keyCode != KeyEvent.KEYCODE_MENU) {
                return false;
            }
            handled = toggleItemChecked(diskList.getSelectedPosition());
        }
        return handled;
    }


}
