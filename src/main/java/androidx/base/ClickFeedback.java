package androidx.base;

import android.view.View;

/**
 * {@link ClickTracker} under the name the Quark history screen uses.
 */
public class ClickFeedback extends ClickTracker {

    public static void play(View view) {
        trackClick(view);
    }
}
