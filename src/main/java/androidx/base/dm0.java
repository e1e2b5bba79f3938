package androidx.base;

/**
 * A folder level of the search screen's disk results (short name of {@link DiskDirectory}).
 */
public class dm0 extends DiskDirectory {
    public dm0(String pathName, String parentId, String dirId) {
        super(pathName, parentId, dirId);
    }
}
