package androidx.base;

/**
 * Copies a share level, so a fragment keeps its own state apart from the breadcrumb it came from.
 */
public class t6 {

    public static k21 a(ShareFileNode node) {
        k21 copy = new k21(node.getName(), node.getShareInfo(), node.getShareCode(), node.getExtra());
        copy.setFolderId(node.getFolderId());
        copy.setLevel(node.getLevel());
        return copy;
    }
}
