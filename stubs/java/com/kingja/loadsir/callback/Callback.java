/*
 * Stand-in for LoadSir's Callback (com.kingja.loadsir), which no registry here serves: one state
 * view (loading, empty, error ...) that a LoadService shows over the view it wraps.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View view);
    }

    /**
     * The layout of this state.
     */
    public abstract int onCreateView();

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null);
    }
}
