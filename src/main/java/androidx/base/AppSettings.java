package androidx.base;

/**
 * {@link SettingsPrefs} under the name the control pad's player tab uses.
 */
public class AppSettings extends SettingsPrefs {

    /** The player kernel: 1 the default (ExoPlayer), 2 the enhanced one (libVLC). */
    public static int getPlayerCore() {
        return getPlayerType();
    }

    /** The third-party player: 1 Kodi, 2 Kodi mod, 3 MX Player, 4 nPlayer, 5 the system player. */
    public static void setExternalPlayer(int player) {
        setThirdPlayer(player);
    }
}
