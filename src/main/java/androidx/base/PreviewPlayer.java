package androidx.base;

/**
 * Playback running behind a page that is being browsed; stop halts it (through
 * {@link PlayerManager}) before a new item is opened.
 */
public class PreviewPlayer {
    private static final PreviewPlayer INSTANCE = new PreviewPlayer();

    public static PreviewPlayer getInstance() {
        return INSTANCE;
    }

    public void stop() {
        PlayerManager.getInstance().stopAll();
    }
}
