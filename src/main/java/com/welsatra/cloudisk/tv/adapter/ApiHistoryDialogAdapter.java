/*
 * A dialog list of API entries that marks the selected one with a check prefix and lets the user
 * select or delete entries. Rows come from the public items list rather than the ListAdapter's
 * submitted list, because getItemCount and onBindViewHolder both read items. Both items and
 * selected must be set before the first bind, since getItemCount reads items and binding calls
 * equals on selected. Clicks change items and selected in place, notify the affected rows, and
 * report to listener, which must also be set.
 */
package com.welsatra.cloudisk.tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.adapter.SelectDialogAdapter;

import java.util.ArrayList;

public class ApiHistoryDialogAdapter extends ListAdapter<String, ApiHistoryDialogAdapter.HistoryViewHolder> {
    public String selected;
    public ArrayList<String> items;
    public HistoryActionListener listener;

    protected ApiHistoryDialogAdapter() {
        // The diff callback is passed only to satisfy ListAdapter; the rows shown come from items.
        super(SelectDialogAdapter.DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_api_history, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        String item = items.get(position);
        // With selected "a", row "a" shows "√ a" and row "b" shows "b".
        String showText = this.selected.equals(item) ? "√ " + item : item;
        ((TextView)holder.itemView.findViewById(R.id.tvName)).setText(showText);

        holder.itemView.findViewById(R.id.tvName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing.
                if (selected.equals(item)) {
                    return;
                }

                // The old and new rows are both rebound so the check moves. With items [a, b, c]
                // and selected a, tapping c notifies 0, sets selected to c, then notifies 2.
                notifyItemChanged(items.indexOf(selected));
                selected = item;
                notifyItemChanged(items.indexOf(selected));
                listener.onItemSelected(item);
            }
        });

        holder.itemView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected entry cannot be deleted.
                if (selected.equals(item)) {
                    return;
                }

                // The index is read before removal, because indexOf would return -1 once the item
                // is gone. The listener then receives the shortened list.
                notifyItemRemoved(items.indexOf(item));
                items.remove(item);
                listener.onItemDeleted(item, items);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface HistoryActionListener {

        void onItemDeleted(String api, ArrayList<String> data);

        void onItemSelected(String api);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
