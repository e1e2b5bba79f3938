package androidx.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Panes that share one place of a screen, each a list with an optional companion view (a tip, a
 * progress bar). Showing one pane hides the others; each list keeps its focused row while hidden.
 */
public class pk1 {
    private final Map<String, View[]> panes = new LinkedHashMap<>();

    /**
     * Adds a pane made of a list and a companion view.
     */
    public void a(String key, RecyclerView list, View companion) {
        remember(list);
        panes.put(key, new View[]{list, companion});
    }

    /**
     * Adds a pane made of a list alone.
     */
    public void b(String key, RecyclerView list) {
        remember(list);
        panes.put(key, new View[]{list});
    }

    /**
     * Shows the pane of this key and hides the others; focus held by a hidden pane moves to the
     * shown list.
     */
    public void g(String key) {
        boolean hadFocus = false;
        for (Map.Entry<String, View[]> entry : panes.entrySet()) {
            if (entry.getKey().equals(key)) {
                continue;
            }
            for (View view : entry.getValue()) {
                if (view != null) {
                    hadFocus |= view.hasFocus();
                    view.setVisibility(View.GONE);
                }
            }
        }
        View[] shown = panes.get(key);
        if (shown == null) {
            return;
        }
        for (View view : shown) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (hadFocus && shown[0] != null) {
            shown[0].requestFocus();
        }
    }

    private static void remember(RecyclerView list) {
        if (list instanceof TvRecyclerView) {
            ((TvRecyclerView) list).setMemoryFocus(true);
        }
    }
}
