package androidx.base;

/**
 * State of this device and of the running app, shared by every screen.
 */
public class DeviceUtil {
    public static final int SCREEN_MODE_TV = 0;
    public static final int SCREEN_MODE_PAD = 1;

    private static int screenMode = SCREEN_MODE_TV;
    private static AppConfig config = new AppConfig();

    public static void setScreenMode(int mode) {
        screenMode = mode;
    }

    public static boolean isPad() {
        return screenMode == SCREEN_MODE_PAD;
    }

    public static void setConfig(AppConfig appConfig) {
        config = appConfig;
    }
}
