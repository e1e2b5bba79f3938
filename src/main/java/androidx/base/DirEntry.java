package androidx.base;

/**
 * A folder level held by {@link DirStack} (another name of {@link DiskDirectory}; a dm0, so the
 * breadcrumb adapter of dm0 rows shows it).
 */
public class DirEntry extends dm0 {
    public DirEntry(String pathName, String parentId, String dirId) {
        super(pathName, parentId, dirId);
    }
}
