/*
 * Shows video items in a TV-style list, highlights the current one and passes a clicked item to
 * the supplied OnVideoSelectedListener before dismissing. With more than 16 items, initView loads
 * only a window around the current item. The rest is added at the top or bottom when focus hits a
 * list border or a scroll stops at an end. startIndex, endIndex and loadedItems track that window.
 * The dialog registers with EventBus in initView and unregisters in onDestroy; while open, event
 * code 6 moves the highlight. VideoAdapter reads the dialog's items and compareById fields when it
 * binds rows.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.AppEventBus;
import androidx.base.AspectRatioUtil;
import androidx.base.CornerTransform;
import androidx.base.DriveApi;
import org.greenrobot.eventbus.EventBus;
import androidx.base.HttpResponse;
import androidx.base.NumberText;
import androidx.base.OnVideoSelectedListener;
import androidx.base.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.ThumbnailTransform;
import androidx.base.TimeFormatter;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：视频列表弹窗
 */

public class VideoListDialog extends BaseTvDialog {
    public TvRecyclerView listView;
    public List<VideoItem> items;
    public List<VideoItem> loadedItems;
    public VideoAdapter adapter;
    public VideoItem currentItem;
    /**
     * Position of the current item within the rows the adapter holds, which is the loaded slice
     * once paging is on, or -1 when the item is not found.
     */
    public int selectedIndex;
    public CornerTransform cornerTransform = new CornerTransform(5);
    public ThumbnailTransform centerCrop = new ThumbnailTransform();
    public Handler handler = new Handler();
    /**
     * Bounds of the loaded slice of items as passed to subList, start inclusive and end exclusive.
     * A top load sets startIndex to 0 and a bottom load sets endIndex to items.size().
     */
    private int startIndex,endIndex;
    /**
     * paged is set by initView when there are more than 16 items. scrollToSelected also stops the
     * downward border-key load. compareById makes indexOfItem match by name and the adapter match
     * by file id instead of by equals.
     */
    public boolean paged, scrollToSelected, compareById;
    public TextView tipView;
    public String title = "";
    public OnVideoSelectedListener itemListener;

    /**
     * initView reads items and currentItem without null checks, so they must be assigned before
     * the dialog is shown.
     */
    public VideoListDialog() {
        this.paged = false;
    }

    /**
     * Same as the four-argument constructor with scrollToSelected false.
     */
    public VideoListDialog(List<VideoItem> items, VideoItem currentItem, OnVideoSelectedListener itemListener) {
        this(items,currentItem,false,itemListener);
    }

    public VideoListDialog(List<VideoItem> items, VideoItem currentItem, boolean scrollToSelected, OnVideoSelectedListener itemListener) {
        this.items = items;
        this.currentItem = currentItem;
        this.scrollToSelected = scrollToSelected;
        this.compareById = false;
        this.itemListener = itemListener;
    }

    @Override
    public float getDimAlpha() {
        return 0.9f;
    }

    @Override
    public int getWidth() {
        return 850;
    }

