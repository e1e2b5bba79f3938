package androidx.base;

/**
 * How the search screen moves through folders: open a level, go back, redraw the current one, or
 * reload it.
 */
public enum oa0 {
    FORWARD, BACK, CURRENT, REFRESH
}
