/*
 * Extends TvRecyclerView so that each item selection hands the selected view to a d80 helper. Only
 * the two-argument constructor creates the helper and installs the item listener, and it does so
 * 500 ms after construction. The mode field, read at every selection, chooses which helper method
 * is called.
 */
package com.welsatra.cloudisk.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.base.d80;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class CustomTvRecyclerView extends TvRecyclerView {

    /**
     * Null until the delayed runnable runs, and it stays null when either of the other two
     * constructors is used.
     */
    public d80 helper;

    public CustomTvRecyclerView(Context context) {
        super(context);
    }

    public CustomTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                helper = d80.e(CustomTvRecyclerView.this);
                setOnItemListener(new TvRecyclerView.OnItemListener() {
                    @Override
                    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                        // Modes other than 0 or 1 make no helper call on selection.
                        if(mode == 0){
                            helper.b(itemView);
                        }else if(mode == 1){
                            helper.c(itemView);
                        }
                    }
                    @Override
                    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

                    }
                    @Override
                    public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                    }
                });
            }
        }, 500);

    }

    public CustomTvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int mode = 1;


}