    @Override
    public int getHeight() {
        return 500;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_list;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; cloudDiskEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
        listView = (TvRecyclerView) findView(R.id.tvrVideoList);
        listView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        adapter = new VideoAdapter();
        listView.setAdapter(adapter);
        // Index in the full list first, because the paging window is centred on it.
        selectedIndex = indexOfItem(currentItem, items);
        adapter.setSelectedItem(currentItem);
        // Example: 40 items with the current one at 20 give startIndex 12 and endIndex 28, so
        // items 12..27 are loaded and selectedIndex becomes 8. At index 3, startIndex clamps to 0.
        // At index 35, endIndex 43 exceeds 39 and becomes 40.
        if (items.size() > 16) { // 视频太多，分分页加载
            paged = true;
            startIndex = selectedIndex - 8;
            if (startIndex < 0) startIndex = 0;
            endIndex = selectedIndex + 8;
            if (endIndex > items.size() - 1) endIndex = items.size();
            // A new ArrayList rather than the subList view, so later inserts into the adapter's
            // data do not write through into items.
            loadedItems = new ArrayList<>(items.subList(startIndex, endIndex));
            // Recomputed because the selection must be an index into the loaded slice, not into
            // items.
            selectedIndex = indexOfItem(currentItem, loadedItems);
            adapter.setNewData(loadedItems);
        } else {
            adapter.setNewData(items);
        }
        tipView = (TextView) findView(R.id.tvListTip);
        updateSelection(selectedIndex);

        // The tip is set in one of three ways: a fixed home label when the parent id is "root",
        // the item's own folder name when it has one, or the parent's name fetched through
        // DriveApi.getFile.
        String parentId = currentItem.getParentFileId();
        title = StringUtil.ellipsize(title, 30, "...");
        if ("root".equals(parentId)) {
            tipView.setText("首页 (" + items.size() + "项)");
        } else {
            if(currentItem.hasFolderName()) {
                title = StringUtil.ellipsize(currentItem.getFolderName(), 30, "...");
                tipView.setText(title + " (" + items.size() + "项)");
            }else {
                DriveApi.getInstance().getFile(currentItem.getDriveId(), parentId, new DriveApi.ApiCallback<GetFileResp>() {
                    @Override
                    public void onError(HttpResponse<GetFileResp> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(HttpResponse<GetFileResp> response) {
                        // The tip is only set when the request succeeds. On error it keeps
                        // whatever the layout shows.
                        title = response.body().getName();
                        tipView.setText(title + " (" + items.size() + "项)");
                        super.onSuccess(response);
                    }
                });
            }
        }

        listView.setSelectedItemAtCentered(true);
        listView.setSelection(selectedIndex);
        if (scrollToSelected) {
            listView.scrollToPosition(selectedIndex);
        }
        // Up at the top border loads every item before startIndex, and down at the bottom border
        // loads every item from endIndex on. After that the index sits at 0 or at size, so each
        // side loads at most once. Returning false leaves the key to the list's normal handling.
        listView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                switch (direction) {
                    case View.FOCUS_UP:
                        if (paged) {
                            if (startIndex > 0) {
                                // Example: with startIndex 12, items 0..11 are inserted at
                                // position 0. Focus goes to 11, the row just above the former
                                // first row, which is now at 12.
                                List<VideoItem> prevItems = new ArrayList<>(items.subList(0, startIndex));
                                adapter.addData(0, prevItems);
                                startIndex = 0;
                                listView.setSelection(prevItems.size() - 1);
                            }
                        }
                        break;
                    case View.FOCUS_DOWN:
                        // With scrollToSelected the down key never loads more. The scroll listener
                        // below still can, since it does not check this flag.
                        if(scrollToSelected) return false;
                        int size = items.size();
                        if (paged && endIndex < size) {
                            List<VideoItem> moreItems = new ArrayList<>(items.subList(endIndex, size));
                            // Read before addData, so it is the position where the first added row
                            // lands and where focus moves.
                            int firstIndex = loadedItems.size();
                            adapter.addData(loadedItems.size(), moreItems);
                            listView.setSelection(firstIndex);
                            endIndex = size;
                        }
                        break;
                }
                return false;
            }
        });
        // Repeats the border loads when a scroll settles. canScrollVertically(-1) false means the
        // top is reached; canScrollVertically(1) false means the bottom is reached.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滑动
                    if(!listView.canScrollVertically(-1)){
                        if (paged) {
                            if (startIndex > 0) {
                                List<VideoItem> prevItems = new ArrayList<>(items.subList(0, startIndex));
                                adapter.addData(0, prevItems);
                                startIndex = 0;
                                listView.setSelection(prevItems.size() - 1);
                            }
                        }
                    }else if(!listView.canScrollVertically(1)){
                        int size = items.size();
                        if (paged && endIndex < size) {
                            List<VideoItem> moreItems = new ArrayList<>(items.subList(endIndex, size));
                            int firstIndex = loadedItems.size();
                            adapter.addData(loadedItems.size(), moreItems);
                            listView.setSelection(firstIndex);
                            endIndex = size;
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the adapter's current rows, which may be the loaded slice
                // rather than items.
                VideoItem tmpItem = (VideoItem) baseQuickAdapter.getItem(position);
                currentItem = tmpItem;
                selectedIndex = position;

                // 发送选择视频播放消息
                itemListener.onVideoSelected(tmpItem);
                listView.setSelection(selectedIndex);
                dismiss();
            }
        });

        listView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView recyclerView, View itemView, int position) {
                // Returns the item view to normal scale. onItemSelected below enlarges it to 1.01.
                itemView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView recyclerView, View itemView, int position) {
                // Both callbacks animate for 300 ms with a bounce: the newly selected row grows to
                // 1.01 and the previous one returns to 1.
                updateSelection(position);
                itemView.animate().scaleX(1.01f).scaleY(1.01f).setDuration(300).setInterpolator(new BounceInterpolator()).start();
            }

            @Override
            public void onItemClick(TvRecyclerView recyclerView, View itemView, int position) {

            }
        });

        findView(R.id.ivClose).setOnClickListener(v -> this.closeDialog(v));

        setCancelable(true);
    }

    private void closeDialog(View v){
        dismiss();
    }

    /**
     * Returns -1 for a null item or a null or empty list. With compareById it returns the first
     * index whose name equals the item's name, so duplicate names resolve to the earlier entry.
     * Otherwise it uses List.indexOf, which relies on VideoItem.equals.
     */
    public int indexOfItem(VideoItem item, List<VideoItem> items) {
        if (item == null) return -1;
        if (items == null || items.isEmpty()) return -1;
        if (compareById) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(item.getName())) return i;
            }
            return -1;
        } else {
            return items.indexOf(item);
        }
    }

    public void setCompareById(boolean compareById) {
        this.compareById = compareById;
    }

    private synchronized void updateSelection(int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新播放列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus message) {
        // Only code 6 is handled, and its data must be a VideoItem. The row is redrawn and focused
        // only if the item is among the rows the adapter holds, so an item outside the loaded
        // slice leaves selectedIndex at -1.
        Object data = message.data;
        switch (message.what) {
            case 6:
                currentItem = (VideoItem) data;
                adapter.setSelectedItem(currentItem);
                selectedIndex = indexOfItem(currentItem, adapter.getData());
                if (selectedIndex != -1) {
                    adapter.notifyDataSetChanged();
                    listView.setSelection(selectedIndex);
                    updateSelection(selectedIndex);
                }
                break;
        }
    }

    /**
     * Binds one row per VideoItem. The row matching selectedItem gets the accent colour and a
     * visible playing icon; every other row gets white text and a hidden icon.
     */
    public class VideoAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {

        public VideoItem selectedItem;

        public VideoAdapter() {
            super(R.layout.item_video_list, new ArrayList());
        }

        public void setSelectedItem(VideoItem selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public void convert(BaseViewHolder helper, VideoItem item) {
            String name = "";
            // The episode prefix appears only when the whole list has more than 5 items and the
            // episode is positive. Episode 3 of "a.mp4" gives "第3集 a.mp4". Without the prefix the
            // name keeps a leading space. The result is cut to 60 characters.
            if(items.size() > 5 && item.getEpisode() > 0) name = "第"+item.getEpisode()+"集";
            name += " "+item.getName();
            name = StringUtil.ellipsize(name, 60, "...");
            helper.setText(R.id.tvName, name);
            ImageView thumbView = helper.getView(R.id.ivThumb);
            View statusView = helper.getView(R.id.ivStatusPlaying);
            if (!compareById) {
                if (selectedItem != null && selectedItem.equals(item)) {
                    helper.setTextColor(R.id.tvName, thumbView.getResources().getColor(R.color.colorIndicatorLightAccent));
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    helper.setTextColor(R.id.tvName, thumbView.getResources().getColor(R.color.white));
                    statusView.setVisibility(View.GONE);
                }
            } else {
                if (selectedItem != null
                        && selectedItem.getFileId() != null
                        && selectedItem.getFileId().equals(item.getFileId())) {
                    // The matching list entry takes the selected item's duration, so its duration
                    // field below is filled in.
                    item.setDuration(selectedItem.getDuration());
                    helper.setTextColor(R.id.tvName, thumbView.getResources().getColor(R.color.colorIndicatorLightAccent));
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    helper.setTextColor(R.id.tvName, thumbView.getResources().getColor(R.color.white));
                    statusView.setVisibility(View.GONE);
                }
            }

            // The detail block shows when any of duration, width, height or size is positive. Each
            // field below is blanked when its own value is not positive, and the ratio needs both
            // width and height.
            boolean showDetailInfo = item.getDuration() > 0d ||
                    item.getWidth() > 0 || item.getHeight() > 0 ||
                    item.getSize() > 0;
            helper.getView(R.id.layoutDetailInfo).setVisibility(showDetailInfo ? View.VISIBLE : View.GONE);
            helper.setText(R.id.tvUpdateTime, TimeFormatter.formatTime(item.getUpdateTime()));
            if (item.getSize() > 0) {
                helper.setText(R.id.tvSize, AspectRatioUtil.formatSize(item.getSize()));
            } else {
                helper.setText(R.id.tvSize, "");
            }
            if(item.getDuration()>0){
                helper.setText(R.id.tvDuration, TimeFormatter.formatDuration(String.valueOf(item.getDuration())));
            }else{
                helper.setText(R.id.tvDuration, "");
            }
            if(item.getHeight()>0 && item.getWidth()>0){
                helper.setText(R.id.tvRation, NumberText.formatRatio(item.getWidth(),item.getHeight()));
            }else{
                helper.setText(R.id.tvRation, "");
            }
            //加载列表的视频预览图
            if (VideoListDialog.this.getContext() != null) {
                Glide.with(VideoListDialog.this.getContext())
                        .load(item.getThumbnail())
                        .transform(centerCrop, cornerTransform)
                        .placeholder(R.drawable.icon_file)
                        .error(R.drawable.icon_file)
                        .into(thumbView);
            }
        }
    }
}
