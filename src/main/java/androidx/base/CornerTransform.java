package androidx.base;

/**
 * Glide transform that rounds a picture's corners, under the name the video list uses (same as
 * {@link RoundCornersTransform}).
 */
public class CornerTransform extends RoundCornersTransform {

    public CornerTransform(int radius) {
        super(radius);
    }
}
