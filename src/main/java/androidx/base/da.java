package androidx.base;

/**
 * Short name of {@link QualityChangeEvent} (the quality picked in the control pad, event 20).
 */
public class da extends QualityChangeEvent {

    public da(String label, String url) {
        super(label, url);
    }
}
