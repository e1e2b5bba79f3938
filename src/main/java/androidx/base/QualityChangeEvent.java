package androidx.base;

/**
 * The quality picked in the control pad, posted with event 20: its label and the link to play.
 */
public class QualityChangeEvent {
    private final String name;
    private final String url;

    public QualityChangeEvent(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
