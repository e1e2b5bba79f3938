package androidx.base;

/**
 * One level of a browsed share under its obfuscated names; thin twin of {@link ShareFileNode}.
 */
public class k21 extends ShareFileNode {

    public k21(String name, ShareResource share, String shareCode, String extra) {
        super(name, share, shareCode, extra);
    }

    /** getLevel */
    public int a() {
        return getLevel();
    }

    /** getName */
    public String b() {
        return getName();
    }

    /** getFolderId */
    public String c() {
        return getFolderId();
    }

    /** getShareInfo */
    public wx0 d() {
        return getShareInfo();
    }

    /** getShareCode */
    public String e() {
        return getShareCode();
    }

    /** getExtra */
    public String f() {
        return getExtra();
    }

    /** setLevel */
    public void g(int level) {
        setLevel(level);
    }

    /** setFolderId */
    public void h(String folderId) {
        setFolderId(folderId);
    }
}
