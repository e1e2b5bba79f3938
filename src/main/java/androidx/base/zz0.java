package androidx.base;

/**
 * Short name of {@link SearchHistory}; the keyword history is read from the database as zz0.
 */
public class zz0 extends SearchHistory {
}
