package androidx.base;

/**
 * The signed-in user's membership of the app (obfuscated name): e is whether the user is a member,
 * as the app's server last said ({@link SettingsPrefs#isMemberLogin()}).
 */
public class ri1 {

    public static boolean e() {
        return SettingsPrefs.isMemberLogin();
    }
}
