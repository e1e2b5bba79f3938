/*
 * Builds a horizontal, single-choice list of labelled options for a TV control pad, which
 * subclasses fill and then react to. A subclass calls initSettingList first to bind the list view
 * and adapter, then calls addSettingItem once per option. A click clears the old selection, marks
 * the clicked item and hands that item's value to the overridable onItemSelected. Subclasses call
 * onSettingChanged after committing a choice, which posts event code 5 on the app event bus.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.base.AppEventBus;
import androidx.base.SettingItem;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SettingItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

public abstract class BaseCtrlPadFragment extends BaseLazyFragment implements View.OnFocusChangeListener{

    public SettingItemAdapter settingAdapter;
    public TvRecyclerView settingList;

    /**
     * Unflags only the first selected item it finds and then stops, so it relies on the click
     * handler keeping at most one item selected; an empty list does nothing.
     */
    public final void clearSelection(List<SettingItem> data) {
        for (int i = 0; i < data.size(); i++) {
            SettingItem item = data.get(i);
            if (item.getIsSelected()) {
                item.setIsSelected(false);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must run after initSettingList, because settingAdapter and settingList are unset before it.
     * For a preselected option, the list's selected position moves to the new item's index so the
     * pad opens on the current choice.
     */
    public void addSettingItem(String label, boolean selected, Object value) {
        SettingItem settingItem = new SettingItem(label, selected, value);
        settingAdapter.addData(settingItem);
        if (selected) {
            int selectedPosition = settingAdapter.getData().indexOf(settingItem);
            settingList.setSelectedPosition(selectedPosition);
        }
    }

    /**
     * Does nothing by default; each subclass overrides it to apply the value that was given to
     * addSettingItem for the clicked item.
     */
    public void onItemSelected(Object value) {
     }

    public void onSettingChanged() {
        AppEventBus.post(5);
    }

    /**
     * Binds the list view, adds 15 dp item spacing, creates the adapter and wires the click
     * handling; subclasses call it before adding any items.
     */
    public void initSettingList() {
        settingList = (TvRecyclerView) findViewById(R.id.tvSettingItem);
        settingList.setMemoryFocus(true);
        settingList.addItemDecoration(
                new SpaceItemDecoration(getContext(), 15));
        settingAdapter = new SettingItemAdapter();

        // Clearing comes before flagging the clicked item so that only one item is marked, and
        // notifyDataSetChanged redraws both the old and the new highlight before the subclass
        // handles the value.
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SettingItem> data = settingAdapter.getData();
                clearSelection(data);
                data.get(position).setIsSelected(true);
                settingAdapter.notifyDataSetChanged();
                onItemSelected(data.get(position).getValue());
                settingList.setSelectedPosition(position);
            }
        });
        // Empty focus callbacks; clicks are handled only through the adapter's listener above.
        settingList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }
        });
        settingList.setAdapter(settingAdapter);
        //创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        settingList.setLayoutManager(layoutManager);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        // Returns no layout here; each subclass returns its own layout resource.
        return 0;
    }

    /**
     * Pads every item: half the spacing on the left and half on the right, so neighbours end up
     * one full spacing apart, plus one full spacing below.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public Context context;
        public int spacing; // 以dp为单位

        public SpaceItemDecoration(Context context, int spacingDp) {
            this.context = context;
            this.spacing = spacingDp;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Converts dp to pixels on every call; at a density of 2.0, 15 dp becomes 30 px,
            // giving 15 px on each side and 30 px below. With an odd pixel count, integer halving
            // drops one pixel, so 15 px gives 7 px per side.
            int spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
            // 添加水平间距
            outRect.left = spacingPx / 2;
            outRect.right = spacingPx / 2;
            // 添加垂直间距
            outRect.bottom = spacingPx;
        }
    }
}
