package androidx.base;

/**
 * The configuration the app's server hands out, as last received.
 */
public class AppConfig {
}
