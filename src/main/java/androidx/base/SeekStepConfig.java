package androidx.base;

/**
 * How far LEFT/RIGHT seek: stepMs a press, times a multiplier that grows while the key is held, up
 * to maxMultiplier.
 */
public class SeekStepConfig {
    private final long stepMs;
    private final int maxMultiplier;

    public SeekStepConfig(long stepMs, int maxMultiplier) {
        this.stepMs = stepMs;
        this.maxMultiplier = maxMultiplier;
    }

    public long getStepMs() {
        return stepMs;
    }

    public int getMaxMultiplier() {
        return maxMultiplier;
    }
}
