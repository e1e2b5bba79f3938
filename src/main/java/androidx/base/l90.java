package androidx.base;

/**
 * A share-status report for the app's server under its short name; same as {@link SearchEvent}.
 */
public class l90 extends SearchEvent {
}
