package androidx.base;

import android.content.Context;

/**
 * Screen sizes: c the screen width in pixels, a dp to pixels.
 */
public class tz0 {

    public static int c(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
