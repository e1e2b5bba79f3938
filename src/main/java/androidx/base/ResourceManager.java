package androidx.base;

/**
 * Releases what the app holds for playback when it leaves (the live libVLC players,
 * {@link PlayerManager}).
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        PlayerManager.getInstance().release();
    }
}
