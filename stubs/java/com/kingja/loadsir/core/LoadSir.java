/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no registry here serves: the app's set of
 * state views, and register, which wraps a view so that those states can be shown over it.
 */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static LoadSir defaultInstance = new LoadSir(new ArrayList<Callback>());
    final List<Callback> callbacks;

    private LoadSir(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    public static LoadSir getDefault() {
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(View target, Callback.OnReloadListener listener) {
        return new LoadService(this, target, listener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * Makes these the states of getDefault().
         */
        public void commit() {
            defaultInstance = new LoadSir(callbacks);
        }
    }
}
