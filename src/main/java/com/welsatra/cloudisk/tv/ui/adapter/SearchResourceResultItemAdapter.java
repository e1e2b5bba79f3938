/*
 * Renders search results (wx0 items) as rows, each with an icon picked by result type, a name that
 * may be HTML, a name colour taken from the result's flags, and a second text and colour taken
 * from co0.v. Click and long-click listeners are attached once per view holder when it is created,
 * not at bind time. addUnique appends only results not already listed, and sortData reorders the
 * list in place; both then redraw every row with notifyDataSetChanged. Debug builds also show a
 * source label and a file count on each row.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.base.co0;
import androidx.base.wx0;

import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class SearchResourceResultItemAdapter extends BaseQuickAdapter<wx0, BaseViewHolder>{

    /**
     * Used in convert to resolve the colour resource returned by co0, so convert needs the
     * non-null context the constructor stores.
     */
    public Context context = null;

    /**
     * Listeners are attached only if the adapter's click or long-click listener is already set
     * when the holder is built, so holders that already exist never pick up a listener set later.
     * The reported position subtracts header views, so index 0 is the first data item: layout
     * position 3 with 1 header reports 2.
     */
    private void bindClickListeners(final BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        final View itemView = holder.itemView;
        if (itemView == null) {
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
        // Inflates mLayoutResId, the layout given to the constructor, and wires the listeners once
        // here, so rebinding a recycled holder creates no new listener objects.
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
        bindClickListeners(holder);
        return holder;
    }

    public SearchResourceResultItemAdapter(Context context) {
        // Starts with an empty mutable list so addUnique and sortData can change getData() in
        // place.
        super(R.layout.item_search_result, new ArrayList());
        this.context = context;
    }

    /**
     * Appends each incoming result that contains() does not already find, so duplicates are judged
     * by wx0's equals. Because each add lands in the same list the next check reads, repeats
     * within the incoming list are dropped too. Null or empty input returns without a redraw, and
     * the cost grows with the existing size times the incoming size.
     */
    public void addUnique(List<wx0> data) {

        if(data == null || data.isEmpty()) {
            return;
        }

        List<wx0> cachedData = getData();

        if(cachedData == null) {
            mData = new Vector<>(data.size());
        }

        for(int i=0; i<data.size();i++) {
            wx0 searchResult = data.get(i);
            if(!cachedData.contains(searchResult)) {
                cachedData.add(searchResult);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, wx0 searchResult) {

        // Types 0 and 1 set their own icon; any other type leaves the image view as it was.
        int type = searchResult.d();

        if(type == 0) {
            baseViewHolder.setImageResource(R.id.ivThumb, R.drawable.icon_ie);
        }
        else if(type == 1) {
            baseViewHolder.setImageResource(R.id.ivThumb, R.drawable.icon_share);
        }

        // A non-empty l() is parsed as HTML so its markup is styled; otherwise the plain p() text
        // is shown.
        if (TextUtils.isEmpty(searchResult.l())) {
            baseViewHolder.setText(R.id.tvName, searchResult.p());
        } else {
            Spanned spanned = Html.fromHtml(searchResult.l());
            baseViewHolder.setText(R.id.tvName, spanned);
        }

        // For type 1 a false v() forces grey; otherwise, for every type, the name is white while
        // s() is false and grey once it is true.
        if(searchResult.d() == 1) {
            if(!searchResult.v()) {
                baseViewHolder.setTextColor(R.id.tvName, Color.GRAY);
            }
            else if(!searchResult.s()) {
                baseViewHolder.setTextColor(R.id.tvName, Color.WHITE);
            }
            else {
                baseViewHolder.setTextColor(R.id.tvName, Color.GRAY);
            }
        }
        else {
            if(!searchResult.s()) {
                baseViewHolder.setTextColor(R.id.tvName, Color.WHITE);
            }
            else {
                baseViewHolder.setTextColor(R.id.tvName, Color.GRAY);
            }
        }

        // co0.v, given r() and q(), supplies both the text and the colour resource id for
        // tvRation.
        co0.i info = co0.v(searchResult.r(), searchResult.q());
        baseViewHolder.setText(R.id.tvRation, info.b());
        baseViewHolder.setTextColor(R.id.tvRation, context.getResources().getColor(info.a()));

        // Outside debug builds tvSourceFrom and tvFileNum are not touched here and keep their
        // layout state. With this library's setGone the flag means visible: true shows the view,
        // false removes it from layout.
        if(App.isDebug()) {

            baseViewHolder.setGone(R.id.tvSourceFrom, true);
            String sourceName = "";
            // Example: an o() of "X" with an empty g() shows "X"; with a non-empty g() it shows
            // "X-sl".
            if(TextUtils.isEmpty(searchResult.g())) {
                sourceName = searchResult.o() ;
            }
            else {
                sourceName = searchResult.o() + "-";
                sourceName += "sl";
            }
            baseViewHolder.setText(R.id.tvSourceFrom, sourceName);

            int count = searchResult.c();
            // Counts above 99 are capped: 150 shows "99+项", 7 shows "7项"; zero or a negative count
            // clears the text and hides the view.
            if(count > 0) {
                String fileNumText = "";
                if(count > 99) {
                    fileNumText = "99+项";
                }
                else {
                    fileNumText = String.valueOf(count)+"项";
                }
                baseViewHolder.setText(R.id.tvFileNum, fileNumText);
                baseViewHolder.setGone(R.id.tvFileNum, true);
            }
            else {
                baseViewHolder.setText(R.id.tvFileNum, "");
                baseViewHolder.setGone(R.id.tvFileNum, false);
            }

        }
    }

    public void sortData() {

        List<wx0> data = getData();
        if(data == null || data.isEmpty()) {
            return;
        }
        // Sorts getData() in place by f() ascending and, on ties, by higher d() first: (f=1,d=0),
        // (f=1,d=1), (f=0,d=0) becomes (f=0,d=0), (f=1,d=1), (f=1,d=0). Null or empty data returns
        // before any redraw.
        Collections.sort(data, new Comparator<wx0>() {
            @Override
            public int compare(wx0 a, wx0 b) {
                int orderA = a.f();
                int orderB = b.f();

                // 首先按照order排序
                int orderCompare = Integer.compare(orderA, orderB);
                if (orderCompare != 0) {
                    return orderCompare;
                }

                // 如果order相同，再按照type降序排序
                return Integer.compare(b.d(), a.d());
            }
        });
        notifyDataSetChanged();
    }
}
