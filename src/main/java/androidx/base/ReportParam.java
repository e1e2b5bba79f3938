package androidx.base;

/**
 * The play report the player base posts with event 19, under its name there; the home screen
 * reads it as {@link NextRequest}.
 */
public class ReportParam extends NextRequest {
}
