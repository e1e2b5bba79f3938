package androidx.base;

import android.app.Activity;

/**
 * The app's open activities under their obfuscated names; thin twin of {@link ActivityStack}.
 */
public class j2 {
    private static final j2 INSTANCE = new j2();

    /** getInstance */
    public static j2 h() {
        return INSTANCE;
    }

    /** find */
    public Activity f(Class<?> cls) {
        return ActivityStack.getInstance().find(cls);
    }

    /** finishAbove */
    public void c(Class<?> cls) {
        ActivityStack.getInstance().finishAbove(cls);
    }
}
