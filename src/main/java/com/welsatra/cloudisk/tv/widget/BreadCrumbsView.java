/*
 * Horizontal breadcrumb bar that shows a stack of titled tabs in a RecyclerView. The view and its
 * adapter share one list: pushTab appends a selected tab, and clicking an earlier tab pops
 * everything after it. Only the last tab is selected, which removes its click handler and arrow.
 * Each change calls notifyDataSetChanged so every tab is rebound, and the optional listener hears
 * of additions, removals and reselection.
 */
package com.welsatra.cloudisk.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.base.tz0;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.common.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BreadCrumbsView extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;

    /**
     * The same list instance is handed to TabAdapter, so changes made here are what the adapter
     * shows after notifyDataSetChanged. The last element is the selected tab.
     */
    private LinkedList<Tab> tabs = new LinkedList<>();
    private OnTabListener tabListener;

    private TabAdapter adapter;

    public BreadCrumbsView(Context context) {
        super(context);
        initView(context);
    }

    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The new index is computed before the add, so it equals the old size. With two tabs present,
     * the new tab gets index 2, which matches its position.
     */
    private void addTab(Tab tab) {
        if (!tabs.isEmpty()) {
            tabs.getLast().setSelected(false);
        }
        tab.setIndex(getCurrentIndex() + 1);
        tab.setSelected(true);
        tabs.add(tab);
        if (tabListener != null) {
            tabListener.onTabAdded(tab);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加tab
     *
     * @param title  当前tab的title
     * @param extras 当前tab的自定义数据
     */
    public void pushTab(String title, Map<String, Object> extras) {
        Tab tab = new Tab();
        tab.setTitle(title);
        tab.setExtras(extras);
        addTab(tab);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then added as a child, so this FrameLayout holds the whole
        // container.
        View rootView = inflate(context, R.layout.layout_breadcrumbs_container, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this.context,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);

        // Computed once from the context when the view is created and passed to the adapter, which
        // caps the width of each title with it.
        float itemWidth = (tz0.c(context) - tz0.a(context, 32)) / 3f - tz0.a(context, 8);
        adapter = new TabAdapter(
                this.context,
                tabs,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the adapter position that onBindViewHolder stored just before
                        // forwarding the click.
                        int position = (int) v.getTag();
                        popTabsTo(position);
                    }
                },
                itemWidth
        );
        recyclerView.setAdapter(adapter);
        addView(rootView);

        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    /**
     * 弹出指定索引之后的全部tab，并选中指定索引的tab
     * <p>
     * 如果，指定索引不存在，则无变化
     */
    public void popTabsTo(int index) {
        // An index at or past the end, or an empty stack, leaves everything unchanged.
        if (tabs.isEmpty() || tabs.size() <= index) {
            return;
        }
        //index位置的已经为当前选中直接返回
        if (tabs.get(index).isSelected()) {
            return;
        }

        // Removes from the end down to index + 1. With 5 tabs and index 1, tabs 4, 3 and 2 are
        // removed, and onTabRemoved gets each one just before it leaves the list.
        for (int i = tabs.size() - 1; i > index; i--) {
            if (tabListener != null) {
                tabListener.onTabRemoved(tabs.getLast());
            }
            tabs.removeLast();
        }
        // The tab at index is now last, so it becomes selected and is passed to onTabSelected.
        tabs.getLast().setSelected(true);
        if (tabListener != null) {
            tabListener.onTabSelected(tabs.getLast());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取当前BreadCrumbs的位置
     */
    public int getCurrentIndex() {
        // Returns -1 when there are no tabs, which makes the first pushed tab index 0.
        return tabs.size() - 1;
    }

    /**
     * Returns null rather than throwing when the stack is empty.
     */
    public Tab getLastTab() {
        if (!tabs.isEmpty()) {
            return tabs.getLast();
        }
        return null;
    }

    /**
     * 设置tab的监听
     */
    public void setOnTabListener(OnTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Holds the title, extras and position of one breadcrumb. The selected flag is kept true only
     * on the last tab by addTab and popTabsTo.
     */
    public static class Tab {

        private int index;
        private String title;
        private Map<String, Object> extras;
        private boolean selected = false;

        public Tab() {
        }

        @SuppressWarnings("unused")
        public String getTitle() {
            return title;
        }

        @SuppressWarnings("unused")
        public int getIndex() {
            return index;
        }

        @SuppressWarnings("unused")
        public Map<String, Object> getExtras() {
            return extras;
        }

        @SuppressWarnings("unused")
        public boolean isSelected() {
            return selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setExtras(Map<String, Object> extras) {
            this.extras = extras;
        }
    }

    /**
     * Reads tabs from the list it was given, which is the view's own list, so it never keeps a
     * separate copy.
     */
    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        private Context context;
        private List<Tab> tabs;
        private OnClickListener clickListener;
        private float itemWidth;

        TabAdapter(Context context, List<Tab> tabs, OnClickListener clickListener, float itemWidth) {
            this.context = context;
            this.tabs = tabs;
            this.clickListener = clickListener;
            this.itemWidth = itemWidth;
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_breadcrumbs_tab, parent, false);
            TabViewHolder holder = new TabViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            Tab tab = tabs.get(position);
            holder.titleView.setText(tab.getTitle());

            // The selected tab gets no arrow and its click listener is cleared, because a reused
            // holder may still carry one from an unselected tab.
            if (tab.isSelected()) {
                holder.titleView.setTextColor(Color.WHITE);
                holder.arrowView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.titleView.setTextColor(Color.LTGRAY);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // Stores the position from bind time. This stays correct because every
                            // change to the list rebinds all items.
                            v.setTag(position);
                            clickListener.onClick(v);
                        }
                    }
                });
            }

            // 未选中的tab需留出箭头的宽度
            if (this.itemWidth > 0) {
                int w = tab.isSelected() ? (int) this.itemWidth : (int) this.itemWidth - tz0.a(this.context, 24);
                holder.titleView.setMaxWidth(w);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the adapter was given a null list.
            return tabs == null ? 0 : tabs.size();
        }

        class TabViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView arrowView;

            TabViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_content);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            }
        }
    }

    /**
     * popTabsTo fires onTabRemoved once for each removed tab, then onTabSelected once. pushTab
     * fires onTabAdded after the tab is in the list.
     */
    public interface OnTabListener {

        /**
         * tab创建成功的回调
         */
        void onTabAdded(Tab tab);

        /**
         * tab选择成功的回调
         */
        void onTabSelected(Tab tab);

        /**
         * tab移除成功的回调
         */
        void onTabRemoved(Tab tab);
    }
}
