package androidx.base;

/**
 * Short name of {@link ShareRecord}; records are read from the database as hz0, so they can be
 * used under either name.
 */
public class hz0 extends ShareRecord {
}
