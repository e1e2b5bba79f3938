package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialSearchResponse;

import java.util.List;
import java.util.Objects;

/**
 * One hit of the resource search: a public share (type 1: link, password, what the share holds),
 * or a page of further hits (type 0) that is searched when it is opened; the share dialogs take it
 * as the share to browse. {@link ShareParams} and {@link wx0} are the other names callers use.
 * <p>
 * Create hits as {@link wx0}: the share dialogs keep the share under that type.
 */
public class ShareResource {
    /** 0 a page of hits, 1 a share. */
    private int type = 1;
    private String name;
    /** The name with the keyword marked up in HTML, when the search site gives one. */
    private String htmlName;
    private String keyword;
    private String shareUrl;
    private String sharePwd;
    /** The folder inside the share the hit points at; empty for the share's top. */
    private String sourceId;
    /** The search site the hit came from. */
    private String sourceName;
    private int fileCount;
    /** Rank of the search site; lower comes first. */
    private int order;
    /** Resolution of the share's largest video; 0 when not known. */
    private int width;
    private int height;
    /** False once the share was found expired or empty. */
    private boolean valid = true;
    private boolean clicked;
    private boolean reading;
    private boolean root;
    private int selectPos;
    private List<wx0> children;
    /** The hit as the official share search returned it (share id, file id ...), if it came so. */
    private OfficialSearchResponse.OfficialSearchItem shareData;
    /** The share's top folder, when the search site names it. */
    private FolderEntry rootFolder;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResourceName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setResourceName(String name) {
        this.name = name;
    }

    public String getHtmlName() {
        return htmlName;
    }

    public void setHtmlName(String htmlName) {
        this.htmlName = htmlName;
    }

    public String getKeywordName() {
        return keyword;
    }

    public void setKeywordName(String keyword) {
        this.keyword = keyword;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePwd() {
        return sharePwd;
    }

    public void setSharePwd(String sharePwd) {
        this.sharePwd = sharePwd;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public List<wx0> getChildren() {
        return children;
    }

    public void setChildren(List<wx0> children) {
        this.children = children;
    }

    public OfficialSearchResponse.OfficialSearchItem getShareData() {
        return shareData;
    }

    public void setShareData(OfficialSearchResponse.OfficialSearchItem shareData) {
        this.shareData = shareData;
    }

    public FolderEntry getRootFolder() {
        return rootFolder;
    }

    public void setRootFolder(FolderEntry rootFolder) {
        this.rootFolder = rootFolder;
    }

    /** Same share link and folder, or (for pages of hits) same name: the search lists each once. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareResource)) {
            return false;
        }
        ShareResource other = (ShareResource) o;
        if (type != other.type) {
            return false;
        }
        if (shareUrl != null || other.shareUrl != null) {
            return Objects.equals(shareUrl, other.shareUrl)
                    && Objects.equals(sourceId, other.sourceId);
        }
        return Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, shareUrl, sourceId, shareUrl == null ? name : null);
    }

    @Override
    public String toString() {
        return "ShareResource{" + name + ", " + shareUrl + ", type=" + type + "}";
    }
}
