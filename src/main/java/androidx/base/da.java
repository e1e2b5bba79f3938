package androidx.base;

/**
 * The quality picked in the control pad (event 20): its label and the link to play.
 */
public class da {
    public final String label;
    public final String url;

    public da(String label, String url) {
        this.label = label;
        this.url = url;
    }
}
