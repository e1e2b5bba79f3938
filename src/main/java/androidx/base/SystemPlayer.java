package androidx.base;

/**
 * The control pad's entry for the system's choice of video app, third player 5: once the setting
 * names it, {@link ExternalPlayer#play} starts it with an ACTION_VIEW intent for the video's
 * link.
 */
public class SystemPlayer extends ExternalPlayer {
}
