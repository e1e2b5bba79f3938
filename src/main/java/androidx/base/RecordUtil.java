package androidx.base;

/**
 * {@link PlayHistory} under the name the older Aliyun list uses.
 */
public class RecordUtil extends PlayHistory {
}
