package androidx.base;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/**
 * Glide transformation: scales the whole image into the target, keeping its proportions.
 */
public class FitCenterTransform extends FitCenter {
}
