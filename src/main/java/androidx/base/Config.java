package androidx.base;

/**
 * Playback switches of the player base: proxyEnabled plays original-quality links through the
 * local {@link ProxyServer} (so an expired link can be swapped without the player noticing); on,
 * as nothing in the app turns it off.
 */
public class Config {
    public static boolean proxyEnabled = true;
}
