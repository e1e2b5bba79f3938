package androidx.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder levels opened in the search screen's disk results. A new search starts it over with
 * one root level that holds the result list.
 */
public class bm0 {
    private final List<dm0> stack = new ArrayList<>();

    /**
     * Back one level: removes the top and returns it, or null when there is none.
     */
    public dm0 a() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.remove(stack.size() - 1);
    }

    /**
     * Starts over with a single root level for the results of a new search.
     */
    public void b() {
        stack.clear();
        stack.add(new dm0("搜索结果", null, null));
    }

    public void c(dm0 folder) {
        stack.add(folder);
    }

    /**
     * The current (top) level, or null.
     */
    public dm0 d() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.get(stack.size() - 1);
    }

    /**
     * True at the root: there is no level to go back to.
     */
    public boolean e() {
        return stack.size() <= 1;
    }
}
