package androidx.base;

/**
 * The root folder of a shared resource: the id of the folder the share starts in.
 */
public class FolderEntry {
    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
