package androidx.base;

/**
 * The Quark switches of the app's server configuration ({@code AppConfig.qkp}):
 * {@code {"status":0,"enabled":false,"message":"..."}}. Status 0 is the free mode: the home screen
 * then runs the membership check, and resource search is open; another status leaves search to
 * {@code enabled}. The message is shown when the server retires this version.
 */
public class gq0 {
    public int status;
    public boolean enabled;
    public String message;

    public int getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }

    /** getStatus */
    public int b() {
        return getStatus();
    }

    /** isEnabled */
    public boolean c() {
        return isEnabled();
    }
}
