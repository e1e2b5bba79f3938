package androidx.base;

/**
 * {@link Config#proxyEnabled} under the name the ExoPlayer player reads.
 */
public class ProxyConfig {
    public static boolean enabled = Config.proxyEnabled;
}
