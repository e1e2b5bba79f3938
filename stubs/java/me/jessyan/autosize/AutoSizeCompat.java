/*
 * Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize), which no registry here
 * serves. It rescales a Resources' display metrics so that the design size of a CustomAdapt fills
 * the screen: one design mm (and, when supported, one dp or sp) becomes screen size / design size
 * pixels.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

public class AutoSizeCompat {
    private static final float MM_PER_INCH = 25.4f;

    public static void autoConvertDensityOfCustomAdapt(Resources resources, Object target) {
        CustomAdapt adapt = (CustomAdapt) target;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenSize = adapt.isBaseOnWidth() ? metrics.widthPixels : metrics.heightPixels;
        float pxPerUnit = screenSize / adapt.getSizeInDp();
        UnitsManager units = AutoSizeConfig.getInstance().getUnitsManager();
        if (units.isSupportDP()) {
            metrics.density = pxPerUnit;
            metrics.densityDpi = (int) (pxPerUnit * DisplayMetrics.DENSITY_DEFAULT);
        }
        if (units.isSupportSP()) {
            metrics.scaledDensity = pxPerUnit;
        }
        if (units.getSupportSubunits() == Subunits.MM) {
            metrics.xdpi = pxPerUnit * MM_PER_INCH;
        }
    }
}
