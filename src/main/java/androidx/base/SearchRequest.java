/*
 * A write-only holder of the four query fields: there are no getters, and any int left unset stays
 * 0 and keyword stays null.
 */
package androidx.base;

/**
 * The JSON body of a link-search API's query: {"panType":2,"page":1,"pageSize":15,"keyword":".."}.
 */
public class SearchRequest {
    private int panType;
    private int page;
    private int pageSize;
    private String keyword;

    public void setPanType(int panType) {
        this.panType = panType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
