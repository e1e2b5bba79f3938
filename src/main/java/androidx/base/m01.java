package androidx.base;

/**
 * The seek step of the players' left/right keys, from the seek level setting (1-5,
 * {@link SettingsPrefs#getSeekLevel()}): a() the step in milliseconds (5, 10, 15, 20 or 30 s), b()
 * the most the step grows while a key is held.
 */
public class m01 {
    private static final int[] STEP_MS = {5000, 10000, 15000, 20000, 30000};
    private static final int MAX_MULTIPLIER = 3;

    private final int stepMs;

    public m01(int seekLevel) {
        stepMs = STEP_MS[Math.max(1, Math.min(STEP_MS.length, seekLevel)) - 1];
    }

    /**
     * The step for the current seek level setting.
     */
    public static m01 fromSettings() {
        Integer level = SettingsPrefs.getSeekLevel();
        return new m01(level == null ? 3 : level);
    }

    public int a() {
        return stepMs;
    }

    public int b() {
        return MAX_MULTIPLIER;
    }
}
