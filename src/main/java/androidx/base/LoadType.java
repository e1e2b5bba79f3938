package androidx.base;

/**
 * How a folder of the Aliyun disk page is loaded: redraw from the cache, go back a level, reload,
 * open a new level, or append the next page.
 */
public enum LoadType {
    CURRENT, BACK, REFRESH, FORWARD, LOADMORE
}
