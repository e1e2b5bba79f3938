/*
 * Stand-in for LoadSir's LoadService (com.kingja.loadsir), which no registry here serves. The
 * registered view is put in a FrameLayout in its place; a state's view is laid over it there, the
 * view itself going invisible (it keeps its size), and showSuccess shows the view itself again.
 * A click on a state's view asks for a reload.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final LoadSir loadSir;
    private final View target;
    private final FrameLayout container;
    private final Callback.OnReloadListener listener;
    private final Map<Class<?>, View> stateViews = new HashMap<>();

    LoadService(LoadSir loadSir, View target, Callback.OnReloadListener listener) {
        this.loadSir = loadSir;
        this.target = target;
        this.listener = listener;
        container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
        }
        container.addView(target, new FrameLayout.LayoutParams(-1, -1));
    }

    public void showCallback(Class<? extends Callback> state) {
        for (Callback callback : loadSir.callbacks) {
            if (callback.getClass() == state) {
                View view = stateViews.get(state);
                if (view == null) {
                    view = callback.createView(container.getContext());
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onReload(v);
                        }
                    });
                    stateViews.put(state, view);
                    container.addView(view, new FrameLayout.LayoutParams(-1, -1));
                }
                showOnly(view);
                return;
            }
        }
        throw new IllegalArgumentException(state.getName() + " is not one of LoadSir's callbacks");
    }

    public void showSuccess() {
        showOnly(target);
    }

    private void showOnly(View shown) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : child == target ? View.INVISIBLE : View.GONE);
        }
    }
}
