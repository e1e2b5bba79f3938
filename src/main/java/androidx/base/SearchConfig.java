package androidx.base;

import okhttp3.HttpUrl;

/**
 * A search engine's configuration under the names the site crawlers ({@link BaseResourceCrawler})
 * read it with; thin twin of {@link CrawlerConfig}.
 */
public class SearchConfig extends CrawlerConfig {

    public String getSearchUrl() {
        return getApiUrl();
    }

    /** The root of the engine's site ("https://host"), which its page links hang under. */
    public String getBaseUrl() {
        HttpUrl url = getApiUrl() == null ? null : HttpUrl.parse(getApiUrl());
        if (url == null) {
            return "";
        }
        String root = url.resolve("/").toString();
        return root.substring(0, root.length() - 1);
    }

    public String getSiteName() {
        return getSourceName();
    }

    public String getSiteIcon() {
        return getSourceIcon();
    }

    public int getType() {
        return getSourceType();
    }
}
