package androidx.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels opened in the search screen's resource results; the first engine's answer pushes the
 * root level that holds the merged result list.
 */
public class e01 {
    private final List<wx0> stack = new ArrayList<>();

    /**
     * Back one level: removes the top and returns it, or null when there is none.
     */
    public wx0 a() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.remove(stack.size() - 1);
    }

    /**
     * Empties it for a new search.
     */
    public void b() {
        stack.clear();
    }

    public void c(wx0 item) {
        stack.add(item);
    }

    /**
     * The current (top) level, or null.
     */
    public wx0 d() {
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
