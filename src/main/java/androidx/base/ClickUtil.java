package androidx.base;

import android.view.View;

/**
 * {@link ClickTracker} under the name the order button uses.
 */
public class ClickUtil extends ClickTracker {

    public static void onViewClick(View view) {
        trackClick(view);
    }
}
