package androidx.base;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen's views by name: require fails, naming the view, when one was not found in its layout.
 */
public class ViewRefs {
    private final Map<String, View> views = new HashMap<>();

    public void put(String name, View view) {
        views.put(name, view);
    }

    public View require(String name) {
        View view = views.get(name);
        if (view == null) {
            throw new IllegalStateException("View " + name + " is missing from the layout");
        }
        return view;
    }
}
