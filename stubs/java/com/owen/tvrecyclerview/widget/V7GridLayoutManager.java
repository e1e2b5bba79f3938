/*
 * Stand-in for owen's V7GridLayoutManager (com.owen.tvrecyclerview.widget), which no registry
 * here serves: lays out TvRecyclerView rows in a grid of spanCount columns, as GridLayoutManager
 * does; TvRecyclerView moves the focus over them.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public V7GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
