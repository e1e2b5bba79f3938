package androidx.base;

/**
 * Rounded-corner transformation (another name of {@link RoundCornersTransform}).
 */
public class RoundCornerTransform extends RoundCornersTransform {
    public RoundCornerTransform(int radius) {
        super(radius);
    }
}
