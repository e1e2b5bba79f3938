package androidx.base;

import android.view.View;

/**
 * {@link ClickTracker} under the name the history screen uses.
 */
public class ClickSound extends ClickTracker {

    public static void play(View view) {
        trackClick(view);
    }
}
