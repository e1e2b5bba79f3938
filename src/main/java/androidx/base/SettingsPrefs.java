package androidx.base;

import com.orhanobut.hawk.Hawk;

/**
 * The app's settings, each kept in Hawk under its own key.
 */
public class SettingsPrefs {

    public static int getDatabaseVersion() {
        return Hawk.get("databaseVersion", 1);
    }

    public static int getScreenMode() {
        return Hawk.get("screenMode", DeviceUtil.SCREEN_MODE_TV);
    }

    /**
     * -1 means no background has been chosen.
     */
    public static Integer getThemeBackground() {
        return Hawk.get("themeBackground", -1);
    }

    public static void setThemeBackground(int id) {
        Hawk.put("themeBackground", id);
    }
}
