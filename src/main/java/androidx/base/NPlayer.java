package androidx.base;

/**
 * The control pad's entry for nPlayer (com.newin.nplayer.pro), third player 4: once the setting
 * names it, {@link ExternalPlayer#play} starts it with an ACTION_VIEW intent for the video's
 * link.
 */
public class NPlayer extends ExternalPlayer {
}
