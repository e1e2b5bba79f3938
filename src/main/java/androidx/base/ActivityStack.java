package androidx.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, oldest first.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final Stack<Activity> stack = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Stack<Activity> getStack() {
        return stack;
    }

    public void push(Activity activity) {
        stack.push(activity);
    }

    public void remove(Activity activity) {
        stack.remove(activity);
    }
}
