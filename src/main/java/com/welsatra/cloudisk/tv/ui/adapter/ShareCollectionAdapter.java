/*
 * Renders i21 share entries, each row with the share icon and a() as its name. Click and
 * long-click listeners are attached once per holder when it is created, only if the adapter's
 * listeners are set by then, and they report the position with header views subtracted.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.base.i21;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShareCollectionAdapter extends BaseQuickAdapter<i21, BaseViewHolder> {

    /**
     * A holder with no item view gets no listeners. Each listener reads the holder's layout
     * position at click time, so a row that has moved reports its new index.
     */
    private void bindClickListeners(final BaseViewHolder holder) {

        if(holder == null) {
            return;
        }
        final View itemView = holder.itemView;

        if(itemView == null) {
            return;
        }

        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnItemClick(v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return setOnItemLongClick(v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
        bindClickListeners(holder);
        return holder;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, i21 shareItem) {

        // The icon is the same for every row, so a() is the only value read from the entry.
        baseViewHolder.setImageResource(R.id.ivThumb, R.drawable.icon_share);
        baseViewHolder.setText(R.id.tvName, shareItem.a());

    }

    protected ShareCollectionAdapter() {
        super(0);
    }
}
