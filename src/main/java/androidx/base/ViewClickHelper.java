package androidx.base;

import android.view.View;

/**
 * Click feedback of a screen's buttons (another name of {@link ClickTracker#trackClick}).
 */
public class ViewClickHelper {
    public static void handleClick(View view) {
        ClickTracker.trackClick(view);
    }
}
