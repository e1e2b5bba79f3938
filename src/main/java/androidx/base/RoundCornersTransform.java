/*
 * Wraps Glide's corner rounding as a keyed transformation: transform rounds the bitmap with the
 * stored radius, while equals, hashCode and updateDiskCacheKey depend only on the radius, so
 * Glide's memory and disk caches treat transforms of equal radius as one.
 */
package androidx.base;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: rounds the image's corners with the given radius in pixels. Put after a
 * crop or fit transformation, it rounds the corners of the scaled image.
 */
public class RoundCornersTransform extends BitmapTransformation {
    private static final String ID = "androidx.base.RoundCornersTransform";
    /**
     * Encoded once, with Glide's key charset, and reused in every disk-key digest.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public RoundCornersTransform(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the radius applies to the bitmap as it arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransform && ((RoundCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes, for example 8 gives 00 00 00 08.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
