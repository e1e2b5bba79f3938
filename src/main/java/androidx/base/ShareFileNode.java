package androidx.base;

/**
 * One level of a public share being browsed (a breadcrumb of the share dialogs): its title, the
 * search hit it came from, the share code, an extra value (the share's password, or the folder
 * the hit points at), the folder to list and the depth. {@link k21} and {@link NavState} are the
 * other names callers use.
 * <p>
 * The hit is kept as a {@link wx0}, the type search hits are made with, so a copy keeps it whole.
 */
public class ShareFileNode {
    private String name;
    private wx0 share;
    private String shareCode;
    private String extra;
    private String folderId;
    private int level;

    public ShareFileNode(String name, ShareResource share, String shareCode, String extra) {
        this.name = name;
        this.share = (wx0) share;
        this.shareCode = shareCode;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public wx0 getShareInfo() {
        return share;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getExtra() {
        return extra;
    }

    /** The folder of the share this level lists. */
    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /** The folder this level lists, under the name the Quark share dialog sets it with. */
    public void setParentId(String folderId) {
        setFolderId(folderId);
    }

    /** 0 for the share's top level. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
