/*
 * Lists items of any type in a select dialog, drawing each row's text through the listener's
 * getText and marking the selected row with an arrow. Rows come from the adapter's own items list,
 * which setItems fills, and getItemCount reports that list's size, so the diff callback handed to
 * ListAdapter does not decide what is shown. Clicking a row moves the selection, redraws the old
 * and new rows, and then tells the listener.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.common.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDialogAdapter<T> extends ListAdapter<T,SelectDialogAdapter.SelectViewHolder> {

    public boolean showArrow = true;
    public final ArrayList<T> items = new ArrayList<>();
    /**
     * Index into items of the row drawn with the arrow; a value outside the list marks no row.
     */
    public int selectedPosition = 0;
    public OnItemSelectListener listener = null;

    public interface OnItemSelectListener<T> {
        void onSelect(T item, int position);

        String getText(T item);
    }

    /**
     * A String diff callback that callers can pass to the constructors when T is String; both
     * checks compare with equals.
     */
    public static DiffUtil.ItemCallback<String> DIFF_CALLBACK = new DiffUtil.ItemCallback<String>() {
        @Override
        public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }
    };

    public static class SelectViewHolder extends RecyclerView.ViewHolder {

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public SelectDialogAdapter(OnItemSelectListener listener, DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.listener = listener;
    }

    public SelectDialogAdapter(OnItemSelectListener listener, boolean showArrow, DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.listener = listener;
        this.showArrow = showArrow;
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {

        T item = items.get(position);
        String name = listener.getText(item);
        TextView textView = holder.itemView.findViewById(R.id.tvName);
        // The unselected prefix is three spaces so names stay aligned with the "▶ " prefix; with
        // showArrow false every row gets the spaces.
        if(position == selectedPosition && showArrow) {
            textView.setText("▶ "+name);
        }
        else {
            textView.setText("   "+name);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old row is redrawn before selectedPosition changes so it loses its arrow,
                // and then the new row is redrawn to gain it.
                notifyItemChanged(selectedPosition);

                selectedPosition = position;

                notifyItemChanged(selectedPosition);

                listener.onSelect(item, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies data into items and takes the selection without checking its range, then redraws
     * every row.
     */
    public void setItems(List<T> data, int selected) {
        items.clear();
        items.addAll(data);
        selectedPosition = selected;

        notifyDataSetChanged();
    }
}
