package androidx.base;

/**
 * {@link DiskManager}'s current account under the name the Quark history screen uses.
 */
public class DiskInfoStore {

    public static DiskInfo getDiskInfo() {
        return DiskManager.getCurrentUser();
    }
}
