package androidx.base;

/**
 * The control pad's entry for Kodi (org.xbmc.kodi), third player 1: once the setting names it,
 * {@link ExternalPlayer#play} starts it with an ACTION_VIEW intent for the video's link.
 */
public class KodiPlayer extends ExternalPlayer {
}
