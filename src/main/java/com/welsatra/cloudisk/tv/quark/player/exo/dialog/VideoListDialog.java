/*
 * Shows the episode list of the currently playing folder in a TV dialog and reports the picked
 * item through selectListener before closing. When the list has more than 16 items, initView first
 * shows only a window of about 16 items around the current one. The rest of the list is then
 * loaded on demand, either by a D-pad key at the list border or by a scroll that stops at the top
 * or bottom. While the dialog is open it listens on EventBus for playback changes, so the
 * highlighted "playing" row follows the player. VideoListAdapter reads videoList, selectedItem and
 * the shared Glide transforms from the enclosing dialog.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.AppEventBus;
import org.greenrobot.eventbus.EventBus;
import androidx.base.FadeTransition;
import androidx.base.RoundTransform;
import androidx.base.SelectListener;
import org.greenrobot.eventbus.Subscribe;
import androidx.base.TextUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.dialog.BaseTvDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 选集
 */
public class VideoListDialog extends BaseTvDialog {

    public TvRecyclerView listView;

    public VideoListAdapter adapter;
    public List<VideoItem> videoList;
    public VideoItem currentItem; // 当前正在播放的项
    public SelectListener selectListener; // 选择回调

    /**
     * This is an index into whatever list the adapter currently shows, not always into videoList.
     * After windowing it is a position inside windowItems, and it is -1 when currentItem is not
     * found.
     */
    public int currentIndex;// 当前正在播放的项的下标位置
    public RoundTransform roundTransform = new RoundTransform(5);// 圆角度

