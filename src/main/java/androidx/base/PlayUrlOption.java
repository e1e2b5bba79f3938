package androidx.base;

/**
 * A playable link and the name of its quality, as the control pad hands a quality switch to the
 * player (event 20).
 */
public class PlayUrlOption {
    private final String name;
    private final String url;

    public PlayUrlOption(String name, String url) {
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
