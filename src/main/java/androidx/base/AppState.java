package androidx.base;

/**
 * What the file lists show right now: the file filter of the view settings, as the adapters'
 * comma-separated type list ({@link AppConfig#getFileFilter()}).
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }

    public String getState() {
        return AppConfig.getInstance().getFileFilter();
    }
}
