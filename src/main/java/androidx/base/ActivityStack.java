package androidx.base;

import android.app.Activity;
import android.os.Process;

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

    /** The newest open activity of the class, or null. */
    public Activity find(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == cls) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** Brings the newest activity of the class to the front: finishes every activity above it. */
    public void finishAbove(Class<?> cls) {
        Activity target = find(cls);
        for (int i = stack.size() - 1; target != null && i > stack.indexOf(target); i--) {
            if (!stack.get(i).isFinishing()) {
                stack.get(i).finish();
            }
        }
    }

    /**
     * Leaves the app: finishes every open activity, newest first, then ends the process. The
     * status is what the caller exits with; Android's process kill takes none.
     */
    public void exitApp(int status) {
        while (!stack.isEmpty()) {
            Activity activity = stack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }

    public void exit(int status) {
        exitApp(status);
    }
}
