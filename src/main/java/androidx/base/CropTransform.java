package androidx.base;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide transformation: scales the image to fill the target and crops the overflow (centre crop).
 */
public class CropTransform extends CenterCrop {
}
