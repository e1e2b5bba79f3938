package androidx.base;

import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Feedback for a handled click: the system click sound on the clicked view.
 */
public class ClickTracker {

    public static void track(View view) {
        trackClick(view);
    }

    public static void trackClick(View view) {
        if (view != null) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }
}
