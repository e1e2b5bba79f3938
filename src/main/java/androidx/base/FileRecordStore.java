package androidx.base;

/**
 * {@link PlayHistory} under the name the Quark list uses.
 */
public class FileRecordStore extends PlayHistory {
}
