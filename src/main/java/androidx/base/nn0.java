package androidx.base;

/**
 * Short name of {@link SkipSetting} (the series' skip setting posted with event 9).
 */
public class nn0 extends SkipSetting {
}
