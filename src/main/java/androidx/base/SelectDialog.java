/*
 * Shows a title over a vertical list of entries and lets the remote pick one. setAdapter and
 * initView may run in either order: each stores its part, and whichever runs second calls
 * attachAdapter. attachAdapter hands the items and the selected index to the adapter, then scrolls
 * to that row and focuses it.
 */
package androidx.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;

import java.util.List;

/**
 * A titled list to pick one entry from (a menu, a sort order, a filter). Rows are drawn by
 * SelectDialogAdapter, whose listener supplies each label and hears the choice; the current entry
 * gets "▶ " when the arrow is on, and takes focus when the dialog opens.
 */
public class SelectDialog<T> extends BaseDialog {
    /**
     * Kept so that a title set before the layout is inflated can be applied in initView. setTitle
     * turns null into "".
     */
    private String title = "";
    private SelectDialogAdapter<T> adapter;
    private List<T> items;
    /**
     * Index of the current entry. Any value outside 0 to items.size()-1 means no row is scrolled
     * to or focused.
     */
    private int selected;
    private RecyclerView listView;

    public SelectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select;
    }

    @Override
    public void initView() {
        ((TextView) findView(R.id.tvSelectTitle)).setText(title);
        listView = findView(R.id.rvSelectItems);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setItemAnimator(null);
        // Rows must take focus for the remote's keys.
        listView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Every row is made focusable as it attaches, so new and recycled rows alike can
                // take focus.
                view.setFocusable(true);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        // If setAdapter ran before the layout existed, listView was null then, so attaching was
        // put off until here.
        if (adapter != null) {
            attachAdapter();
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        title = text == null ? "" : text.toString();
        // Before the layout is inflated this view is null. The stored title is then shown by
        // initView.
        TextView tvTitle = findView(R.id.tvSelectTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTip(String tip) {
        setTitle(tip);
    }

    public void setAdapter(SelectDialogAdapter.OnItemSelectListener<T> listener,
                           DiffUtil.ItemCallback<T> diff, List<T> data, int selectedPosition) {
        setAdapter(listener, diff, data, selectedPosition, true);
    }

    /**
     * @param showArrow whether the current entry is marked with "▶ " (a setting's value); menus
     *                  of actions pass false
     */
    public void setAdapter(SelectDialogAdapter.OnItemSelectListener<T> listener,
                           DiffUtil.ItemCallback<T> diff, List<T> data, int selectedPosition,
                           boolean showArrow) {
        // Each call builds a new adapter, which replaces the listener, the diff callback and the
        // items of any earlier call.
        adapter = new SelectDialogAdapter<>(listener, showArrow, diff);
        items = data;
        selected = selectedPosition;
        // With no list view yet, attaching waits for initView.
        if (listView != null) {
            attachAdapter();
        }
    }

    /**
     * setItems, setData and setMenuItems pass the same arguments on to setAdapter.
     */
    public void setItems(SelectDialogAdapter.OnItemSelectListener<T> listener,
                         DiffUtil.ItemCallback<T> diff, List<T> data, int selectedPosition) {
        setAdapter(listener, diff, data, selectedPosition);
    }

    public void setItems(SelectDialogAdapter.OnItemSelectListener<T> listener,
                         DiffUtil.ItemCallback<T> diff, List<T> data, int selectedPosition,
                         boolean showArrow) {
        setAdapter(listener, diff, data, selectedPosition, showArrow);
    }

    public void setData(SelectDialogAdapter.OnItemSelectListener<T> listener,
                        DiffUtil.ItemCallback<T> diff, List<T> data, int selectedPosition,
                        boolean showArrow) {
        setAdapter(listener, diff, data, selectedPosition, showArrow);
    }

    public void setMenuItems(SelectDialogAdapter.OnItemSelectListener<T> listener,
                             DiffUtil.ItemCallback<T> diff, List<T> data, int selectedPosition,
                             boolean showArrow) {
        setAdapter(listener, diff, data, selectedPosition, showArrow);
    }

    private void attachAdapter() {
        listView.setAdapter(adapter);
        adapter.setItems(items, selected);
        // For example, selected -1, or selected 5 with five items, returns here: the rows are
        // shown, but nothing is scrolled to or focused.
        if (selected < 0 || selected >= items.size()) {
            return;
        }
        listView.scrollToPosition(selected);
        // Posting waits for the layout pass after scrollToPosition, so that the row's holder
        // exists. If the row still isn't laid out, holder is null and no focus is requested.
        listView.post(() -> {
            // selected is read when the post runs, so a later setAdapter call in between changes
            // which row is focused.
            RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(selected);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }
}
