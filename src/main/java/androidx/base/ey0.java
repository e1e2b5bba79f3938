package androidx.base;

/**
 * Rounded-corner transformation (short name of {@link RoundCornersTransform}).
 */
public class ey0 extends RoundCornersTransform {
    public ey0(int radius) {
        super(radius);
    }
}
