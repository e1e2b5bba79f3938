package androidx.base;

/**
 * The signed-in user's membership of the app: isVip is whether the user is a member, as the app's
 * server last said ({@link SettingsPrefs#isMemberLogin()}).
 */
public class UserManager {

    public static boolean isVip() {
        return SettingsPrefs.isMemberLogin();
    }
}
