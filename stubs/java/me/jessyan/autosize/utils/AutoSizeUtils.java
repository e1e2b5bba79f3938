/*
 * Stand-in for AndroidAutoSize's AutoSizeUtils (me.jessyan.autosize), which no registry here
 * serves: sizes in mm to pixels, by the display metrics AutoSizeCompat has scaled.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {

    public static int mm2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
