package androidx.base;

/**
 * The control pad's entry for MX Player (com.mxtech.videoplayer.ad), third player 3: once the
 * setting names it, {@link ExternalPlayer#play} starts it with an ACTION_VIEW intent for the
 * video's link.
 */
public class MxPlayer extends ExternalPlayer {
}
