/*
 * Drives a horizontal RecyclerView as a row of options for one setting. Options go into a list
 * that the inner adapter reads, and each bound item gets its label, icon, selected mark,
 * focusability, width and listeners. An OK press goes through choose, which updates the current
 * value, rebinds the old and new marked items, shows the tip and calls the listener. Setters that
 * change how items are drawn rebind every item, and build should run after the last addOption so
 * the current value scrolls into view.
 */
package androidx.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.welsatra.cloudisk.tv.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting row: the options of one setting laid out in a horizontal list of the screen, the
 * current value marked as selected. Choosing an option (OK) marks it and tells the listener; an
 * action row (setSelectOnly(false)) keeps no mark. A focused option shows its tip in the row's tip
 * view, if the row has one.
 */
public class OptionRowView {
    /**
     * Only used for its resources, to turn the item width from dp into pixels when binding.
     */
    private final Activity activity;
    private final RecyclerView listView;
    private final TextView tipView;
    private final List<OptionItem> options = new ArrayList<>();
    private final OptionAdapter adapter = new OptionAdapter();
    /**
     * The current value; null matches no option.
     */
    private Object value;
    /**
     * 0 or less binds items as WRAP_CONTENT.
     */
    private int itemWidth;
    /**
     * When false, isSelected is false for every option, so nothing is marked and choose leaves
     * value unchanged.
     */
    private boolean selectOnly = true;
    private boolean enabled = true;
    private View.OnKeyListener keyListener;
    private OnOptionSelectListener listener;

    public OptionRowView(Activity activity, RecyclerView listView, Object value) {
        this(activity, listView, value, null);
    }

    public OptionRowView(Activity activity, @IdRes int listId, Object value) {
        this(activity, (RecyclerView) activity.findViewById(listId), value, null);
    }

    public OptionRowView(Activity activity, @IdRes int listId, Object value, @IdRes int tipId) {
        this(activity, (RecyclerView) activity.findViewById(listId), value,
                (TextView) activity.findViewById(tipId));
    }

    /**
     * tipView is null when built through the listId-only or RecyclerView constructors; showTip
     * then does nothing.
     */
    private OptionRowView(Activity activity, RecyclerView listView, Object value, TextView tipView) {
        this.activity = activity;
        this.listView = listView;
        this.value = value;
        this.tipView = tipView;
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Without an item animator, the notifyItemChanged calls in choose swap the mark at once
        // instead of cross-fading the old and new items.
        listView.setItemAnimator(null);
        if (listView instanceof TvRecyclerView) {
            ((TvRecyclerView) listView).setMemoryFocus(true);
        }
        listView.setAdapter(adapter);
    }

    public void addOption(String name, Object optionValue) {
        addOption(name, optionValue, null);
    }

    public void addOption(String name, Object optionValue, String tip) {
        options.add(new OptionItem(name, optionValue, tip));
        // The new option is always last: after the third add, size is 3 and position 2 is
        // inserted.
        adapter.notifyItemInserted(options.size() - 1);
        // If the added option holds the current value, its tip shows at once, so the tip view
        // opens on the current setting's tip.
        if (isSelected(options.size() - 1)) {
            showTip(options.get(options.size() - 1));
        }
    }

    /**
     * Redraws the row once all its options are added, with the current value in view.
     */
    public void build() {
        adapter.notifyDataSetChanged();
        int index = getSelectedIndex();
        // getSelectedIndex is -1 when nothing matches or the row is an action row, and then no
        // scroll happens.
        if (index >= 0) {
            listView.scrollToPosition(index);
        }
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Width of each option, in the screen's design units (dp of the 1280x720 design); 0 fits the
     * label.
     */
    public void setItemWidth(int width) {
        // Converted at bind time: 120 on a screen of density 1.5 gives 180 px.
        itemWidth = width;
        adapter.notifyDataSetChanged();
    }

    public void setTipWidth(int width) {
        setItemWidth(width);
    }

    public void setOptionIcon(int index, int iconRes) {
        // An index outside the list is ignored.
        if (index >= 0 && index < options.size()) {
            options.get(index).setIconRes(iconRes);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * false makes the options plain action buttons: choosing one marks nothing.
     */
    public void setSelectOnly(boolean selectOnly) {
        this.selectOnly = selectOnly;
        adapter.notifyDataSetChanged();
    }

    /**
     * A disabled row is dimmed and its options cannot take focus.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        listView.setAlpha(enabled ? 1f : 0.4f);
        listView.setFocusable(enabled);
        // Blocking descendants keeps focus out of the row, and the rebind below also sets each
        // item's own focusability from enabled.
        listView.setDescendantFocusability(enabled
                ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keys pressed on any option of the row go to this listener first.
     */
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        // The key listener is attached to each item in onBindViewHolder, so items already on
        // screen must be rebound to get it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves focus to the current value's option (the first option when none matches).
     */
    public void focusSelected() {
        // With no match, getSelectedIndex gives -1 and max turns it into 0, the first option.
        final int index = Math.max(0, getSelectedIndex());
        if (options.isEmpty()) {
            return;
        }
        listView.scrollToPosition(index);
        // The scroll only takes effect on the next layout pass, so the item's view holder is
        // looked up after it; if it is still unbound, the list itself takes focus.
        listView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    holder.itemView.requestFocus();
                } else {
                    listView.requestFocus();
                }
            }
        });
    }

    public void requestFocus() {
        focusSelected();
    }

    public Object getValue() {
        return value;
    }

    /**
     * The first option matching the current value, else -1.
     */
    private int getSelectedIndex() {
        for (int i = 0; i < options.size(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Values are compared as text, so 1, 1L and "1" all match the option of value 1.
     */
    private boolean isSelected(int index) {
        return selectOnly && value != null
                && String.valueOf(options.get(index).getValue()).equals(String.valueOf(value));
    }

    private void showTip(OptionItem item) {
        // An option without a tip leaves the previous tip text in place.
        if (tipView != null && !TextUtils.isEmpty(item.getTip())) {
            tipView.setText(item.getTip());
        }
    }

    private void choose(int index) {
        OptionItem item = options.get(index);
        if (selectOnly) {
            // The old index must be found before value changes, since afterwards the search would
            // find the new one. With the value at index 0 and index 2 chosen, items 0 and 2 are
            // rebound.
            int old = getSelectedIndex();
            value = item.getValue();
            if (old >= 0) {
                adapter.notifyItemChanged(old);
            }
            adapter.notifyItemChanged(index);
        }
        // Action rows skip the marking but still show the tip and tell the listener.
        showTip(item);
        if (listener != null) {
            listener.onSelect(item);
        }
    }

    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OptionItem item = options.get(position);
            // The cast needs item_option's root to be a TextView.
            TextView view = (TextView) holder.itemView;
            view.setText(item.getName());
            // An icon resource of 0 draws no icon.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIconRes(), 0);
            view.setSelected(isSelected(position));
            view.setFocusable(enabled);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth > 0
                    ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemWidth,
                    activity.getResources().getDisplayMetrics())
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
            view.setOnKeyListener(keyListener);
            view.setOnClickListener(v -> {
                // The position is read at click time, since a reused holder may now show another
                // option; NO_POSITION means the item is no longer in the adapter.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    choose(index);
                }
            });
            view.setOnFocusChangeListener((v, hasFocus) -> {
                int index = holder.getAdapterPosition();
                if (hasFocus && index != RecyclerView.NO_POSITION) {
                    showTip(options.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }
}
