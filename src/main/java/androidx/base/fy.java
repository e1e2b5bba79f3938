package androidx.base;

import android.view.View;

/**
 * Short name of {@link ClickTracker#trackClick(View)}.
 */
public class fy extends ClickTracker {

    public static void a(View view) {
        trackClick(view);
    }
}
