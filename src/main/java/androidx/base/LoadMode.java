package androidx.base;

/**
 * How a folder of the Quark disk page is loaded: redraw from the cache, reload, open a new level,
 * or append the next page.
 */
public enum LoadMode {
    CURRENT, REFRESH, FORWARD, LOADMORE
}
