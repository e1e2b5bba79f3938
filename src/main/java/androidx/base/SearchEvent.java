package androidx.base;

/**
 * What a resource search found in one share, reported to the app's server: type 1 Aliyun / 2
 * Quark, the share and folder, a {@link ShareStatus} code (0 when readable) and, for a readable
 * share, its video count and largest video size.
 */
public class SearchEvent {
    public int type;
    public String parentId;
    public String shareCode;
    public String sharePass;
    public int status;
    public String keyword;
    public int fileNum;
    public long maxFileSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getSharePass() {
        return sharePass;
    }

    public void setSharePass(String sharePass) {
        this.sharePass = sharePass;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }
}
