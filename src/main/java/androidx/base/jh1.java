package androidx.base;

/**
 * Short name of {@link SkipRecord}; records are read from the store as jh1, so they can be used
 * under either name.
 */
public class jh1 extends SkipRecord {
}
