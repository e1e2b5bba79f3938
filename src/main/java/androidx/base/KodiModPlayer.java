package androidx.base;

/**
 * The control pad's entry for the modified Kodi build, third player 2 (the system asks which
 * app): once the setting names it, {@link ExternalPlayer#play} starts it with an ACTION_VIEW
 * intent for the video's link.
 */
public class KodiModPlayer extends ExternalPlayer {
}
