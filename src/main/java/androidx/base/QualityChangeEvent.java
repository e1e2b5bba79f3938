package androidx.base;

/**
 * The quality picked in the control pad, posted with event 20: its label and the link to play
 * ({@link PlayUrlOption}, as the player reads it).
 */
public class QualityChangeEvent extends PlayUrlOption {

    public QualityChangeEvent(String name, String url) {
        super(name, url);
    }
}
