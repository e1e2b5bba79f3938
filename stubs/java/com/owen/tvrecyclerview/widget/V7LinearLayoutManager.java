/*
 * Stand-in for owen's V7LinearLayoutManager (com.owen.tvrecyclerview.widget), which no registry
 * here serves: lays out TvRecyclerView rows in one line, as LinearLayoutManager does;
 * TvRecyclerView moves the focus over them.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class V7LinearLayoutManager extends LinearLayoutManager {

    public V7LinearLayoutManager(Context context) {
        super(context);
    }

    public V7LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
