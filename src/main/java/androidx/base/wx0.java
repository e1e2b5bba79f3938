/*
 * Wraps the accessors of ShareParams in one-letter and capital-letter methods, each a single call
 * through the inherited getter or setter that adds no logic of its own. The state lives in the
 * inherited fields, so a value stored through a setter here is what the matching long-named getter
 * reads, and the reverse. A share level hands out its share as a wx0, so code holding one can use
 * either set of names.
 */
package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialSearchResponse;

import java.util.List;

/**
 * A search hit under its obfuscated names; thin twin of {@link ShareResource}.
 */
public class wx0 extends ShareParams {

    /** getShareData */
    public OfficialSearchResponse.OfficialSearchItem a() {
        return getShareData();
    }

    /** getFileCount */
    public int c() {
        return getFileCount();
    }

    /** getType: 0 a page of hits, 1 a share */
    public int d() {
        // Values other than 0 and 1 pass through unchanged; nothing here checks the range.
        return getType();
    }

    /** getKeywordName */
    public String e() {
        return getKeywordName();
    }

    /** getOrder */
    public int f() {
        return getOrder();
    }

    /** getSourceId */
    public String g() {
        return getSourceId();
    }

    /** getChildren */
    public List<wx0> i() {
        // The children are typed as wx0, so each child offers these same methods, and so on down
        // the tree.
        return getChildren();
    }

    /** getSelectPos */
    public int j() {
        return getSelectPos();
    }

    /** getShareUrl */
    public String k() {
        return getShareUrl();
    }

    /** getHtmlName */
    public String l() {
        return getHtmlName();
    }

    /** getSharePwd */
    public String m() {
        return getSharePwd();
    }

    /** getSourceName */
    public String o() {
        return getSourceName();
    }

    /** getResourceName */
    public String p() {
        return getResourceName();
    }

    /** getHeight */
    public int q() {
        return getHeight();
    }

    /** getWidth */
    public int r() {
        return getWidth();
    }

    /** isClicked */
    public boolean s() {
        return isClicked();
    }

    /** isReading */
    public boolean t() {
        return isReading();
    }

    /** isValid */
    public boolean v() {
        return isValid();
    }

    /** setType */
    public void A(int type) {
        setType(type);
    }

    /** setKeywordName */
    public void B(String keyword) {
        setKeywordName(keyword);
    }

    /** setClicked */
    public void F(boolean clicked) {
        // Stores the flag that s reads back.
        setClicked(clicked);
    }

    /** setChildren */
    public void H(List<wx0> children) {
        setChildren(children);
    }

    /** setRoot */
    public void I(boolean root) {
        setRoot(root);
    }

    /** setSelectPos */
    public void J(int selectPos) {
        // Stores the position that j returns.
        setSelectPos(selectPos);
    }

    /** setShareUrl */
    public void L(String shareUrl) {
        setShareUrl(shareUrl);
    }

    /** setSharePwd */
    public void N(String sharePwd) {
        // Pairs with m, as L pairs with k for the share URL.
        setSharePwd(sharePwd);
    }

    /** setResourceName */
    public void R(String name) {
        setResourceName(name);
    }
}