    public TextView tipView; // 提示
    public FadeTransition fadeTransition = new FadeTransition();
    public Handler handler = new Handler();
    public String tipText = "";
    /**
     * When true, the border and scroll handlers may grow the adapter data. It is set only in the
     * more-than-16 branch.
     */
    public boolean paged = false; // 是否分页
    /**
     * windowStart is inclusive and windowEnd is exclusive; both are indices into videoList, as
     * passed to subList.
     */
    public int windowStart;// 当前窗口起始位置
    public int windowEnd; // 当前窗口结束位置
    public List<VideoItem> windowItems; // 窗口内显示的选项列表
    public boolean initialFlag = false;
    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_list;
    }

    public VideoListDialog() {
    }

    public VideoListDialog(List<VideoItem> videoList, VideoItem currentItem, SelectListener selectListener) {
        this(videoList, currentItem, false, selectListener);
    }
    public VideoListDialog(List<VideoItem> videoList, VideoItem currentItem, boolean initialFlag, SelectListener selectListener) {
        this.videoList = videoList;
        this.currentItem = currentItem;
        this.initialFlag = initialFlag;
        this.selectListener = selectListener;
    }

    @Override
    public int getWidth() {
        return 800;
    }

    @Override
    public int getHeight() {
        return 500;
    }

    @Override
    public float getDimAlpha() {
        return 0.9f;
    }

    @Override
    public void initView() {
        // This registration lets cloudDiskEvent receive events; it is balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        listView = findView(R.id.tvrVideoList);

        listView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        adapter = new VideoListAdapter();
        listView.setAdapter(adapter);

        // 当前正在播放的下标索引
        currentIndex = indexOfItem(currentItem, videoList);
        // The adapter highlights rows by equality with this item, so it is set before any data is
        // bound.
        adapter.setSelectedItem(currentItem);

        // 优化，如果集太多就分页显示
        if (videoList.size() > 16) {
            // Example: with 40 items and the current item at 20, the window is [12, 28), which
            // holds 16 items, and the current item becomes position 8 inside it. An index of -1
            // clamps to the window [0, 7).
            windowStart = currentIndex - 8;
            if (windowStart < 0) {
                windowStart = 0;
            }
            windowEnd = currentIndex + 8;
            // The clamp only triggers past size-1. With 40 items and index 31, windowEnd stays at
            // 39, so the last item stays outside the window until down-paging appends it.
            if (windowEnd > videoList.size() - 1) {
                windowEnd = videoList.size();
            }
            windowItems = new ArrayList<>(videoList.subList(windowStart, windowEnd));
            // The index is recomputed against the window, because the adapter positions now count
            // from windowStart.
            currentIndex = indexOfItem(currentItem, windowItems);
            adapter.setNewData(windowItems);
            paged = true;
        } else {
            adapter.setNewData(videoList);
        }

        // 提示
        tipView = findView(R.id.tvListTip);

        updateSelection(currentIndex);

        // The count shown is always the full videoList size, even when only a window is displayed.
        // Only the home-folder branch also stores the text in tipText.
        if ("0".equals(currentItem.getParentId())) {
            // 格式：首页 (12项)
            tipView.setText(tipText = "首页" + " " + "(" + videoList.size() + "项)");
        } else {
            // 格式：名称 (12项)
            tipView.setText(currentItem.getParentName() + " " + "(" + videoList.size() + "项)");
        }

        // Centering plus setSelection and scrollToPosition put the playing row in the middle of
        // the list when it opens.
        listView.setSelectedItemAtCentered(true);
        listView.setSelection(currentIndex);
        listView.scrollToPosition(currentIndex);
        listView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                if (direction == View.FOCUS_UP) {
                    // 分页时，加载上一页的内容
                    if (paged && windowStart > 0) {
                        // 要切换到上一页了
                        List<VideoItem> previousPage = new ArrayList<>(videoList.subList(0, windowStart));
                        // Every earlier item is inserted at once, not one page at a time. So
                        // windowStart becomes 0 and this branch cannot run again.
                        adapter.addData(0, previousPage);
                        windowStart = 0;
                        // The new data starts with previousPage, so its last index is the row just
                        // above the old first row, which keeps focus moving upward naturally.
                        // Example: windowStart 12 selects position 11.
                        listView.setSelection(previousPage.size() - 1);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    // 分页时，加载下一页的内容
                    int listSize = videoList.size();
                    if (paged && windowEnd < listSize) {
                        // 要切换到下一页了
                        List<VideoItem> nextPage = new ArrayList<>(videoList.subList(windowEnd, listSize));
                        // The rest of videoList is appended after the current window, and
                        // windowEnd jumps to the list size, so later presses at the bottom do
                        // nothing.
                        int position = windowItems.size();
                        adapter.addData(windowItems.size(), nextPage);
                        listView.setSelection(position);
                        windowEnd = listSize;
                    }
                }
                // Returning false leaves the key unconsumed, so the normal focus move still
                // happens after any items are added.
                return false;
            }
        });

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This repeats the paging from the key handler for scroll-driven movement. The top
                // check comes first, so a list that cannot scroll either way only tries to
                // prepend.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 是否滚动到了顶部：滚不动了
                    if (!listView.canScrollVertically(-1)) {
                        // 分页时，加载上一页的内容
                        if (paged && windowStart > 0) {
                            // 要切换到上一页了
                            List<VideoItem> previousPage = new ArrayList<>(videoList.subList(0, windowStart));
                            adapter.addData(0, previousPage);
                            windowStart = 0;
                            listView.setSelection(previousPage.size() - 1);
                        }
                    } else if (!listView.canScrollVertically(1)) {
                        // 是否滚动到了底部
                        // 分页时，加载下一页的内容
                        int listSize = videoList.size();
                        if (paged && windowEnd < listSize) {
                            // 要切换到下一页了
                            List<VideoItem> nextPage = new ArrayList<>(videoList.subList(windowEnd, listSize));
                            int position = windowItems.size();
                            adapter.addData(windowItems.size(), nextPage);
                            listView.setSelection(position);
                            windowEnd = listSize;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is relative to the displayed data, so currentIndex stays consistent
                // with the adapter rather than with videoList.
                VideoItem item = (VideoItem) adapter.getItem(position);
                currentItem = item;
                currentIndex = position; // 更新当前下标位置
                // 回调通知
                selectListener.onSelected(item);
                // The listener is called before dismiss; selectListener must be non-null, or this
                // click throws.
                listView.setSelection(currentIndex);
                dismiss();
            }
        });
        listView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Rows shrink back to normal size when they lose selection and grow slightly when
                // selected; both use a 300 ms bounce animation.
                itemView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(300)
                        .setInterpolator(new BounceInterpolator())
                        .start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                updateSelection(position);
                itemView.animate()
                        .scaleX(1.01f)
                        .scaleY(1.01f)
                        .setDuration(300)
                        .setInterpolator(new BounceInterpolator())
                        .start();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        findView(R.id.ivClose).setOnClickListener(this::onCloseClick);
        // The close icon and back/cancel both end in dismiss, without calling selectListener.
        setCancelable(true);
    }

    public final synchronized void updateSelection(int position) {
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * This runs on the main thread because it changes adapter data and list selection. Only type
     * 6, the playing item changed, is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDiskEvent(AppEventBus event) {
        Object data = event.data;
        switch (event.type) {
            case 6: {
                // 更新选中的视频
                VideoItem item = (VideoItem) data;
                currentItem = item;
                adapter.setSelectedItem(item);
                // 当前正在播放的下标索引
                if ((currentIndex = indexOfItem(currentItem, adapter.getData())) != -1) {
                    // The list refreshes and moves only when the new item is among the displayed
                    // rows. Otherwise the highlight still changes on the next bind, but
                    // currentIndex is left at -1.
                    adapter.notifyDataSetChanged();
                    listView.setSelection(currentIndex);
                    updateSelection(currentIndex);
                }
            }
            break;
        }
    }

    /**
     * Returns -1 for a null item or a null or empty list. Otherwise it returns List.indexOf, which
     * matches by VideoItem.equals, so a duplicate item resolves to its first occurrence.
     */
    public int indexOfItem(VideoItem item, List<VideoItem> itemList) {
        if (item == null) {
            return -1;
        }
        if (itemList == null || itemList.isEmpty()) {
            return -1;
        }
        int i = itemList.indexOf(item);
        return i;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister matches the register in initView, so the dismissed dialog stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each row as a name, a thumbnail and a playing marker. The marker and the accent colour
     * appear only on the row equal to selectedItem.
     */
    public class VideoListAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {

        public VideoItem selectedItem;

        public VideoListAdapter() {
            super(R.layout.item_video_list, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder holder, VideoItem item) {
            String prefix = "";
            // The episode prefix depends on the size of the whole videoList, not on the window.
            // With 6 or more items and episode 3, the name becomes "第3集 " followed by the file
            // name.
            if (videoList.size() > 5 && item.getEpisode() > 0) {
                prefix = "第" + item.getEpisode() + "集";
            }
            // The space is added even when prefix is empty, so unnumbered names start with a space
            // before being cut to 60 characters with "...".
            String name = TextUtil.ellipsize(prefix + " " + item.getName(), 60, "...");

            holder.setText(R.id.tvName,name);
            ImageView thumbIV = holder.getView(R.id.ivThumb);
            View playingFlagView = holder.getView(R.id.ivStatusPlaying);

            View detailInfoLayout = holder.getView(R.id.layoutDetailInfo);
            detailInfoLayout.setVisibility(View.GONE);

            if (selectedItem != null && selectedItem.equals(item)) {
                holder.setTextColor(R.id.tvName, thumbIV.getResources().getColor(R.color.colorIndicatorLightAccent));
                playingFlagView.setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.tvName, thumbIV.getResources().getColor(R.color.white));
                playingFlagView.setVisibility(View.GONE);
            }
            // Binding can happen after the dialog loses its context; skipping Glide then avoids
            // loading into a detached view.
            if (VideoListDialog.this.getContext() != null) {
                Glide.with(VideoListDialog.this.getContext())
                        .load(item.getThumbnail())
                        .transform(fadeTransition, roundTransform)
                        .placeholder(R.drawable.icon_file)
                        .error(R.drawable.icon_file)
                        .into(thumbIV);
            }

        }

        public void setSelectedItem(VideoItem selectedItem) {
            this.selectedItem = selectedItem;
        }
    }
}
