package androidx.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * This device's screen.
 */
public class DisplayUtil {

    /**
     * Screen size and density, e.g. "1920x1080 320dpi".
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return String.format(Locale.ROOT, "%dx%d %ddpi", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }

    /**
     * Whether the activity hides the system bars (immersive full screen).
     */
    public static boolean isFullScreenMode(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }
}
