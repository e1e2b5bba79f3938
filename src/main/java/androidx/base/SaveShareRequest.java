package androidx.base;

import java.util.List;

/**
 * What to save from a Quark share into the user's drive: the share (id and token), the share
 * folder the files are in, the target folder, and the files with their share tokens (index i of
 * one list pairs with index i of the other). The scene tells Quark where the save comes from
 * ("link").
 */
public class SaveShareRequest {
    private String shareId;
    private String shareToken;
    private String parentFid;
    private String scene;
    private String targetFid;
    private List<String> fidList;
    private List<String> fidTokenList;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public String getParentFid() {
        return parentFid;
    }

    public void setParentFid(String parentFid) {
        this.parentFid = parentFid;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTargetFid() {
        return targetFid;
    }

    public void setTargetFid(String targetFid) {
        this.targetFid = targetFid;
    }

    public List<String> getFidList() {
        return fidList;
    }

    public void setFidList(List<String> fidList) {
        this.fidList = fidList;
    }

    public List<String> getFidTokenList() {
        return fidTokenList;
    }

    public void setFidTokenList(List<String> fidTokenList) {
        this.fidTokenList = fidTokenList;
    }
}
