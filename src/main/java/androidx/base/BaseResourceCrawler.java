/*
 * Maps the resource-search names onto the base crawler's calls, each forwarding with its arguments
 * unchanged, so a subclass need only write resolveDetail and the base's expand reaches it.
 */
package androidx.base;

import java.io.IOException;
import java.util.List;

/**
 * A resource-search engine under the names the site crawlers use; thin twin of
 * {@link BaseCrawler}, whose expand is their resolveDetail.
 */
public abstract class BaseResourceCrawler extends BaseCrawler {
    /**
     * The same object handed to the superclass, kept here so subclasses read it directly.
     */
    protected final SearchConfig config;

    public BaseResourceCrawler(SearchConfig config) {
        super(config);
        this.config = config;
    }

    public abstract List<SearchResult> resolveDetail(SearchResult searchResult);

    @Override
    public List<SearchResult> expand(SearchResult result) {
        // The detail list is returned as given, with no filtering or copying.
        return resolveDetail(result);
    }

    public String postQuery(String url, HttpParams params) throws IOException {
        return postForm(url, params);
    }

    public String fetchHtml(String url) throws IOException {
        return getPage(url);
    }

    public String getHtml(String url, HttpParams params, HeaderMap headers) throws IOException {
        return get(url, params, headers);
    }

    public HttpPage fetchPage(String url) throws IOException {
        // The cast throws ClassCastException if getFileDetail returns something other than an
        // HttpPage.
        return (HttpPage) getFileDetail(url);
    }

    public String extractTitle(HttpPage page, String url) {
        return getFileName(page, url);
    }

    public ShareDetail fetchQuarkTitle(String url) {
        return getShareDetail(url);
    }
}
